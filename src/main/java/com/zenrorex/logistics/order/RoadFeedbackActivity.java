/*
 * Lets a driver report the current location for a task and shows that task's earlier reports.
 * onCreate sets up the region dialog, the address row and the list, then calls getLoaction to fill
 * the list. The feedback button checks both address fields, uploads the combined address with the
 * taskId, and on success reloads the list through getLoaction.
 */
package com.zenrorex.logistics.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.dialog.SelectRegionDialog;
import com.zenrorex.logistics.model.LogisticsCity;
import com.zenrorex.logistics.model.RoadFeedbackModel;
import com.zenrorex.logistics.order.adapter.RoadFeedBackAdapter;
import com.zenrorex.logistics.view.AddressSelectorView;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoadFeedbackActivity extends BaseActivity{
    TextView tvFeedBack;
    private RecyclerView rvContent;
    private SelectRegionDialog selectRegionDialog;
    ImageView ivSelect;
    private TextView tvAddress;
    private RoadFeedBackAdapter adapter;
    private int cityId;
    EditText etDetailAddress;
    private int taskId;
    /**
     * The same list instance is passed to the adapter. getLoaction clears and refills it in place,
     * so the adapter sees new data after notifyDataSetChanged.
     */
    private List<RoadFeedbackModel> mDatas;
    RelativeLayout rlAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_feedback);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Defaults to 0 when the intent has no taskId; it is sent as a string in both requests.
        taskId = getIntent().getIntExtra("taskId", 0);
        //地区选择弹框
        selectRegionDialog = new SelectRegionDialog(this);
        selectRegionDialog.setOnItemListenter(new AddressSelectorView.OnItemClickListener() {
            @Override
            public void itemClick(AddressSelectorView addressSelectorView, List<AddressSelectorView.CityInterface> citys, int tabPosition) {
                // The last entry in citys is the deepest level chosen. The address text is set
                // only when that entry is a city, and the dialog closes either way.
                AddressSelectorView.CityInterface cityInterface = citys.get(citys.size() - 1);
                if (cityInterface instanceof LogisticsCity.ProvinceListBean.CityListBean) {
                    LogisticsCity.ProvinceListBean.CityListBean city = (LogisticsCity.ProvinceListBean.CityListBean) cityInterface;
                        // The first level's name and the city name are joined with no separator;
                        // for example, "Hubei" and "Wuhan" become "HubeiWuhan".
                        tvAddress.setText(citys.get(0).getCityName() + city.getCityName());
                    cityId = city.getId();
                }
                selectRegionDialog.dismiss();
            }
        });

        //选择框
        ivSelect = (ImageView) findViewById(R.id.ivSelect);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        // Rotates the selector icon by half a turn.
        ivSelect.setRotation(0 + 180);
        rlAddress=(RelativeLayout) findViewById(R.id.rl_address);
        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRegionDialog.show();

            }
        });

        rvContent=(RecyclerView) findViewById(R.id.rvContent);
        LinearLayoutManager manager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rvContent.setLayoutManager(manager);
        mDatas = new ArrayList<>();

        adapter=new RoadFeedBackAdapter(mDatas);
        rvContent.setAdapter(adapter);
        getLoaction();
        tvFeedBack=(TextView)findViewById(R.id.tvFeedBack);
        etDetailAddress=(EditText) findViewById(R.id.etDetailAddress);
        tvFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = tvAddress.getText().toString();
                // The region is checked before the detail address, so only the first missing field
                // is reported.
                if (TextUtils.isEmpty(address)) {
                    showToast("请选择所在区域");
                    return;
                }
                String detailAddress = etDetailAddress.getText().toString();
                if (TextUtils.isEmpty(detailAddress)) {
                    showToast("请输入详细地址");
                    return;
                }

                showDialog("");
                HashMap<String,String> map = new HashMap<>();
                map.put("taskId",""+taskId);
                // The region text and detail text are joined directly; this single string is the
                // only address data sent.
                map.put("address",tvAddress.getText().toString()+etDetailAddress.getText().toString()+"");
                PSBCHttpClient.uploadDriverLocation(map, new HttpResultListener() {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        hideDialog();
                        showToast("反馈成功");
                        // Refreshes the list after a successful upload so the new report appears.
                        getLoaction();
                    }

                    @Override
                    public void onError(String code, String message) {
                        hideDialog();
                        showToast(message);
                    }
                });
            }
        });
    }

    private void getLoaction() {
        // Every loading dialog opened here is closed in both callbacks. A null reply leaves the
        // current list unchanged instead of clearing it.
        showDialog("");
        HashMap<String,String> map = new HashMap<>();
        map.put("taskId",""+taskId);
        PSBCHttpClient.getDriverLocationDetail(map, new HttpResultListener<List<RoadFeedbackModel>>() {
            @Override
            public void onSuccess(String msg, List<RoadFeedbackModel> data) {
                hideDialog();
                if(data != null){
                    mDatas.clear();
                    mDatas.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String code, String message) {
                hideDialog();
                showToast(message);
            }
        });
    }
}
