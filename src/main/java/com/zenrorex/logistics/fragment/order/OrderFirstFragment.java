/*
 * Shows the tasks in state 1 as a paged, pull-to-refresh list. Every load goes through getList,
 * which sends the current page number, a page size of 10 and the stored city and time filter. Page
 * 1 replaces the rows in the shared list the adapter was given, and later pages are appended to
 * it. Pull-down, resume, the retry button, setFilter and notice all set page to 1 before loading,
 * while pull-up increments it first. Pull-down, resume and retry also reset the static
 * EndlessRecyclerOnScrollListener.previousTotal so a fresh list starts its scroll count at zero.
 */
package com.zenrorex.logistics.fragment.order;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.ErroDialog;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.fragment.adapter.MissionFirstAdapter;
import com.zenrorex.logistics.model.MissionFirstModle;
import com.zenrorex.logistics.model.MissionFirstSonModle;
import com.zenrorex.logistics.model.OrderCarPersonBanModle;
import com.zenrorex.logistics.model.OrderCarPersonGetModle;
import com.zenrorex.logistics.model.OrderCarPersonSetModle;
import com.zenrorex.logistics.utils.DivideItemDecoration;
import com.zenrorex.logistics.utils.JsonUtils;
import com.zenrorex.logistics.utils.NetworkUtil;
import com.zenrorex.logistics.view.EndlessRecyclerOnScrollListener;
import com.zenrorex.logistics.view.MyLinearLayoutManager;
import com.zenrorex.logistics.view.NoticeInterface;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.viewinterface.CommonInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own NoticeInterface, which is what each no-network dialog receives; the
 * CommonInterface callbacks below do nothing.
 */
public class OrderFirstFragment extends Fragment implements CommonInterface, NoticeInterface {
    Context context;
    Activity activity;
    RecyclerView recyclerView;
    CommonInterface commonInterface;
    NoticeInterface noticeInterface;
    MissionFirstAdapter missionFirstAdapter;
    SmartRefreshLayout swipeRefreshLayout;
    /**
     * Rows handed to the adapter at creation; this class only clears, appends to or fills it in
     * place and never reassigns it, which is why each change is followed by notifyDataSetChanged.
     */
    List<MissionFirstSonModle> list = new ArrayList<>();
    /**
     * On a failed load this flag decides the placeholder: only a failed load that was not a
     * pull-up shows it.
     */
    public boolean isshangla = false;// true while loading the next page
    private boolean mIsRefreshing = false;
    RelativeLayout missionError1;// empty / error placeholder
    TextView missionErrorCommit1;// retry button inside the placeholder
    /**
     * Filter sent with every request; until setFilter is called both city ids go out as the text
     * "0".
     */
    private int startCityId = 0;
    private int endCityId = 0;
    private String startTime = "";
    private String endTime = "";
    /**
     * One-based page of the current request; pull-up raises it before loading and a failed
     * later-page load lowers it again.
     */
    private int page = 1;
    SharedPreferences sharedPreferences;
    OrderCarPersonGetModle orderCarPersonGetModle;
    OrderCarPersonGetModle orderCarPersonGetModleDD;
    String Flag;
    OrderCarPersonSetModle orderCarPersonSetModle;
    public static ArrayList<OrderCarPersonBanModle> listBan;
    /**
     * Sets the context early; onCreateView overwrites it with the host activity.
     */
    public void init(Context context) {
        this.context = context;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mission_first_frame, container, false);
        this.context = getActivity();
        // The fragment itself is the notice receiver passed to every no-network dialog shown
        // below.
        this.noticeInterface = this;
        this.activity = getActivity();
        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.mission_first_swip);
        recyclerView = (RecyclerView) view.findViewById(R.id.missionFirstList);
        missionError1 = (RelativeLayout) view.findViewById(R.id.missionError1);
        missionErrorCommit1 = (TextView) view.findViewById(R.id.missionErrorCommit1);
        missionErrorCommit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry discards the rows, hides the placeholder and reloads page 1; the page-1
                // response clears the list again before filling it and notifies the adapter.
                list.clear();
                missionError1.setVisibility(View.GONE);
                page = 1;
                getList();
                isshangla = false;
                EndlessRecyclerOnScrollListener.previousTotal = 0;
            }
        });
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DivideItemDecoration(getActivity(), layoutManager.getOrientation(), 20, "#F6F7FB"));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        missionFirstAdapter = new MissionFirstAdapter(getActivity(), list, commonInterface);
        recyclerView.setAdapter(missionFirstAdapter);
        // pull down: reload from the first page
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Rows are cleared and the adapter told before anything else, so the list is empty
                // while page 1 loads. Without a network no request is sent: the refresh animation
                // closes after 200 ms and the dialog is shown.
                mIsRefreshing = true;
                EndlessRecyclerOnScrollListener.previousTotal = 0;
                list.clear();
                missionFirstAdapter.notifyDataSetChanged();
                page = 1;
                isshangla = false;
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    swipeRefreshLayout.finishRefresh(200);
                    ErroDialog erroDialog = new ErroDialog();
                    erroDialog.setCancelable(false);
                    erroDialog.init2(activity, noticeInterface, "nonet");
                    erroDialog.show(activity.getFragmentManager(), "PSBCDialog");
                } else {
                    getList();
                }
            }
        });
        // pull up: load the next page
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request and onError lowers it on failure, so a
                // pull-up can be repeated. Example: pages 1 and 2 shown, pull-up sets page 3; a
                // failure drops it back to 2, and the next pull-up asks for 3 again.
                isshangla = true;
                page++;
                getList();
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment drops the loaded rows and, with a network, starts again
        // from page 1.
        EndlessRecyclerOnScrollListener.previousTotal = 0;
        commonInterface = this;
        list.clear();
        if (missionFirstAdapter != null) {
            missionFirstAdapter.notifyDataSetChanged();
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ErroDialog erroDialog = new ErroDialog();
            erroDialog.setCancelable(false);
            erroDialog.init2(activity, noticeInterface, "nonet");
            erroDialog.show(activity.getFragmentManager(), "PSBCDialog");
        } else {
            page = 1;
            getList();
        }


    }

    /**
     * Stores the filter and requests page 1, whose response replaces the rows.
     */
    public void setFilter(String startTime, String endTime, int startCityId, int endCityId) {
        this.startTime = startTime;
        this.endCityId = endCityId;
        this.endTime = endTime;
        this.startCityId = startCityId;
        page = 1;
        isshangla = false;
        getList();
    }

    // Loads the current page of tasks with state 1 using the active filter
    void getList() {
        // Page and pageSize go as numbers, city ids as their decimal text, times as given to
        // setFilter.
        HashMap map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", 10);
        map.put("taskState", 1);
        map.put("endCityId", "" + endCityId);
        map.put("endTime", endTime);
        map.put("startCityId", "" + startCityId);
        map.put("startTime", startTime);
        PSBCHttpClient.missionList(map, new HttpResultListener<MissionFirstModle>() {
            @Override
            public void onSuccess(String msg, MissionFirstModle data) {
                // The callback reads the field page when the response arrives, not the value that
                // was sent. Page 1 comes from refresh, resume, retry, setFilter or notice, higher
                // pages only from pull-up, so this ends whichever animation started the load.
                if (page==1){
                    swipeRefreshLayout.finishRefresh( 200);
                }else {
                    swipeRefreshLayout.finishLoadMore(200);
                }
                mIsRefreshing = false;
                // The network is checked again on success; if it is down at this point the
                // response is dropped and the dialog shown instead.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ErroDialog erroDialog = new ErroDialog();
                    erroDialog.setCancelable(false);
                    erroDialog.init2(activity, noticeInterface, "nonet");
                    erroDialog.show(activity.getFragmentManager(), "PSBCDialog");
                } else {
                    missionError1.setVisibility(View.GONE);
                    // The order list is turned into text and parsed back into MissionFirstSonModle
                    // rows; a null result is treated like an empty one.
                    List<MissionFirstSonModle> listSon = JsonUtils.strToMissionSonList(JsonUtils.objToStr(data.getOrderList()));
                    // Page 1 replaces the rows and shows the placeholder when nothing comes back.
                    // Later pages only append, so an empty later page leaves the list and
                    // placeholder as they were. Example: page 3 returning 0 rows keeps the 20 rows
                    // from pages 1 and 2, and page stays 3.
                    if (page == 1) {
                        list.clear();
                        if (listSon!=null){
                            if (listSon.size() > 0) {
                                list.addAll(listSon);
                                missionError1.setVisibility(View.GONE);
                            } else {
                                missionError1.setVisibility(View.VISIBLE);
                            }
                        }else {
                            missionError1.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (listSon!=null&& listSon.size() > 0) {
                            list.addAll(listSon);
                        }
                    }
                    missionFirstAdapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onError(String code, String message) {
                // A failed page-1 load keeps page at 1; a later page is stepped back by one, with
                // 1 as the floor, before its load-more animation is closed.
                if (page == 1) {
                    swipeRefreshLayout.finishRefresh( 200);
                } else {
                    page--;
                    if (page<1){
                        page=1;
                    }
                    swipeRefreshLayout.finishLoadMore( 200);
                }
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ErroDialog erroDialog = new ErroDialog();
                    erroDialog.setCancelable(false);
                    erroDialog.init2(activity, noticeInterface, "nonet");
                    erroDialog.show(activity.getFragmentManager(), "PSBCDialog");
                } else {
                    // With a network, the placeholder and its retry button appear only when the
                    // failed load was not a pull-up, so a failed pull-up keeps the rows already
                    // shown.
                    if (!isshangla) {
                        missionError1.setVisibility(View.VISIBLE);
                    } else {
                        missionError1.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    @Override
    public void backsucess(String type) {

    }
    @Override
    public void backError(String message, String type) {

    }
    @Override
    public void backStringImage(String tString, String keyname, ImageView imageView, int shunxu) {

    }
    @Override
    public void backMap(Map map, String keyname) {

    }
    @Override
    public void backBean(Object tObject, String keyname) {

    }
    @Override
    public void backArray(ArrayList arrayList, String keyname) {

    }
    /**
     * Any notice, whatever its type or name, clears the rows and reloads page 1; unlike pull-down
     * it leaves isshangla and previousTotal as they are.
     */
    @Override
    public void notice(String type, String name) {
        list.clear();
        if (missionFirstAdapter != null) {
            missionFirstAdapter.notifyDataSetChanged();
        }
        page=1;
        getList();
    }
}
