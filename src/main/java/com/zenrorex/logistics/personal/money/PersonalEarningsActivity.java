/*
 * Lists income or deposit entries in pages of ten. The kind comes from the intent's "name" extra,
 * which is sent as assetsType and also picks the title: "INCOME" gives the income title, anything
 * else the deposit one. The first load and pull-to-refresh clear the list, reset the paging cursor
 * and request with rollFlag 1, while load-more requests with rollFlag 0 after the id of the last
 * loaded entry. isshangla records which kind of load is running, so the response stops the right
 * indicator and only a refresh shows the empty view. Without a network connection, the first load
 * is replaced by an error dialog whose notice callback restarts loading.
 */
package com.zenrorex.logistics.personal.money;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.ErroDialog;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.personal.money.adapter.PersonShouYiListAdapter;
import com.zenrorex.logistics.personal.money.modle.PersonShouYiModle;
import com.zenrorex.logistics.utils.DivideItemDecoration;
import com.zenrorex.logistics.utils.NetworkUtil;
import com.zenrorex.logistics.view.EndlessRecyclerOnScrollListener;
import com.zenrorex.logistics.view.NoticeInterface;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.viewinterface.CommonInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
   收益、保证金列表
 */
public class PersonalEarningsActivity extends BaseActivity implements View.OnClickListener,NoticeInterface {
    ImageView moneyInfoBack;
    TextView moneyInfoTitle,personShouYiTitle,missionErrorCommit1;
    RecyclerView moneyInfoRecycle;
    RelativeLayout missionError1;
    CommonInterface commonInterface;
    Activity context;
    PersonShouYiListAdapter personShouYiListAdapter;
    List<PersonShouYiModle> list =new ArrayList<>();
    SmartRefreshLayout swipeRefreshLayout;
    /**
     * True while a load-more is running, and false for a refresh or the first load. getList's
     * callbacks use it to decide which indicator to stop and whether an empty result shows
     * missionError1.
     */
    public boolean isshangla = false;
    /**
     * Id of the last entry appended so far, sent as preId. Zero means start from the first page.
     */
    int preid;
    private boolean mIsRefreshing = false;
    NoticeInterface noticeInterface;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_shouyi_info);
        commonInterface = this;
        context = this;
        noticeInterface = this;
        initView();
    }

    void initView(){
        moneyInfoBack = findViewById(R.id.moneyInfoBack);
        moneyInfoTitle = findViewById(R.id.personCarInfoTitle);
        moneyInfoRecycle = findViewById(R.id.moneyInfoRecycle);
        personShouYiTitle = findViewById(R.id.personCarInfoTitle);
        swipeRefreshLayout = findViewById(R.id.shouyi_swip);
        missionError1 = findViewById(R.id.missionError1);
        missionErrorCommit1 = findViewById(R.id.missionErrorCommit1);


        // The "name" extra must be present, because equals is called on it directly, and
        // initContent and getList read it again.
        if (getIntent().getStringExtra("name").equals("INCOME"))
            personShouYiTitle.setText("我的收益");
        else
            personShouYiTitle.setText("我的保证金");

        moneyInfoBack.setOnClickListener(this);
        initContent();
    }

    void initContent(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        moneyInfoRecycle.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        moneyInfoRecycle.addItemDecoration(new DivideItemDecoration(this,
                layoutManager.getOrientation(), 2,"#F6F7FB"));
        moneyInfoRecycle.setItemAnimator(new DefaultItemAnimator());

        personShouYiListAdapter = new PersonShouYiListAdapter(self,list,commonInterface,getIntent().getStringExtra("name"));
        moneyInfoRecycle.setAdapter(personShouYiListAdapter);

        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isshangla = true;
                getList(0);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isshangla = false;
                mIsRefreshing = true;
                list.clear();
                personShouYiListAdapter.notifyDataSetChanged();
                // The static counter shared through EndlessRecyclerOnScrollListener is reset
                // together with preid, so paging restarts from zero.
                EndlessRecyclerOnScrollListener.previousTotal=0;
                preid=0;
                getList(1);
            }
        });

        EndlessRecyclerOnScrollListener.previousTotal=0;
        list.clear();
        if (!NetworkUtil.isNetworkAvailable(context))
        {
            ErroDialog erroDialog = new ErroDialog();
            erroDialog.setCancelable(false);
            // This activity is passed to the dialog as its NoticeInterface, which is how notice()
            // below can restart the first-page load.
            erroDialog.init2(context,noticeInterface,"nonet");
            erroDialog.show(context.getFragmentManager(), "PSBCDialog");
        }else {
            getList(1);
        }
    }

    /*
      获取收益、保证金明细列表
     */
    void getList(int rolloflog){
        HashMap<String,Object> map = new HashMap<>();
        map.put("assetsType",getIntent().getStringExtra("name"));
        // Each request asks for ten entries after preId. rollFlag is 1 for a refresh or first load
        // and 0 for a load-more.
        map.put("limit",10);
        map.put("preId",preid);
        map.put("rollFlag",rolloflog);
        PSBCHttpClient.getPersonMoneyInfoList(map, new HttpResultListener<List<PersonShouYiModle>>() {
            @Override
            public void onSuccess(String msg, List<PersonShouYiModle> data) {

                if (isshangla) {// 如果是上啦，则停止刷新
                    swipeRefreshLayout.finishLoadMore(200);
                } else {
                    swipeRefreshLayout.finishRefresh(200);
                }
                mIsRefreshing = false;
                List<PersonShouYiModle> mList = data;
                if(mList!=null){
                    if (mList.size()>0){
                        // A page whose last id equals preid is not appended, so a repeated page is
                        // not added twice. With preid 91, a response ending in id 91 leaves the
                        // list unchanged. A response ending in 81 is appended, and preid becomes
                        // 81.
                        if(preid != mList.get(mList.size()-1).getId()) {
                            list.addAll(mList);
                            preid = mList.get(mList.size()-1).getId();

                        }
                            personShouYiListAdapter.notifyDataSetChanged();
                            missionError1.setVisibility(View.GONE);
                    } else{
                        // On a refresh an empty page shows the empty view. On a load-more the
                        // entries already in the list stay visible.
                        personShouYiListAdapter.notifyDataSetChanged();
                        if (!isshangla)
                            missionError1.setVisibility(View.VISIBLE);
                    }
                }else {
                    // A null result does not notify the adapter, and the empty view is shown only
                    // for a refresh.
                    if (!isshangla)
                        missionError1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String code, String message) {
                showToast(message);
                // A failure still stops the active indicator but leaves the list and preid as they
                // were, so a later load-more retries from the same cursor.
                if (isshangla) {// 如果是上啦，则停止刷新
                    swipeRefreshLayout.finishLoadMore(200);
                } else {
                    swipeRefreshLayout.finishRefresh(200);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.moneyInfoBack:
                finish();
                break;
        }
    }

    @Override
    public void notice(String type, String name) {
        // Restarts from the first page: the list is cleared, both paging counters are zeroed and
        // the request is sent with rollFlag 1.
        list.clear();
        EndlessRecyclerOnScrollListener.previousTotal=0;
        preid=0;
        getList(1);
    }
}
