/*
 * Shows the tasks in state 4 as a paged, pull-to-refresh list. getList sends the page number, a
 * page size of 10 and the stored city and time filter. Page 1 replaces the rows in the list shared
 * with the adapter, and later pages are appended to it. Refresh, resume, retry, setFilter and most
 * notices restart from page 1, while pull-up raises the page first. The adapter receives this
 * fragment as its NoticeInterface, so a "deleteOrder" notice can remove one row in place without a
 * reload.
 */
package com.zenrorex.logistics.fragment.order;

import android.app.Activity;
import android.content.Context;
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
import com.zenrorex.logistics.fragment.adapter.MissionFourthAdapter;
import com.zenrorex.logistics.model.MissionFirstModle;
import com.zenrorex.logistics.model.MissionFirstSonModle;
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
 * Serves as both callback types; only notice has behaviour, the CommonInterface methods are empty.
 */
public class OrderFourthFragment extends Fragment implements CommonInterface, NoticeInterface {
    Context context;
    Activity activity;
    RecyclerView recyclerView;
    CommonInterface commonInterface;
    NoticeInterface noticeInterface;
    MissionFourthAdapter missionFirstAdapter;
    SmartRefreshLayout swipeRefreshLayout;
    /**
     * Rows handed to the adapter at creation; this class only clears, appends to or removes from
     * it in place and never reassigns it.
     */
    List<MissionFirstSonModle> list = new ArrayList<>();
    /**
     * One-based page of the current request; pull-up raises it before loading and a failed
     * later-page load steps it back.
     */
    int page = 1;
    /**
     * Filter sent with every request; until setFilter is called both city ids go out as the text
     * "0".
     */
    private int startCityId = 0;
    private int endCityId = 0;
    private String startTime = "";
    private String endTime = "";
    /**
     * A failed load shows the placeholder only when this flag is false, that is, when it was not a
     * pull-up.
     */
    public boolean isshangla = false;// true while loading the next page
    private boolean mIsRefreshing = false;
    RelativeLayout missionError1;// empty / error placeholder
    TextView missionErrorCommit1;// retry button inside the placeholder

    /**
     * Sets the context early; onCreateView replaces it with the host activity.
     */
    public void init(Context context) {
        this.context = context;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mission_first_frame, container, false);
        // Both interfaces point at this fragment before the adapter is built below, so the adapter
        // receives a non-null commonInterface and noticeInterface.
        this.commonInterface = this;
        this.context = getActivity();
        this.activity = getActivity();
        this.noticeInterface = this;
        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.mission_first_swip);
        recyclerView = (RecyclerView) view.findViewById(R.id.missionFirstList);
        missionError1 = (RelativeLayout) view.findViewById(R.id.missionError1);
        missionErrorCommit1 = (TextView) view.findViewById(R.id.missionErrorCommit1);
        swipeRefreshLayout.setClickable(true);
        missionErrorCommit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry empties the list and redraws it at once, hides the placeholder, then
                // reloads page 1.
                list.clear();
                if (missionFirstAdapter != null) {
                    missionFirstAdapter.notifyDataSetChanged();
                }
                page = 1;
                missionError1.setVisibility(View.GONE);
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
        // Unlike the state-1 list, the adapter also gets noticeInterface, which is the route for
        // the "deleteOrder" notice handled below.
        missionFirstAdapter = new MissionFourthAdapter(getActivity(), list, commonInterface,noticeInterface);
        recyclerView.setAdapter(missionFirstAdapter);
        // pull up: load the next page
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raise the page first; onError lowers it on failure so the same page is asked for
                // again. Example: page 2 shown, pull-up sets 3; a failure sets it back to 2.
                isshangla = true;
                page++;
                getList();
            }
        });
        // pull down: reload from the first page
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is emptied and redrawn before the request, so old rows never mix with
                // the new page 1.
                mIsRefreshing = true;
                list.clear();
                if (missionFirstAdapter != null) {
                    missionFirstAdapter.notifyDataSetChanged();
                }
                page = 1;
                isshangla = false;
                EndlessRecyclerOnScrollListener.previousTotal = 0;
                // Without a network no request is sent. page was set to 1 just above, so this
                // closes the refresh animation after 200 ms, and then the dialog is shown.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    if (page==1){
                        swipeRefreshLayout.finishRefresh( 200);
                    }else {
                        swipeRefreshLayout.finishLoadMore(200);
                    }
                    ErroDialog erroDialog = new ErroDialog();
                    erroDialog.setCancelable(false);
                    erroDialog.init2(activity, noticeInterface, "nonet");
                    erroDialog.show(activity.getFragmentManager(), "PSBCDialog");
                } else {
                    getList();
                }
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        // Each resume drops the loaded rows, clears the pull-up flag and, with a network, reloads
        // page 1.
        super.onResume();
        EndlessRecyclerOnScrollListener.previousTotal = 0;
        list.clear();
        if (missionFirstAdapter != null) {
            missionFirstAdapter.notifyDataSetChanged();
        }
        page=1;
        isshangla = false;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ErroDialog erroDialog = new ErroDialog();
            erroDialog.setCancelable(false);
            erroDialog.init2(activity, noticeInterface, "nonet");
            erroDialog.show(activity.getFragmentManager(), "PSBCDialog");
        } else {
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

    // Loads the current page of tasks with state 4 using the active filter
    void getList() {
        // The callbacks below read the field page when the response arrives, not the value sent
        // with the request.
        HashMap map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", 10);
        map.put("taskState", 4);
        map.put("endCityId", "" + endCityId);
        map.put("endTime", endTime);
        map.put("startCityId", "" + startCityId);
        map.put("startTime", startTime);
        PSBCHttpClient.missionList(map, new HttpResultListener<MissionFirstModle>() {
            @Override
            public void onSuccess(String msg, MissionFirstModle data) {
                // Page 1 ends the refresh animation and any higher page ends the load-more
                // animation, each after 200 ms.
                if (page==1){
                    swipeRefreshLayout.finishRefresh( 200);
                }else {
                    swipeRefreshLayout.finishLoadMore(200);
                }
                mIsRefreshing = false;
                // The network is checked again; if it is down now the response is dropped and the
                // dialog shown.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ErroDialog erroDialog = new ErroDialog();
                    erroDialog.setCancelable(false);
                    erroDialog.init2(activity, noticeInterface,"nonet");
                    erroDialog.show(activity.getFragmentManager(), "PSBCDialog");
                } else {
                    missionError1.setVisibility(View.GONE);
                    // The order list is turned into text and parsed again as MissionFirstSonModle
                    // rows; null and empty results count the same.
                    List<MissionFirstSonModle> listSon = JsonUtils.strToMissionSonList(JsonUtils.objToStr(data.getOrderList()));
                    // Page 1 replaces the rows and shows the placeholder when nothing comes back.
                    // A later page only appends, so an empty one changes nothing. Example: page 2
                    // with 4 rows after a full page 1 gives 14 rows.
                    if (page == 1) {
                        list.clear();
                        if (listSon != null) {
                            if (listSon.size() > 0) {
                                list.addAll(listSon);
                                missionError1.setVisibility(View.GONE);
                            } else {
                                missionError1.setVisibility(View.VISIBLE);
                            }
                        } else {
                            missionError1.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (listSon != null && listSon.size() > 0) {
                            list.addAll(listSon);
                        }
                    }
                    missionFirstAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(String code, String message) {
                // A failed page-1 load keeps page at 1; a later page goes back by one, never below
                // 1, before the load-more animation is closed.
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
                    erroDialog.init2(activity, noticeInterface,"nonet");
                    erroDialog.show(activity.getFragmentManager(), "PSBCDialog");
                } else {
                    // With a network, a failed pull-up keeps the rows on screen, while any other
                    // failed load shows the placeholder with its retry button.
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
    public void backStringImage(String tString, String keyname, ImageView imageView, int Shunxu) {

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
     * A "deleteOrder" notice is handled locally; any other type reloads page 1. That reload does
     * not redraw the emptied list before the request, and the page-1 response redraws it.
     */
    @Override
    public void notice(String type, String name) {
        // "deleteOrder" passes the position of the removed item in name
        if ("deleteOrder".equals(type)){
            // name is parsed as a row index and that row removed, shifting later rows up. Example:
            // name "2" removes the third row, and the fourth becomes the third. A non-numeric name
            // throws NumberFormatException, and an index outside the list throws
            // IndexOutOfBoundsException.
            list.remove(Integer.parseInt(name));
            if (missionFirstAdapter != null) {
                missionFirstAdapter.notifyDataSetChanged();
            }
            // The list just shrank, so the shared scroll count is reset; page is left unchanged
            // and nothing is reloaded.
            EndlessRecyclerOnScrollListener.previousTotal = 0;
        }else {
            list.clear();
            page=1;
            getList();
        }

    }
}
