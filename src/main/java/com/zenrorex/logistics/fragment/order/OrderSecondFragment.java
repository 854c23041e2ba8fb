/*
 * Shows the in-transit orders in a pull-to-refresh list, fetched ten per page from missionList
 * with the filter values stored by setFilter. All loads go through getList, which reads the shared
 * page counter: refresh, the retry button, onResume, setFilter and notice reset it to 1, while
 * load-more advances it. The list field is the adapter's backing list and is edited in place
 * before each notifyDataSetChanged. A failed load-more steps page back, and the isshangla flag
 * decides whether a failure shows the retry panel or keeps the rows already loaded.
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
import com.zenrorex.logistics.fragment.adapter.MissionSecondAdapter;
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
 * 运输中的订单（taskState 2），每页 10 条，按 setFilter 保存的条件筛选。行上可在途反馈、确认交车。
 */
public class OrderSecondFragment extends Fragment implements CommonInterface,NoticeInterface {
    SmartRefreshLayout swipeRefreshLayout;
    MissionSecondAdapter missionFirstAdapter;
    /**
     * Handed to the adapter below and only ever cleared or appended to, each time followed by
     * notifyDataSetChanged.
     */
    List<MissionFirstSonModle> list = new ArrayList<>();
    Activity activity;
    Context context;
    RecyclerView recyclerView;
    CommonInterface commonInterface;
    /**
     * 1-based number of the page in flight or last loaded; getList sends it as it is.
     */
    int page = 1;

    public void init(Context context)
    {
        // onCreateView overwrites this with the hosting activity.
        this.context = context;
    }
    RelativeLayout missionError1;
    TextView missionErrorCommit1;
    /**
     * True while the current request is a load-more; onError reads it to keep the loaded rows
     * instead of showing the retry panel.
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
                // Retry panel: starts over from page 1 and resets the scroll listener's counter,
                // which is static and so shared by every list that uses it.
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

        // The fragment passes itself as both the CommonInterface and the NoticeInterface of the
        // adapter, so the adapter can call back into notice.
        missionFirstAdapter = new MissionSecondAdapter( getActivity(), list,commonInterface,false,noticeInterface);
        recyclerView.setAdapter( missionFirstAdapter);

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                list.clear();
                missionFirstAdapter.notifyDataSetChanged();
                page = 1;
                isshangla = false;
                EndlessRecyclerOnScrollListener.previousTotal = 0;
                // Without a network, the refresh animation is closed after 200 ms and the "nonet"
                // dialog is shown instead of a request; the dialog gets this fragment as its
                // NoticeInterface.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    swipeRefreshLayout.finishRefresh(200);
                    ErroDialog erroDialog = new ErroDialog();
                    erroDialog.setCancelable(false);
                    erroDialog.init2(activity,noticeInterface,"nonet");
                    erroDialog.show(activity.getFragmentManager(),"PSBCDialog");
                } else {
                    getList();
                }
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request, and onError lowers it again if this page
                // fails.
                isshangla = true;
                page += 1;
                getList();
            }
        });

        return view;
    }

    void  getList()
    {
        // City ids go out as strings and are "0" until setFilter sets them; the times default to
        // empty strings.
        HashMap map = new HashMap<>();
        map.put("page",page);
        map.put("pageSize",10);
        map.put("taskState",2);
        map.put("endCityId",""+endCityId);
        map.put("endTime",endTime);
        map.put("startCityId",""+startCityId);
        map.put("startTime",startTime);
        PSBCHttpClient.missionList(map, new HttpResultListener<MissionFirstModle>() {
            @Override
            public void onSuccess(String msg, MissionFirstModle data) {
                // Closes the animation that started this request: the refresh for page 1,
                // load-more otherwise.
                if(page == 1)swipeRefreshLayout.finishRefresh(200);
                else
                    swipeRefreshLayout.finishLoadMore(200);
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
                    // orderList goes through a JSON string to become a typed row list; null or
                    // empty results are handled below.
                    List<MissionFirstSonModle> list2 = JsonUtils.strToMissionSonList(JsonUtils.objToStr(list1.getOrderList()));
                    // 第 1 页替换列表，为空时显示重试；以后的页只追加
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
                    // Example: a load-more for page 3 fails, page drops back to 2, and the next
                    // load-more asks for 3 again; page never goes below 1.
                    page -= 1;
                    if(page<1)page = 1;
                    swipeRefreshLayout.finishLoadMore(200);
                }
                // With a network, a failed first load shows the retry panel, while a failed
                // load-more hides it and leaves the loaded rows.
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
     * The CommonInterface callbacks are required by the interface; this fragment is passed to the
     * adapter as its CommonInterface but does nothing with them.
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
     * Filter values kept across reloads; 0 and empty strings are sent until setFilter is called.
     */
    private int startCityId = 0;
    private int endCityId = 0;
    private String startTime = "";
    private String endTime = "";

    /**
     * 每次回到本页都从第 1 页重新加载。
     */
    @Override
    public void onResume(){
        super.onResume();
        // Resets the shared scroll counter and the rows before reloading, so returning to the page
        // never shows stale orders while the request runs.
        EndlessRecyclerOnScrollListener.previousTotal = 0;
        list.clear();
        missionFirstAdapter.notifyDataSetChanged();
        page = 1;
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
     * Stores the filter and loads page 1; the rows on screen stay until that request succeeds, and
     * its page-1 branch then replaces them.
     */
    public void setFilter(String startTime, String endTime, int startCityId, int endCityId) {
        this.startTime = startTime;
        this.endCityId = endCityId;
        this.endTime = endTime;
        this.startCityId = startCityId;
        page = 1;
        getList();
    }

    /**
     * "carPersonZhuanBan"（转板成功）和 "nonet"（无网重试）都从第 1 页重新加载。
     */
    @Override
    public void notice(String msg, String position) {
        // Ignores both arguments: every notice clears the rows and reloads page 1. The adapter
        // check covers notices that arrive before onCreateView has created it.
        list.clear();
        if (missionFirstAdapter != null) {
            missionFirstAdapter.notifyDataSetChanged();
        }
        page = 1;
        getList();
    }
}
