/*
 * Shows a paged list of asset records, income or deposit depending on the "name" extra, with
 * pull-to-refresh and load-more. Every reload path (onResume, onRefresh and the no-network
 * dialog's notice callback) clears list, zeroes preid and the static scroll counter, then requests
 * the first page. onLoadMore requests further pages, with preid as the cursor. backString appends
 * each new page to the shared list, moves preid to the last record's id and rebuilds the adapter.
 * isshangla records that paging has happened, so a later empty response leaves the list in place
 * instead of showing the empty view.
 */
package com.zenrorex.logistics.personal.money;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.utils.DivideItemDecoration;
import com.zenrorex.logistics.utils.NetworkUtil;
import com.zenrorex.logistics.api.ErroDialog;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.personal.money.adapter.PersonShouYiListAdapter;
import com.zenrorex.logistics.personal.money.modle.PersonShouYiModle;
import com.zenrorex.logistics.view.EndlessRecyclerOnScrollListener;
import com.zenrorex.logistics.view.NoticeInterface;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.valvarel.psbccore.core.PSBCBase;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonShouYiList extends PSBCBase implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, NoticeInterface {
    ImageView moneyInfoBack;
    TextView moneyInfoTitle;
    /**
     * Id of the last record received, sent as preId; 0 requests the list from the start.
     */
    int preid;
    RecyclerView moneyInfoRecycle;
    CommonInterface commonInterface;
    Activity context;
    TextView personShouYiTitle, missionErrorCommit1;
    List<PersonShouYiModle> list = new ArrayList<>();
    PersonShouYiListAdapter personShouYiListAdapter;
    SmartRefreshLayout swipeRefreshLayout;
    RelativeLayout missionError1;
    NoticeInterface noticeInterface;
    /**
     * Set by load-more and cleared only by onRefresh; while it is true, an empty or null page does
     * not show the error view.
     */
    public boolean isshangla = false;
    private boolean mIsRefreshing = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_shouyi_info);
        commonInterface = this;
        context = this;
        noticeInterface = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // previousTotal is static, so it is zeroed here together with clearing the list.
        EndlessRecyclerOnScrollListener.previousTotal = 0;
        list.clear();
        if (personShouYiListAdapter != null) {
            personShouYiListAdapter.notifyDataSetChanged();
        }
        preid = 0;
        // With no network, the dialog's callback is notice(), which performs the same reset and
        // loads the first page.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ErroDialog erroDialog = new ErroDialog();
            erroDialog.setCancelable(false);
            erroDialog.init2(context, noticeInterface, "nonet");
            erroDialog.show(context.getFragmentManager(), "PSBCDialog");
        } else {
            getList(1);
        }
    }

    void initView() {
        moneyInfoBack = (ImageView) findViewById(R.id.moneyInfoBack);
        moneyInfoTitle = (TextView) findViewById(R.id.personCarInfoTitle);
        moneyInfoRecycle = (RecyclerView) findViewById(R.id.moneyInfoRecycle);
        personShouYiTitle = (TextView) findViewById(R.id.personCarInfoTitle);
        // The shared layout holds a SmartRefreshLayout (the newer screen casts it so too).
        swipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.shouyi_swip);
        missionError1 = (RelativeLayout) findViewById(R.id.missionError1);
        missionErrorCommit1 = (TextView) findViewById(R.id.missionErrorCommit1);
        swipeRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh());
        // The launching intent must carry a "name" extra. "INCOME" picks one title and any other
        // value picks the other, and the same value is sent as assetsType on every request.
        if (getIntent().getStringExtra("name").equals("INCOME")) {
            personShouYiTitle.setText("我的收益");
        } else {
            personShouYiTitle.setText("我的保证金");
        }
        moneyInfoBack.setOnClickListener(this);
        initContent();
    }

    void initContent() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        moneyInfoRecycle.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        moneyInfoRecycle.addItemDecoration(
                new DivideItemDecoration(this,
                        linearLayoutManager.getOrientation(), 2, "#F6F7FB"));
        moneyInfoRecycle.setItemAnimator(new DefaultItemAnimator());
        moneyInfoRecycle.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int lastItem) {
                // Only page further once a full page has been loaded
                if (list.size() > 9) {
                    isshangla = true;
                    getList(0);
                }
            }
        });
    }

    void getList(int rooll) {
        Map<String, Object> params = new HashMap<>();
        params.put("assetsType", getIntent().getStringExtra("name"));
        params.put("limit", 10);
        params.put("preId", preid);
        // rollFlag is 1 for a first-page load from the reset paths and 0 for load-more.
        params.put("rollFlag", rooll);
        PSBCHttpClient.post(commonInterface, params, "personMoneyInfoList", context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moneyInfoBack:
                finish();
                break;
        }
    }

    @Override
    public void backString(String tString, String keyname) {
        if (keyname.equals("personMoneyInfoList")) {
            // Ends the pull-to-refresh animation with no delay whenever a list response arrives,
            // including an empty one.
            swipeRefreshLayout.finishRefresh(0);
            mIsRefreshing = false;
            List<PersonShouYiModle> listSon = new Gson().fromJson(tString, new TypeToken<List<PersonShouYiModle>>() {
            }.getType());
            if (listSon != null) {
                if (listSon.size() > 0) {
                    // Skips a page whose last id equals preid, so a repeated response is not
                    // appended twice. Example: after a page ending at id 57, preid is 57, and a
                    // second response ending at 57 is dropped.
                    if (preid != listSon.get(listSon.size() - 1).getId()) {
                        list.addAll(listSon);
                        preid = listSon.get(listSon.size() - 1).getId();
                    }
                    // A new adapter over the same list is created and set on every non-empty
                    // response, whether or not the page was appended.
                    personShouYiListAdapter = new PersonShouYiListAdapter(this, list, commonInterface, getIntent().getStringExtra("name"));
                    moneyInfoRecycle.setAdapter(personShouYiListAdapter);
                    missionError1.setVisibility(View.GONE);
                } else {
                    // An empty result on a first load shows the error view; after load-more it is
                    // treated as the end of the data.
                    if (!isshangla) {
                        missionError1.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (!isshangla) {
                    missionError1.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        isshangla = false;
        mIsRefreshing = true;
        // Same reset as onResume, but it also clears isshangla, so an empty first page shows the
        // error view again.
        list.clear();
        EndlessRecyclerOnScrollListener.previousTotal = 0;
        if (personShouYiListAdapter != null) {
            personShouYiListAdapter.notifyDataSetChanged();
        }
        preid = 0;
        getList(1);
    }

    @Override
    public void notice(String notice, String msg) {
        // Callback handed to the no-network ErroDialog; it reloads without checking the network
        // again and without clearing isshangla.
        list.clear();
        if (personShouYiListAdapter != null) {
            personShouYiListAdapter.notifyDataSetChanged();
        }
        EndlessRecyclerOnScrollListener.previousTotal = 0;
        preid = 0;
        getList(1);
    }
}
