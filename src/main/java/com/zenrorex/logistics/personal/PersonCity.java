/*
 * Shows a searchable, letter-indexed city list and hands the chosen city back to the screen that
 * opened it. onCreate binds the adapter, the sticky-header decoration and the side index bar to
 * the city list, then getList requests the cities, and backString fills the list from the JSON
 * reply. Typing in the search box rebuilds mDatasShaiXuan from mDatas and points the adapter,
 * index bar and decoration at it. The chosen city is held in the static flag as a name and an id
 * joined by "_". The commit button either returns it at once or, for the personInfo caller, posts
 * it and returns only after the server replies.
 */
package com.zenrorex.logistics.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.utils.Whole;
import com.zenrorex.logistics.api.PSBCApi2;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.order.OrderSet;
import com.zenrorex.logistics.personal.adapter.CityAdapter;
import com.zenrorex.logistics.personal.decoration.DividerItemDecoration;
import com.zenrorex.logistics.model.CityBeanModel;
import com.zenrorex.logistics.view.NoticeInterface;
import com.zenrorex.logistics.view.PSBCDialog1;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrorex.indexlib.IndexBar.widget.IndexBar;
import com.zenrorex.indexlib.suspension.SuspensionDecoration;
import com.valvarel.psbccore.core.PSBCBase;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonCity extends PSBCBase implements View.OnClickListener,NoticeInterface{
    Activity context;
    private RecyclerView mRv;
    ImageView cityBack;
    TextView cityCommit;
    EditText sousuo;
    SharedPreferences sharedPreferences;
    CommonInterface commonInterface;
    private CityAdapter mAdapter;
    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;
    private static final String TAG = "zxt";
    private static final String INDEX_STRING_TOP = "↑";
    /**
     * Full city list; backString swaps in a new list object, so the search filter always reads
     * whatever reference is current here.
     */
    private List<CityBeanModel> mDatas = new ArrayList<>();
    //筛选后的城市列表
    private List<CityBeanModel> mDatasShaiXuan = new ArrayList<>();
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    NoticeInterface noticeInterface;
    HashMap<String,String> hashMap = new HashMap<>();
    /**
     * Static, so the value outlives this activity instance and is still there the next time the
     * picker opens. Split calls read index 0 as the city name and index 1 as its id; for example
     * "全国_0" gives the name "全国" and the id "0". In this file only notice() assigns it.
     */
    public static String flag="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_city);
        commonInterface = this;
        context = this;
        noticeInterface = this;
        // Same preferences file PersonMyInfo reads, so the "region" written on commit shows up
        // there.
        sharedPreferences = getSharedPreferences("WLUSERINFO", Context.MODE_PRIVATE);
        mRv = (RecyclerView) findViewById(R.id.rv);
        cityBack = findViewById(R.id.cityBack);
        cityCommit = findViewById(R.id.cityCommit);
        sousuo = findViewById(R.id.sousuo);
        cityCommit.setOnClickListener(this);
        cityBack.setOnClickListener(this);
        // Only afterTextChanged does work; the filtered list is rebuilt from mDatas on every edit.
        sousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                    // Cleared first so each edit filters from scratch instead of narrowing the
                    // previous result.
                    mDatasShaiXuan.clear();
                    if (!TextUtils.isEmpty(s)) {
                        for (CityBeanModel i : mDatas) {
                            // The city test is case-sensitive, while the letter test upper-cases
                            // both sides; typing "b" therefore matches an entry whose letter is
                            // "B".
                            if (i.getCity().contains(s) || i.getLetter().toUpperCase().contains(s.toString().toUpperCase())) {
                                mDatasShaiXuan.add(i);
                            }
                            mAdapter.setDatas(mDatasShaiXuan);
                            mRv.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            mIndexBar.setmSourceDatas(mDatasShaiXuan).invalidate();
                            mDecoration.setmDatas(mDatasShaiXuan);
                        }
                    }else{
                        for (CityBeanModel i : mDatas) {
                            mDatasShaiXuan.add(i);
                            mAdapter.setDatas(mDatasShaiXuan);
                            mRv.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            mIndexBar.setmSourceDatas(mDatasShaiXuan).invalidate();
                            mDecoration.setmDatas(mDatasShaiXuan);
                        }
                    }
                }
        });


        mManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(mManager);
        // The adapter and the suspension decoration start with the still-empty mDatas, so nothing
        // shows until backString supplies data.
        mAdapter = new CityAdapter(this, mDatas);
        mRv.setAdapter(mAdapter);
        mDecoration = new SuspensionDecoration(this, mDatas);
        mRv.addItemDecoration(mDecoration);
        mRv.addItemDecoration(new DividerItemDecoration(this, 1)); //如果add两个，那么按照先后顺序，依次渲染。
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);//IndexBar
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
        // The reply arrives asynchronously in backString under the key "getCityList".
        getList();



    }

    void getList(){
        HashMap<String, String> hashMap = new HashMap<>();
        // Sets a static base URL shared with other API calls before posting, so the request goes
        // to that server.
        PSBCApi2.BASE_URL2 = Whole.BASEURL2;
        PSBCHttpClient.post(commonInterface,hashMap,"getCityList",context);
    }
    private void initDatas(final String[] data) {
    }
    @Override
    public void backString(String tString,String  keyname) {
        if (keyname.equals("getCityList")) {
            Gson gson = new Gson();
            List<CityBeanModel> cityList = gson.fromJson(tString, new TypeToken<List<CityBeanModel>>() {
            }.getType());
            // Replaces the list reference, then pushes it to the adapter, index bar and decoration
            // so all three agree on item positions.
            mDatas = cityList;
            mAdapter.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
            mIndexBar.setmSourceDatas(mDatas).invalidate();
            mDecoration.setmDatas(mDatas);
        }else if (keyname.equals("updataUserInfo")) {
            Intent intent = new Intent();
            intent.putExtra("name", flag.split("_")[0]);
            setResult(9001, intent);
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cityBack:
                // Non-cancelable confirmation dialog; confirming calls notice() through
                // noticeInterface, which returns the fixed value "全国_0".
                PSBCDialog1 psbcDialog1 = new PSBCDialog1();
                psbcDialog1.setCancelable(false);
                psbcDialog1.init3(context, 1,commonInterface,noticeInterface,0);
                psbcDialog1.show(context.getFragmentManager(), "PSBCDialog");
                psbcDialog1.title = "";
                psbcDialog1.content = "是否将"+OrderSet.city+"城市设置为全国";
                PSBCDialog1.flag = 9;
                break;
            case R.id.cityCommit:
                // Does nothing until flag holds a selection; the empty string is its initial
                // value.
                if(flag.length()>0){
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // Saves only the name part before the underscore.
                    edit.putString("region", ""+flag.split("_")[0]);
                    edit.commit();
                    // The caller passes "getCity" to pick a branch: "register" and "orderSet" get
                    // the raw flag back right away, and "personInfo" instead sends the id to the
                    // server.
                    if (getIntent().getStringExtra("getCity").equals("register")) {
                        Intent intent = new Intent();
                        intent.putExtra("getCity", flag);
                        setResult(9001, intent);
                        finish();
                    } else if (getIntent().getStringExtra("getCity").equals("orderSet")) {
                        Intent intent = new Intent();
                        intent.putExtra("getCity", flag);
                        setResult(9001, intent);
                        finish();
                    } else if (getIntent().getStringExtra("getCity").equals("personInfo")) {
                        HashMap<String,String> hashMap = new HashMap<>();
                        // The server gets the id part after the underscore, not the name.
                        hashMap.put("region",flag.split("_")[1]);
                        PSBCHttpClient.post(commonInterface, hashMap, "updataUserInfo", context);
                    }
                }
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user must leave through the back-arrow
        // dialog or the commit button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void notice(String type,String name) {
        Intent intent = new Intent();
        // Overwrites the static flag, so a later commit in a new instance would see this value
        // unless something else sets flag again.
        flag= "全国_0";
        intent.putExtra("getCity", flag);
        setResult(9001, intent);
        finish();
    }
}
