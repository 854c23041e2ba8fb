/*
 * A paged list of CarInfo orders with pull-to-refresh, load-more, removable filter tabs and a
 * countdown to an end time. loadData builds its request from page, type and homeFilter, and every
 * refresh, load-more, tab removal, reset and changeTabs call goes through it. setTime splits the
 * time left into hour, minutes and second, and mHandler then ticks these down once a second until
 * endTime has passed. All these paths use views bound in onCreateView, so they need the view to
 * exist first. onDestroy drops queued ticks and the listener.
 */
package com.zenrorex.logistics.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.fragment.adapter.MainChildAdapter;
import com.zenrorex.logistics.model.CarInfo;
import com.zenrorex.logistics.model.HomeData;
import com.zenrorex.logistics.model.HomeFilter;
import com.zenrorex.logistics.utils.TimeUtil;
import com.valvarel.psbccore.HttpResultListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainChildFragment extends Fragment {

    private RecyclerView     rvContent;
    /**
     * Owned here but held by the adapter too, so it is cleared and appended in place and never
     * reassigned after onCreateView.
     */
    private List<CarInfo>    mDatas;
    private MainChildAdapter     mainChildAdapter;
    /**
     * One-based page number. Refresh and filter changes set it to 1, load-more increments it
     * before loading, and a failed load-more steps it back.
     */
    private int              page = 1;
    /**
     * Sent as sceneId on every request.
     */
    private int              type;//类型
    private TextView         tvHour;//倒计时时
    private TextView         tvMinute;//分
    private TextView         tvSecond;//秒
    /**
     * Minutes part of the countdown, kept between 0 and 59 by setTime and the handler; hour holds
     * the rest.
     */
    private int              minutes;
    private int              hour;//时
    private String           startTime;
    private String           endTime;
    private TextView         tvReset;//重置
    private LinearLayout     llTabs;//tab
    /**
     * Stays null until changeTabs runs; loadData sends default parameters while it is null.
     */
    private HomeFilter       homeFilter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout       llFilters;
    private LinearLayout       llTime;
    private TextView           tvTip;
    private TextView           tvOrderCount;

    public void setFilterChangeListener(FilterChangeListener filterChangeListener) {
        this.filterChangeListener = filterChangeListener;
    }

    /**
     * The index goes into the arguments bundle, but the listener is only set on the instance. A
     * fragment recreated by the system therefore keeps its index but has no listener.
     */
    public static MainChildFragment newInstance(int index,FilterChangeListener listener) {
        MainChildFragment fragment = new MainChildFragment();
        fragment.setFilterChangeListener(listener);
        Bundle args = new Bundle();
        args.putInt("INDEX", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending countdown ticks so the handler stops updating views after the fragment
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if(filterChangeListener!=null){
            filterChangeListener=null;
        }
    }

    private FilterChangeListener filterChangeListener;
    /**
     * Tab position from the arguments. Only index 0 loads in setType and starts ticking in
     * setTime; the listener also receives it.
     */
    private int index;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt("INDEX");
        }
    }

    /**
     * Only the first page loads at once; other pages wait for startLoadData.
     */
    public void setType(int type) {
        this.type = type;
        if(index==0){
            loadData();
        }
    }

    public void setTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        // The two timeDifference checks lead to three outcomes: countdown shown, ended, or not
        // started.
        if(TimeUtil.timeDifference(TimeUtil.getCurrentTime(),startTime)){//判断是否大于当前时间
            if(!TimeUtil.timeDifference(TimeUtil.getCurrentTime(),endTime)){//判断结束时间是否大于当前时间
                llTime.setVisibility(View.VISIBLE);
                tvTip.setText("抢拍倒计时:");
                // The result is treated as minutes and split into hours and minutes: 135 gives
                // hour 2 and minutes 15. For exactly 120, the split gives hour 2 and minutes 0,
                // which the next check turns into hour 1 and minutes 59, shown together with
                // second at 59.
                minutes = TimeUtil.calculateTimeDifferenceBySimpleDateFormat(TimeUtil.getCurrentTime(), endTime);
                hour = minutes / 60;
                minutes = minutes - hour * 60;
                if(minutes==0&&hour>0){//开始倒数第二分钟
                    minutes=59;
                    hour--;
                }
                tvMinute.setText(""+minutes);
                // Shows the current value of the second field, which setTime does not recompute.
                tvSecond.setText(""+second);
                if(hour<=0){
                    tvHour.setText("00");
                }
                // Only index 0 starts ticking here, and only when minutes is above 0; other pages
                // start through startLoadData.
                if(index==0&&minutes>0){
                    mHandler.sendEmptyMessageDelayed(1,1000);
                }
            }else{
                llTime.setVisibility(View.GONE);
                tvTip.setText("抢拍已结束");
            }
        }else{
            llTime.setVisibility(View.GONE);
            tvTip.setText("抢拍未开始");
        }
    }

    private boolean isLoadData;
    /**
     * Works only before any load has run, because loadData sets isLoadData. Later calls do
     * nothing, which also means they never start the timer.
     */
    public void startLoadData(){
        if(!isLoadData) {
            loadData();
            if(minutes>0) {
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }
    private void loadData(){
        isLoadData=true;
        HashMap<String, String> params = new HashMap<>();
        // With no filter, or with all tabs removed, the defaults are sent: both city ids 0,
        // isBatch 2, pageSize 10.
        if(homeFilter==null){
            params.put("endCityId", "0");
            params.put("isBatch", "2");
            params.put("page", ""+page);
            params.put("startCityId", "0");
            params.put("pageSize", "10");
            params.put("sceneId", ""+type);
        }else {
            if(llTabs.getChildCount()<=0){
                params.put("pageSize", "10");
                params.put("endCityId", "0");
                params.put("isBatch", "2");
                params.put("page", ""+page);
                params.put("startCityId", "0");
                params.put("sceneId", ""+type);
            }else{
                // locationType 4 marks a cleared route, so both city ids are sent as 0.
                if(homeFilter.getLocationType()!=4) {
                    params.put("endCityId", "" + homeFilter.getEndCityId());
                    params.put("startCityId", "" + homeFilter.getStartCityId());
                }else{
                    params.put("startCityId", "0");
                    params.put("endCityId", "0");
                }
                // Type 4 or 1 gives isBatch 2, type 2 gives 0, and type 3 gives 1. Any other type
                // leaves isBatch out of the request.
                if(homeFilter.getType()==4){
                    params.put("isBatch","2");
                }else{
                    switch (homeFilter.getType()){
                        case 1:
                            params.put("isBatch","2");
                            break;
                        case 2:
                            params.put("isBatch","0");
                            break;
                        case 3:
                            params.put("isBatch","1");
                            break;
                    }
                }
            }
            // These three keys are written on every filtered request, overwriting any value put
            // earlier in this branch.
            params.put("pageSize", "10");
            params.put("page", "" + page);
            params.put("sceneId", "" + type);

        }
        PSBCHttpClient.getListNew(params, new HttpResultListener<HomeData>() {
            @Override
            public void onSuccess(String msg, HomeData data) {
                // Page 1 replaces the list and ends the refresh animation; later pages append and
                // end the load-more animation, both after a 1000 ms delay.
                if(page==1){
                    refreshLayout.finishRefresh(1000,true);
                    mDatas.clear();
                }else{
                    refreshLayout.finishLoadMore(1000,true,false);
                }
                // A null data list leaves the current items in place, but the count label is still
                // updated.
                if(data.getData()!=null) {
                    mDatas.addAll(data.getData());
                }
                mainChildAdapter.notifyDataSetChanged();
                tvOrderCount.setText(data.getCount()+"单");
            }

            @Override
            public void onError(String code, String message) {
                // A failed load-more steps page back so the same page is requested again.
                if(page==1){
                    refreshLayout.finishRefresh(1000,false);
                }else{
                    page--;
                    refreshLayout.finishLoadMore(1000,false,false);
                }
            }
        });
    }
    /**
     * Shared by setTime's display and the handler. setTime never resets it, so a second call
     * continues from the current value.
     */
    private int second = 59;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
               // Each tick checks endTime again. It counts down only while the check says the end
               // has not passed; otherwise it stops and shows the ended state.
               if(!TimeUtil.timeDifference(TimeUtil.getCurrentTime(),endTime)){
                   second--;
                   // Borrowing works like a clock. Second below 0 takes one minute and sets second
                   // to 59, minutes below 0 takes one hour and sets minutes to 59, and hour is
                   // held at 0. For example, 1:00:00 becomes 0:59:59.
                   if(second<0){
                       minutes--;
                       second=59;
                       if(minutes<0){
                           minutes=59;
                           hour--;
                           if(hour<0){
                               hour=0;
                           }
                       }
                   }
                 // Each field is padded to two digits, so 5 is shown as 05.
                 if(minutes<10){
                     tvMinute.setText("0" + minutes);
                 }else{
                     tvMinute.setText(""+minutes);
                 }
                 if(second<10){
                     tvSecond.setText("0"+second);
                 }else{
                     tvSecond.setText(""+second);
                 }
                 if(hour<10){
                     if(hour==0){
                         tvHour.setText("00");
                     }else {
                         tvHour.setText("0" + hour);
                     }
                 }else{
                     tvHour.setText(""+hour);
                 }
                 // Schedules the next tick in one second. The chain runs until the endTime check
                 // fails or onDestroy clears the queue.
                 mHandler.sendEmptyMessageDelayed(1,1000);
               }else{
                   // Drops any queued tick so the countdown stops after the end.
                   mHandler.removeMessages(1);
                   llTime.setVisibility(View.GONE);
                   tvTip.setText("抢拍已结束");
               }
               }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_child, container, false);
        // A new list and adapter are made on each view creation, so rows loaded before are not
        // kept across view recreation.
        mDatas = new ArrayList<>();
        mainChildAdapter = new MainChildAdapter(getContext(),mDatas);
        rvContent = (RecyclerView) view.findViewById(R.id.rvContent);
        tvOrderCount = view.findViewById(R.id.tvOrderCount);
        tvTip = view.findViewById(R.id.tvTip);
        llTime = view.findViewById(R.id.llTime);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        rvContent.setAdapter(mainChildAdapter);
        tvReset = (TextView) view.findViewById(R.id.tvReset);
        tvHour = view.findViewById(R.id.tvHour);
        tvMinute = view.findViewById(R.id.tvMinute);
        tvSecond = view.findViewById(R.id.tvSecond);
        llTabs = (LinearLayout) view.findViewById(R.id.llTabs);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srRefresh);
        llFilters = (LinearLayout) view.findViewById(R.id.llFilters);
        // Reset removes every tab and sets type and locationType to 4. It also clears both city
        // ids and names, notifies the listener, then reloads from page 1. homeFilter is assigned
        // only in changeTabs, so that must have run before this is clicked.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTabs.removeAllViews();
                homeFilter.setType(4);
                homeFilter.setLocationType(4);
                homeFilter.setEndCityId(0);
                homeFilter.setStartCityId(0);
                homeFilter.setEndCityName("");
                homeFilter.setStartCityName("");
                if(filterChangeListener!=null){
                    filterChangeListener.onChange(index,homeFilter);
                }
                llFilters.setVisibility(View.GONE);
                page=1;
                loadData();
            }
        });
        // Refresh always goes back to page 1, which makes loadData clear the list on success.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
               page=1;
               loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page moves forward before the request; onError steps it back if the request
                // fails.
                page++;
               loadData();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Applies a new filter starting from page 1. It adds a type tab unless the type is 4 and a
     * route tab unless locationType is 4. Clicking a tab removes it, sets its part of the filter
     * to 4, notifies the listener, hides the bar when no tabs remain, and reloads from page 1.
     */
    public void changeTabs(HomeFilter filter) {
        // Reset before the loadData at the end, so the new filter starts from the first page.
        page=1;
        llFilters.setVisibility(View.VISIBLE);
        this.homeFilter=filter;
        // Tabs are rebuilt from nothing, so repeated calls do not stack duplicate tabs.
        llTabs.removeAllViews();
        if(filter.getType()!=4) {
            TextView type = new TextView(getContext());
            type.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.icon_tab_delete), null);
            type.setCompoundDrawablePadding(5);
            type.setPadding(8, 2, 8, 2);
            type.setTextColor(Color.parseColor("#666666"));
            type.setBackgroundResource(R.drawable.bg_round_shape_white);
            type.setTag("type");
            // Only types 1 to 3 get a label; any other type except 4 gets a tab with no text.
            switch (filter.getType()) {
                case 1:
                    type.setText("全部");
                    break;
                case 2:
                    type.setText("单辆车");
                    break;
                case 3:
                    type.setText("批量车");
                    break;
            }
            type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llTabs.removeView(v);
                    // Type 4 maps to isBatch 2 in loadData, the same value as the defaults.
                    homeFilter.setType(4);
                    if(filterChangeListener!=null){
                        filterChangeListener.onChange(index,homeFilter);
                    }
                    // When the last tab goes, the bar is hidden. loadData then sees no child views
                    // and sends the defaults.
                    if(llTabs.getChildCount()<=0){
                        llFilters.setVisibility(View.GONE);
                    }
                    page=1;
                    loadData();
                }
            });
            llTabs.addView(type);
        }
        if(filter.getLocationType()!=4) {
            TextView address = new TextView(getContext());
            address.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.icon_tab_delete), null);
            address.setCompoundDrawablePadding(5);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 20-pixel left margin separates the route tab from the type tab before it.
            lp.setMargins(20, 0, 0, 0);
            address.setLayoutParams(lp);
            address.setPadding(8, 2, 8, 2);
            address.setTextColor(Color.parseColor("#666666"));
            address.setBackgroundResource(R.drawable.bg_round_shape_white);
            String start;
            // An empty start or end name is shown as a fixed placeholder, giving a label in the
            // form start-end.
            if(TextUtils.isEmpty(filter.getStartCityName())){
                start = "全国";
            }else {
                start = filter.getStartCityName();
            }
            address.setText(start+"-"+(TextUtils.isEmpty(filter.getEndCityName())?"全国":filter.getEndCityName()));
            address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llTabs.removeView(v);
                    // Clears the route part of the filter the same way reset does, while leaving
                    // the type alone.
                    homeFilter.setLocationType(4);
                    homeFilter.setEndCityId(0);
                    homeFilter.setStartCityId(0);
                    homeFilter.setEndCityName("");
                    homeFilter.setStartCityName("");
                    if(filterChangeListener!=null){
                        filterChangeListener.onChange(index,homeFilter);
                    }
                    if(llTabs.getChildCount()<=0){
                        llFilters.setVisibility(View.GONE);
                    }
                    page=1;
                    loadData();
                }
            });
            llTabs.addView(address);
        }
        // Runs after the tabs are added, because loadData uses the filter only while llTabs has at
        // least one child.
        loadData();
    }


}
