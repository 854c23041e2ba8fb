/*
 * Lets the user pick a city from a server-loaded, letter-indexed list, from a grid of recently
 * chosen cities, or by typing a filter, and hands the choice back to the calling screen. The
 * "getCity" intent extra selects the outcome. "register" and "orderSet" receive the "name_id"
 * string as a result with code 9001. "personInfo" first posts the id as the user's region and
 * returns only the name once the server accepts it. The choice travels through the static flag
 * field, its name part is saved as "region" in the "WLUSERINFO" preferences, and loading,
 * filtering and selection all feed the same adapter, index bar and sticky-header decoration.
 */
package com.zenrorex.logistics.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.indexlib.IndexBar.widget.IndexBar;
import com.zenrorex.indexlib.suspension.SuspensionDecoration;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCApi2;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.CityBeanModel;
import com.zenrorex.logistics.personal.adapter.CityAdapter;
import com.zenrorex.logistics.personal.adapter.HistoryCityAdapter;
import com.zenrorex.logistics.personal.decoration.DividerItemDecoration;
import com.zenrorex.logistics.utils.AppSharedPresenter;
import com.zenrorex.logistics.utils.Whole;
import com.zenrorex.logistics.view.NoticeInterface;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.entity.PSBCEntity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CityListActivity extends BaseActivity implements View.OnClickListener,NoticeInterface{
    private static final String INDEX_STRING_TOP = "↑";
    private RecyclerView mRv,rvHistory;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    ImageView cityBack;
    TextView cityCommit;
    TextView sousuo;
    /**
     * Full city list from the server. getList replaces it wholesale, and the search filter and
     * history taps read whichever list is current.
     */
    private List<CityBeanModel> mDatas = new ArrayList<>();

    /**
     * Recent city names parsed from the comma-separated "CicyListHis" preference, newest first,
     * shown in a four-column grid.
     */
    private List<String> mHistoryData = new ArrayList<>();
    private HistoryCityAdapter historyCityAdapter;

    /**
     * Filtered copy produced by the search box. It is cleared and refilled on each result so the
     * adapter, index bar and decoration all hold this one list.
     */
    private List<CityBeanModel> mDatasShaiXuan = new ArrayList<>();
    private SuspensionDecoration mDecoration;
    private CityAdapter mAdapter;
    private LinearLayoutManager mManager;

    CommonInterface commonInterface;
    private static final String TAG = "zxt";
    /**
     * Current selection as "name_id". Because it is public and static, any class can read or set
     * it and it outlives this screen. Splitting on "_" gives the name at index 0 and the id at
     * index 1, so "X_12" yields "X" and "12".
     */
    public static String flag = "";
    NoticeInterface noticeInterface;
    HashMap<String ,String> hashMap = new HashMap<>();
    Activity context;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_city);
        mHistoryData.clear();
        // The emptiness check matters because splitting an empty string would give one empty name
        // in the grid.
        String city = AppSharedPresenter.getInstance().getStringValue("CicyListHis", "");
        if (!TextUtils.isEmpty(city)){
            mHistoryData.addAll(Arrays.asList(city.split(",")));
        }

        rvHistory = findViewById(R.id.rvHistory);
        historyCityAdapter = new HistoryCityAdapter(mHistoryData);
        historyCityAdapter.setItemClick(new HistoryCityAdapter.ItemClick() {
            @Override
            public void onItemClick(int pos, String title) {
                // A history tap only acts once getList has filled mDatas, because the id must come
                // from the server list. Before that the tap is ignored.
                if (mDatas.size() > 0){
                    CityBeanModel model = null;
                    // An exact name match wins and stops the loop. Otherwise the first city whose
                    // name contains the tapped text is kept while the loop looks further for an
                    // exact match. For tapped "Lin" and cities "Linyi", "Lin", it first keeps
                    // "Linyi", then replaces it with "Lin" and breaks.
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).getCity().equals(title)){
                            model = mDatas.get(i);
                            break;
                        }
                        if (model == null && mDatas.get(i).getCity().contains(title)){
                            model = mDatas.get(i);
                        }
                    }
                    if (model != null){
                        // The tapped history text, not the matched city's own name, is paired with
                        // the id, so a substring match returns the history text.
                        flag = title + "_" + model.getId();
                        if (flag.length() >0){
                            SharedPreferences.Editor eddd =sharedPreferences.edit();
                            eddd.putString("region",""+flag.split("_")[0]);
                            eddd.commit();

                            // Unlike a list pick through notice, a history tap does not reorder
                            // the stored history. A "getCity" value other than the three modes
                            // leaves the screen open.
                            if (getIntent().getStringExtra("getCity").equals("register")){
                                Intent intent = new Intent();
                                intent.putExtra("getCity",flag);
                                setResult(9001,intent);
                                finish();
                            }else if(getIntent().getStringExtra("getCity").equals("orderSet")){
                                Intent intent = new Intent();
                                intent.putExtra("getCity",flag);
                                setResult(9001,intent);
                                finish();
                            }else if(getIntent().getStringExtra("getCity").equals("personInfo")){
                                HashMap<String,String> hashMap = new HashMap<>();
                                hashMap.put("region",flag.split("_")[1]);
                                // For "personInfo" the region id is sent to the server first. The
                                // screen closes only on success; an error shows the message and
                                // stays open.
                                PSBCHttpClient.updataUserInfo(hashMap, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
                                    @Override
                                    public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                                        Intent intent = new Intent();
                                        intent.putExtra("name",flag.split("_")[0]);
                                        setResult(9001,intent);
                                        finish();
                                    }
                                    @Override
                                    public void onError(String code, String message) {
                                        showToast(message);
                                    }
                                });
                            }
                        }
                    }
                }

            }
        });
        GridLayoutManager grdi = new GridLayoutManager(this,4);
        rvHistory.setLayoutManager(grdi);
        rvHistory.setAdapter(historyCityAdapter);

        commonInterface = this;
        context = this;
        noticeInterface = this;
        sharedPreferences = getSharedPreferences("WLUSERINFO", Context.MODE_PRIVATE);
        mRv = (RecyclerView) findViewById(R.id.rv);
        cityBack = (ImageView)findViewById(R.id. cityBack);
        cityCommit = (TextView)findViewById(R.id. cityCommit);
        sousuo = (EditText)findViewById(R.id. sousuo);
        cityCommit.setOnClickListener(this);
        cityBack.setOnClickListener(this);
        // RxTextView emits the current text on subscribe and on each change. debounce waits for
        // 500 ms of quiet, so the first emission arrives after mAdapter, mIndexBar and mDecoration
        // are created below. Filtering runs on the io scheduler, and results are applied on the
        // main thread.
        RxTextView.textChanges(sousuo)
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<CharSequence, List<CityBeanModel>>() {
                    @Override
                    public List<CityBeanModel> apply(CharSequence charSequence) throws Exception {
                        String key = charSequence.toString();
                        List<CityBeanModel> cities = new ArrayList<>();
                        // With a key, a city matches by a substring of its name or,
                        // case-insensitively, of its letter field. Entries with an empty letter
                        // are always kept. An empty key returns every city, which restores the
                        // full list after the box is cleared. For key "b", a city with letter "B"
                        // matches through the upper-cased comparison.
                        if (!TextUtils.isEmpty(key)){
                            for (CityBeanModel cityBean : mDatas) {
                                if (!TextUtils.isEmpty(cityBean.getLetter())){
                                    if (cityBean.getCity().contains(key) || cityBean.getLetter().toUpperCase().contains(key.toUpperCase())){
                                        cities.add(cityBean);
                                    }
                                }else {
                                    cities.add(cityBean);
                                }
                            }
                        }else {
                            for (CityBeanModel cityBean : mDatas) {
                                cities.add(cityBean);
                            }
                        }

                        return cities;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CityBeanModel>>() {
                    @Override
                    public void accept(List<CityBeanModel> cityBeans) throws Exception {
                        // The adapter is reattached to the filtered rows, and the index bar and
                        // sticky headers are recomputed from the same rows the list shows.
                        mDatasShaiXuan.clear();
                        mDatasShaiXuan.addAll(cityBeans);
                        mAdapter.setDatas(mDatasShaiXuan);
                        mRv.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        mIndexBar.setmSourceDatas(mDatasShaiXuan)//设置数据
                                .invalidate();
                        mDecoration.setmDatas(mDatasShaiXuan);
                    }
                });
        // The adapter and decoration start on the still-empty mDatas and are refreshed when
        // getList answers.
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        mAdapter = new CityAdapter(this, mDatas,noticeInterface);
        mRv.setAdapter(mAdapter);
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        mRv.addItemDecoration(new DividerItemDecoration(this, 1));
        mTvSideBarHint = findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = findViewById(R.id.indexBar);//IndexBar
        // The index bar is wired to the list through mManager and shows the pressed entry in
        // mTvSideBarHint.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
        getList();
    }

    /**
     * Sets the shared API base URL before the request. On success it swaps in the server list and
     * pushes it to the adapter, index bar and decoration. A failure only shows the message and
     * leaves the current list in place.
     */
    void getList(){
        HashMap<String ,String> hashMap = new HashMap<>();
        PSBCApi2.BASE_URL2 = Whole.BASEURL2;
        PSBCHttpClient.getCityList(hashMap, new HttpResultListener<List<CityBeanModel>>() {
            @Override
            public void onSuccess(String msg, List<CityBeanModel> data) {
                // Reassigning mDatas means later searches and history taps use the server list,
                // not the initial empty one.
                mDatas = data;
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
                mIndexBar.setmSourceDatas(mDatas)//设置数据
                        .invalidate();
                mDecoration.setmDatas(mDatas);
            }

            @Override
            public void onError(String code, String message) {
                showToast(message);
            }
        });
    }




    private void initDatas(String[] data) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cityCommit:

                break;
            case R.id.cityBack:
                if (getIntent().getStringExtra("getCity").equals("register")){
                    finish();
                }else if (getIntent().getStringExtra("getCity").equals("personInfo")){
                    finish();
                }else if(getIntent().getStringExtra("getCity").equals("register")){
                    Intent intent = new Intent();
                    flag = "全国_0";
                    intent.putExtra("getCity",flag);
                    setResult(9001,intent);
                    finish();
                }else if(getIntent().getStringExtra("getCity").equals("orderSet")){
                    Intent intent = new Intent();
                    flag = "全国_0";
                    intent.putExtra("getCity",flag);
                    setResult(9001,intent);
                    finish();
                }else if(getIntent().getStringExtra("getCity").equals("personInfo")){
                    HashMap<String,String> hashMap = new HashMap<>();
                }
                break;
        }
    }



    @Override
    public void notice(String type,String name) {
        if (type.equals("list")){
            if (flag.length() >0){
                SharedPreferences.Editor eddd =sharedPreferences.edit();
                eddd.putString("region",""+flag.split("_")[0]);
                eddd.commit();
                //最近选择城市,只限8条
                String city = AppSharedPresenter.getInstance().getStringValue("CicyListHis", "");
                List<String> citys = new ArrayList<>();
                if (!TextUtils.isEmpty(city)){
                    citys.addAll(Arrays.asList(city.split(",")));
                    if (citys.size() >= 8){
                        if (citys.contains(flag.split("_")[0])){
                            int index = citys.indexOf(flag.split("_")[0]);
                            citys.remove(index);
                        }else {
                            citys.remove(citys.size()-1);
                        }
                        citys.add(0,flag.split("_")[0]);
                    }else {
                        if (citys.contains(flag.split("_")[0])){
                            int index = citys.indexOf(flag.split("_")[0]);
                            citys.remove(index);
                        }
                        citys.add(0,flag.split("_")[0]);
                    }

                }else {
                    citys.add(flag.split("_")[0]);
                }
                // Joins with commas and no trailing separator, which matches the split used in
                // onCreate.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < citys.size(); i++) {
                    if (i == citys.size()-1){
                        sb.append(citys.get(i));
                    }else {
                        sb.append(citys.get(i)+",");
                    }
                }

                AppSharedPresenter.getInstance().setStringValue("CicyListHis",sb.toString());

                // Result handling matches a history tap: "register" and "orderSet" return
                // "name_id" with code 9001, and "personInfo" updates the server region first.
                if (getIntent().getStringExtra("getCity").equals("register")){
                    Intent intent = new Intent();
                    intent.putExtra("getCity",flag);
                    setResult(9001,intent);
                    finish();
                }else if(getIntent().getStringExtra("getCity").equals("orderSet")){
                    Intent intent = new Intent();
                    intent.putExtra("getCity",flag);
                    setResult(9001,intent);
                    finish();
                }else if(getIntent().getStringExtra("getCity").equals("personInfo")){
                    HashMap<String,String> hashMap = new HashMap<>();
                    hashMap.put("region",flag.split("_")[1]);
                    PSBCHttpClient.updataUserInfo(hashMap, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
                        @Override
                        public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                            Intent intent = new Intent();
                            intent.putExtra("name",flag.split("_")[0]);
                            setResult(9001,intent);
                            finish();
                        }

                        @Override
                        public void onError(String code, String message) {
                            showToast(message);
                        }
                    });
                }
            }
        }else {
            SharedPreferences.Editor eddd =sharedPreferences.edit();
            eddd.putString("region",""+flag.split("_")[0]);
            eddd.commit();

            if (getIntent().getStringExtra("getCity").equals("register")){
                Intent intent = new Intent();
                flag = "全国_0";
                intent.putExtra("getCity",flag);
                setResult(9001,intent);
                finish();
            }else if(getIntent().getStringExtra("getCity").equals("orderSet")){
                Intent intent = new Intent();
                flag = "全国_0";
                intent.putExtra("getCity",flag);
                setResult(9001,intent);
                finish();
            }else if(getIntent().getStringExtra("getCity").equals("personInfo")){
                HashMap<String,String> hashMap = new HashMap<>();
                // For "personInfo" the id 0 is sent as the region, and only the name part is
                // returned on success.
                flag = "全国_0";
                hashMap.put("region",flag.split("_")[1]);
                PSBCHttpClient.updataUserInfo(hashMap, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
                    @Override
                    public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                        Intent intent = new Intent();
                        intent.putExtra("name",flag.split("_")[0]);
                        setResult(9001,intent);
                        finish();
                    }

                    @Override
                    public void onError(String code, String message) {
                        showToast(message);
                    }
                });
            }
        }


    }
}
