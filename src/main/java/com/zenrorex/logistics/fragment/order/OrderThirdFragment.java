/*
 * Shows a paged list of missions requested with taskState 3 in a RecyclerView, with
 * pull-to-refresh, load-more, a retry panel and optional city and time filters. Every entry point
 * (onResume, refresh, load-more, the retry button, setFilter and notice) adjusts the shared page,
 * isshangla and list state, then calls getList. getList sends one request for the current page.
 * Its callbacks replace the rows for page 1 and append them for later pages, then close the
 * matching spinner. The adapter holds the same list instance, so each change to the list is
 * followed by notifyDataSetChanged, and the static EndlessRecyclerOnScrollListener.previousTotal
 * is reset to 0 whenever the rows restart.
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
import com.zenrorex.logistics.fragment.adapter.MissionThirdAdapter;
import com.zenrorex.logistics.model.MissionFirstModle;
import com.zenrorex.logistics.model.MissionFirstSonModle;
import com.zenrorex.logistics.utils.DivideItemDecoration;
import com.zenrorex.logistics.utils.JsonUtils;
import com.zenrorex.logistics.utils.NetworkUtil;
import com.zenrorex.logistics.utils.Whole;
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

public class OrderThirdFragment extends Fragment implements CommonInterface,NoticeInterface {
    SmartRefreshLayout swipeRefreshLayout;
    MissionThirdAdapter missionFirstAdapter;
    List<MissionFirstSonModle> list = new ArrayList<>();
    Activity activity;
    Context context;
    RecyclerView recyclerView;
    CommonInterface commonInterface;
    /**
     * 1-based page number sent with each request; load-more raises it and every restart sets it
     * back to 1.
     */
    int page = 1;

    public void init(Context context)
    {
        // onCreateView overwrites this with the hosting activity, so the value set here lasts only
        // until the view is built.
        this.context = context;
    }
    RelativeLayout missionError1;
    TextView missionErrorCommit1;
    /**
     * True while the latest fetch came from load-more; onError reads it to decide whether the
     * error panel is shown.
     */
    public boolean isshangla = false;

    NoticeInterface noticeInterface;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mission_first_frame, container,false);
        swipeRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.mission_first_swip);
        commonInterface = this;
        activity = getActivity();
        context = getActivity();
        noticeInterface = this;
        recyclerView = (RecyclerView)view.findViewById(R.id.missionFirstList);
        missionError1 = (RelativeLayout)view.findViewById(R.id.missionError1);
        missionErrorCommit1 = (TextView)view.findViewById(R.id.missionErrorCommit1);
        missionErrorCommit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button restarts from an empty list and page 1. It hides the panel
                // first so that only the new response decides whether the panel shows again.
                list.clear();
                page = 1;
                missionError1.setVisibility(View.GONE);
                getList();
                isshangla = false;
                EndlessRecyclerOnScrollListener.previousTotal = 0;

            }
        });
        LinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.addItemDecoration( new DivideItemDecoration(getActivity(), linearLayoutManager.getOrientation(), 20, "#F6F7FB"));
        recyclerView.setItemAnimator( new DefaultItemAnimator());

        // The adapter is given this fragment's own list object, so the later clear and addAll
        // calls change what it displays.
        missionFirstAdapter = new MissionThirdAdapter( getActivity(), list,commonInterface,noticeInterface);
        recyclerView.setAdapter( missionFirstAdapter);

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mIsRefreshing = true;
                    list.clear();
                    missionFirstAdapter.notifyDataSetChanged();
                    page = 1;
                    isshangla = false;
                EndlessRecyclerOnScrollListener.previousTotal = 0;
                    // When offline, no request is sent: the spinner is closed and a non-cancelable
                    // dialog is shown. Because page was just set to 1, the finishRefresh branch is
                    // the one taken.
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        if(page==1)swipeRefreshLayout.finishRefresh(200);
                        else
                            swipeRefreshLayout.finishLoadMore(200);
                        ErroDialog erroDialog = new ErroDialog();
                        erroDialog.setCancelable(false);
                        erroDialog.init2(activity,noticeInterface,"nonet");
                        erroDialog.show(activity.getFragmentManager(),"PSBCDialog");
                    } else {
                        // While Whole.isfrush is "YES", this refresh only closes the spinner and
                        // sets the flag to "NO", so the skip applies to a single refresh. The rows
                        // cleared above stay empty until the next fetch.
                        if (Whole.isfrush.equals("YES")) {

                            if (page == 1) swipeRefreshLayout.finishRefresh(200);
                            else
                                swipeRefreshLayout.finishLoadMore(200);
                            Whole.isfrush = "NO";
                        } else getList();
                    }
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isshangla = true;
                // page is raised before the request. onError lowers it again, so the next
                // load-more asks for the failed page once more.
                page += 1;
                        getList();

            }
        });

        return view;
    }

    void  getList()
    {
        // Sends pageSize 10 and taskState 3 as fixed values. The city ids are sent as strings, and
        // until setFilter runs they are "0" with empty times.
        HashMap map = new HashMap<>();
        map.put("page",page);
        map.put("pageSize",10);
        map.put("taskState",3);
        map.put("endCityId",""+endCityId);
        map.put("endTime",endTime);
        map.put("startCityId",""+startCityId);
        map.put("startTime",startTime);
        // Captures the page this request asked for. For example, load-more raises page to 3 and
        // sends requestPage 3. If a refresh then sets page to 1 before the reply, onSuccess sees 3
        // != 1, only closes load-more and drops the stale rows.
        final int requestPage = page;
        PSBCHttpClient.missionList(map, new HttpResultListener<MissionFirstModle>() {
            @Override
            public void onSuccess(String msg, MissionFirstModle data) {
                // A reply for page 1 always passes this check, so a first-page response is applied
                // even if another one is in flight.
                if(requestPage != 1 && requestPage != page)
                {
                    swipeRefreshLayout.finishLoadMore(200);
                    return;
                }
                if(page == 1)swipeRefreshLayout.finishRefresh(200);
                else
                    swipeRefreshLayout.finishLoadMore(200);
                mIsRefreshing = false;
                // The network is checked again after a successful reply; if it is offline now, the
                // dialog replaces any update to the rows.
                if(!NetworkUtil.isNetworkAvailable(context))
                {
                    ErroDialog erroDialog = new ErroDialog();
                    erroDialog.setCancelable(false);
                    erroDialog.init2(activity,noticeInterface,"nonet");
                    erroDialog.show(activity.getFragmentManager(),"PSBCDialog");
                }
                else
                {
                    missionError1.setVisibility(View.GONE);
                    MissionFirstModle<List<MissionFirstSonModle>> list1 = data;
                    // Converts the order list to MissionFirstSonModle rows by writing it to a JSON
                    // string and parsing it back.
                    List<MissionFirstSonModle> list2 = JsonUtils.strToMissionSonList(JsonUtils.objToStr(list1.getOrderList()));
                    // For page 1, the rows are replaced, and a null or empty result shows the
                    // missionError1 panel. A later page only appends, so an empty later page
                    // leaves both the rows and the panel as they were.
                    if(page==1)
                    {
                        list.clear();
                        if(list2!=null) {
                            if (list2.size() > 0) {
                                list.addAll(list2);
                                missionError1.setVisibility(View.GONE);
                            } else missionError1.setVisibility(View.VISIBLE);
                        }
                        else missionError1.setVisibility(View.VISIBLE);
                    }
                    else
                    if(list2!=null&&list2.size()>0)
                        list.addAll(list2);

                    missionFirstAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onError(String code, String message) {
                if(page == 1)swipeRefreshLayout.finishRefresh(200);
                else
                {
                    // Only undoes the load-more increment if no restart moved page since the
                    // request. For example, a failure for page 2 with page still 2 sets it back to
                    // 1. If a refresh has already reset page to 1, the first branch runs instead.
                    if(page == requestPage)page -= 1;
                    swipeRefreshLayout.finishLoadMore(200);
                }
                if(!NetworkUtil.isNetworkAvailable(context))
                {
                    ErroDialog erroDialog = new ErroDialog();
                    erroDialog.setCancelable(false);
                    erroDialog.init2(activity,noticeInterface,"nonet");
                    erroDialog.show(activity.getFragmentManager(),"PSBCDialog");
                }
                else
                if(!isshangla)
                missionError1.setVisibility(View.VISIBLE);
                else
                    missionError1.setVisibility(View.GONE);
            }
        });
    }
    /**
     * The fragment passes itself to the adapter as CommonInterface, but these callbacks do nothing
     * here.
     */
    @Override
    public void backsucess(String msg) {

    }

    @Override
    public void backError(String message, String type) {

    }

    @Override
    public void backStringImage(String s, String type, ImageView iamgeV, int position) {

    }

    @Override
    public void backMap(Map map, String type) {

    }



    @Override
    public void backBean(Object object, String type) {

    }

    @Override
    public void backArray(ArrayList object, String type) {

    }

    /**
     * Filter values sent with every request; setFilter replaces all four together.
     */
    private int startCityId = 0;
    private int endCityId = 0;
    private String startTime = "";
    private String endTime = "";
    private boolean mIsRefreshing = false;



    @Override
    public void onResume(){
        super.onResume();
        // Each resume clears the rows and reloads from page 1, so returning to this screen always
        // refetches.
        EndlessRecyclerOnScrollListener.previousTotal = 0;
        list.clear();
        missionFirstAdapter.notifyDataSetChanged();
        page = 1;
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
     * getList's callbacks use swipeRefreshLayout and missionError1, so this must only run after
     * onCreateView has set them up.
     */
    public void setFilter(String startTime, String endTime, int startCityId, int endCityId) {
        this.startTime = startTime;
        this.endCityId = endCityId;
        this.endTime = endTime;
        this.startCityId = startCityId;
        // Fetches page 1, whose response replaces the rows.
        page = 1;
        isshangla = false;
        getList();
    }
    @Override
    public void notice(String msg, String position) {
        // "deleteOrder" removes the row whose index is given as a decimal string. A position that
        // does not parse, or is outside the list, throws an exception.
        if("deleteOrder".equals(msg))
        {
            list.remove(Integer.parseInt(position));
            if(missionFirstAdapter!=null)
                missionFirstAdapter.notifyDataSetChanged();
            EndlessRecyclerOnScrollListener.previousTotal = 0;
        }
        else {
            // Any other message reloads page 1, but unlike the other restarts it leaves isshangla
            // and previousTotal unchanged.
            list.clear();
            page = 1;
            getList();
        }
    }
}
