/*
 * A bottom-sheet dialog for picking a region in two levels. loadData fetches the province list and
 * shows it on the first tab. Picking a province fills the second tab with that province's cities.
 * A pick on the second tab is passed to the listener given through setOnItemListenter. cities1 and
 * cities2 keep the two lists so that switching tabs can show them again without a new request. A
 * failed load shows an error view, and its refresh action runs loadData again.
 */
package com.zenrorex.logistics.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCApi2;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.LogisticsCity;
import com.zenrorex.logistics.model.LogisticsCity.ProvinceListBean;
import com.zenrorex.logistics.utils.Whole;
import com.zenrorex.logistics.view.AddressSelectorView;
import com.zenrorex.logistics.view.ProgressLayout;
import com.valvarel.psbccore.HttpResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectRegionDialog extends BottomSheetDialog{
    /**
     * Inflated and set as content in the constructor, so it already has a parent when onCreate
     * looks up its children and the bottom sheet behavior.
     */
    private final View               view;
    private ProgressLayout           progressLayout;
    private AddressSelectorView      addressSelector;
    /**
     * Province list from the latest successful load; it is replaced, not appended, and shown again
     * whenever tab 0 is selected.
     */
    private List<ProvinceListBean>   cities1=new ArrayList<>();
    /**
     * Cities of the province picked last, or the single fallback entry built from it; tab 1 shows
     * this list.
     */
    private List<ProvinceListBean.CityListBean> cities2=new ArrayList<>();
    /**
     * Receives only second-tab picks; may stay null, in which case those picks go nowhere.
     */
    private AddressSelectorView.OnItemClickListener onItemClickListener;

    public SelectRegionDialog(@NonNull Context context) {
        super(context);
        view = View.inflate(getContext(),R.layout.dialog_select_region,null);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressLayout = (ProgressLayout)view.findViewById(R.id.progressLayout);
        // Taken from the container that wraps view, which exists only because setContentView ran
        // in the constructor.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Puts the sheet back to collapsed on dismiss, so a later show does not keep the
                // state the user dragged it to.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        addressSelector = (AddressSelectorView) findViewById(R.id.address);
        // Two tabs: index 0 for provinces and index 1 for cities, matching both switch statements
        // below.
        addressSelector.setTabAmount(2);
        addressSelector.setOnItemClickListener(new AddressSelectorView.OnItemClickListener() {
            @Override
            public void itemClick(AddressSelectorView selector, List<AddressSelectorView.CityInterface> citys, int tabPosition) {
                switch (tabPosition) {
                    case 0://一级
                        if(!citys.isEmpty()) {
                            // The last entry of the selection list is taken as the item just
                            // picked on this tab.
                            AddressSelectorView.CityInterface cityInterface = citys.get(citys.size() - 1);
                            if(cityInterface instanceof ProvinceListBean) {
                                ProvinceListBean provinceListBean = (ProvinceListBean) cityInterface;
                                List<ProvinceListBean.CityListBean> cityList = provinceListBean.getCityList();
                                // A province with a null or empty city list gets one made-up city
                                // that copies its name and uses its id as both id and pid. For
                                // example, province id 110 gives a city with id 110 and pid 110,
                                // so the second tab always has something to pick.
                                if(cityList==null||cityList.isEmpty()){
                                    cityList = new ArrayList<>();
                                    ProvinceListBean.CityListBean item=new ProvinceListBean.CityListBean();
                                    item.setId(provinceListBean.getId());
                                    item.setName(provinceListBean.getName());
                                    item.setPid(provinceListBean.getId());
                                    cityList.add(item);
                                }
                                // Stored so that coming back to tab 1 shows the same list.
                                cities2=cityList;
                                selector.setCities(cities2);
                            }
                        }
                        break;
                    case 1://二级
                        // The selection list and tab index are forwarded unchanged.
                        if(onItemClickListener!=null){
                            onItemClickListener.itemClick(selector,citys,tabPosition);
                        }
                        break;
                }
            }
        });
        addressSelector.setOnTabSelectedListener(new AddressSelectorView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(AddressSelectorView selectCity, AddressSelectorView.Tab tab) {
                switch (tab.getIndex()) {
                    case 0:
                        // Tab switches reuse the stored lists instead of fetching again.
                        selectCity.setCities(cities1);
                        break;
                    case 1:
                        selectCity.setCities(cities2);
                        break;
                }
            }

            @Override
            public void onTabReselected(AddressSelectorView selectCity, AddressSelectorView.Tab tab) {

            }
        });
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // Every onCreate starts a fresh load and shows the progress view until it returns.
        loadData();
    }

    private void loadData() {
        progressLayout.showProgress();
        // Sets a static base URL before the request, so this changes state shared with every other
        // caller of PSBCApi2.
        PSBCApi2.BASE_URL3= Whole.BASEURL3;
        PSBCHttpClient.getAllCityList(new HashMap<String, String>(), new HttpResultListener<LogisticsCity>() {
            @Override
            public void onSuccess(String msg, LogisticsCity data) {
                progressLayout.showContent();
                // With null data the content view is shown but the selector keeps whatever list it
                // had.
                if(data!=null){
                    List<ProvinceListBean> provinceList = data.getProvinceList();
                    cities1= provinceList;
                    addressSelector.setCities(cities1);
                }
            }

            @Override
            public void onError(String code, String message) {
                progressLayout.showError(true);
            }
        });
    }

    /**
     * Must be called before the user reaches the second tab for the final pick to be delivered.
     */
    public void setOnItemListenter(AddressSelectorView.OnItemClickListener itemListenter) {
        onItemClickListener=itemListenter;
    }
}
