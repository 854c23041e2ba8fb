/*
 * Binds a list of bat auction rows into a RecyclerView and styles each row's button, tag, colours
 * and start-time fields from two inputs: whether the user has joined (isJoin, then joinResult) and
 * where the model's current time falls against its start and end times. Each bind also passes the
 * remaining wait to daojishi. daojishi keeps the smallest pending value in the static dinshi and
 * runs a single 5-second Handler loop shared by all instances. When that value runs out, the loop
 * sends a "refresh" notice through NoticeInterface. The row status and auction id are stored as a
 * "status_id" button tag, copied onto the row view, and parsed back when the running-auction
 * button opens OrderBatInfoActivity.
 */
package com.zenrorex.logistics.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.fragment.holder.MainPageBatHolder;
import com.zenrorex.logistics.model.MainPageSingleModle;
import com.zenrorex.logistics.order.OrderBatInfoActivity;
import com.zenrorex.logistics.utils.TimeUtil;
import com.zenrorex.logistics.view.NoticeInterface;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * Every holder is cast to MainPageBatHolder in onBindViewHolder, so onCreateViewHolder must keep
 * returning that type for every view type.
 */
public class MainPageBatAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;
    LayoutInflater inflater;
    List<MainPageSingleModle> list;
    /**
     * Always two decimals and at least one integer digit: 1234.5 becomes "1234.50" and 0.5 becomes
     * "0.50". DecimalFormat rounds half-even by default, so 0.125 becomes "0.12".
     */
    NumberFormat nf = new DecimalFormat("##0.00");
    /**
     * Overwritten on every onCreateViewHolder call, so it refers only to the most recently created
     * holder, not to any particular row.
     */
    MainPageBatHolder mainPageBatHolder;
    CommonInterface commonInterface;
    NoticeInterface noticeInterface;
    /**
     * Being static, this one countdown task is shared by every adapter instance. It is null
     * whenever no loop is scheduled, and that null is daojishi's cue to start a new loop.
     */
    static Runnable runnable;
    /**
     * Shortest pending wait, as returned by TimeUtil.getTimeSecond, among rows bound since the
     * loop last reset. The loop subtracts 5 from it on each 5-second tick. It is public and
     * static, so outside code reads and changes the same value.
     */
    public static long dinshi = 0L;

    /**
     * The list is stored by reference, so later changes the caller makes to it show up here once
     * RecyclerView is notified. The inflater is built once from the given context.
     */
    public MainPageBatAdapter(Context _context, List<MainPageSingleModle> list, CommonInterface commonInterface,
                              NoticeInterface noticeInterface) {
        this.context = _context;
        inflater = LayoutInflater.from(_context);
        this.list = list;
        this.commonInterface = commonInterface;
        this.noticeInterface = noticeInterface;
    }

    /**
     * Only rows bound after this call get row click listeners, because onBindViewHolder checks the
     * listener at bind time.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the item layout's params are resolved against it.
        View view = inflater.inflate(R.layout.main_page_bat_item, parent, false);
        mainPageBatHolder = new MainPageBatHolder(view);
        return mainPageBatHolder;
    }

    /**
     * Holders are recycled, and each branch below sets only the views it touches, so a view a
     * branch leaves alone keeps what an earlier bind gave it.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((MainPageBatHolder) holder).mainBatCityStart.setText(list.get(position).getStartCityName());
        ((MainPageBatHolder) holder).mainBatCityEnd.setText(list.get(position).getEndCityName());
        ((MainPageBatHolder) holder).mainBatTopText.setText("车辆台数: " + list.get(position).getCarCount() + "台");
        ((MainPageBatHolder) holder).mainBatCenterText.setText("到达时间 " + TimeUtil.getTime("" + list.get(position).getExpectTime()));
        ((MainPageBatHolder) holder).mainBatBottomText.setText("￥" + nf.format(list.get(position).getPrice()));
        ((MainPageBatHolder) holder).mainBatBottomText.setVisibility(View.INVISIBLE);
        // isJoin is compared as an exact string, so any value other than "NO" goes to the joined
        // branch. A null value throws NullPointerException.
        if (list.get(position).getIsJoin().equals("NO")) {
            // Both bounds are inclusive here. With start=1000 and end=2000, a current time of 1000
            // or 2000 counts as running.
            if (list.get(position).getCurrentTime() - list.get(position).getStartTime() >= 0 && list.get(position).getEndTime() - list.get(position).getCurrentTime() >= 0) {
                //抢单进行中，我要承运按钮可用亮色
                ((MainPageBatHolder) holder).mainBatCommitButton.setClickable(true);
                ((MainPageBatHolder) holder).mainBatCommitButton.setTag("1_" + list.get(position).getAuctionId());
                ((MainPageBatHolder) holder).mainBatCommitButton.setBackgroundResource(R.drawable.button_circle2);
                ((MainPageBatHolder) holder).mainBatTimeH.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeStart.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeKaiQiang.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeM.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeCode.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatRightImage.setVisibility(View.VISIBLE);
                ((MainPageBatHolder) holder).mainBatRightText.setVisibility(View.VISIBLE);
                ((MainPageBatHolder) holder).mainBatRightText.setText("抢单中");
                ((MainPageBatHolder) holder).mainBatCommitButton.setText("我要承运");
                ((MainPageBatHolder) holder).mainBatBottomText.setTextColor(Color.parseColor("#FD4F5C"));
                // Feeds the time left until the end into the shared loop. The loop then waits no
                // longer than this row's remaining time before asking for a refresh, so the list
                // is reloaded about when this auction closes.
                daojishi(TimeUtil.getTimeSecond("" + (list.get(position).getEndTime() - list.get(position).getCurrentTime())));
                ((MainPageBatHolder) holder).mainBatCommitButton.setOnClickListener(new View.OnClickListener() {
                    // Button taps for a running, unjoined auction open the detail screen. This
                    // listener stays on the button when the holder is later rebound in another
                    // state.
                    @Override
                    public void onClick(View v) {
                        // Any exception from parsing the tag or starting the activity is
                        // swallowed, so a malformed tag makes the tap do nothing.
                        try {
                            Intent intent = new Intent(context, OrderBatInfoActivity.class);
                            // Reads the row view's tag, which the end of onBindViewHolder copies
                            // from this button, so in this state it is "1_<auctionId>". Index 1
                            // gives the id and index 0 gives status 1. An id that does not fit in
                            // an int makes parseInt throw into the catch.
                            intent.putExtra("auctionId", Integer.parseInt(holder.itemView.getTag().toString().split("_")[1]));
                            intent.putExtra("status", Integer.parseInt(holder.itemView.getTag().toString().split("_")[0]));
                            // Start and end times are sent as decimal strings built by
                            // concatenation, not as long extras, so the receiving screen must read
                            // them as strings.
                            intent.putExtra("startTime", "" + list.get(position).getStartTime());
                            intent.putExtra("endTime", "" + list.get(position).getEndTime());
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                });
            } else if (list.get(position).getCurrentTime() - list.get(position).getStartTime() < 0) {
                //抢单未开始，我要承运按钮禁用灰色，开抢时间显示“今天”或日期
                ((MainPageBatHolder) holder).mainBatCommitButton.setClickable(false);
                ((MainPageBatHolder) holder).mainBatCommitButton.setText("我要承运");
                ((MainPageBatHolder) holder).mainBatCommitButton.setBackgroundResource(R.drawable.button_circle_hui);
                ((MainPageBatHolder) holder).mainBatCommitButton.setTextColor(Color.WHITE);
                ((MainPageBatHolder) holder).mainBatCommitButton.setTag("6_" + list.get(position).getAuctionId());
                ((MainPageBatHolder) holder).mainBatTimeH.setVisibility(View.VISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeH.setText(TimeUtil.getHour("" + list.get(position).getStartTime()));
                ((MainPageBatHolder) holder).mainBatTimeStart.setVisibility(View.VISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeKaiQiang.setVisibility(View.VISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeM.setVisibility(View.VISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeM.setText(TimeUtil.getMinute("" + list.get(position).getStartTime()));
                // Before the start, the countdown targets the opening time instead, so the list
                // refreshes around when bidding opens.
                daojishi(TimeUtil.getTimeSecond("" + (list.get(position).getStartTime() - list.get(position).getCurrentTime())));
                // TimeUtil.isToday gets the current time first and the start time second. When it
                // is true, "今天" and red accents are used. Otherwise the TimeUtil.getYueRi text is
                // shown in dark text over the blacktime background.
                if (TimeUtil.isToday("" + list.get(position).getCurrentTime(), "" + list.get(position).getStartTime())) {
                    ((MainPageBatHolder) holder).mainBatTimeStart.setText("今天");
                    ((MainPageBatHolder) holder).mainBatTimeStart.setTextColor(Color.parseColor("#FD4F5C"));
                    ((MainPageBatHolder) holder).mainBatTimeH.setBackgroundColor(Color.parseColor("#FD4F5C"));
                    ((MainPageBatHolder) holder).mainBatTimeM.setBackgroundColor(Color.parseColor("#FD4F5C"));
                    ((MainPageBatHolder) holder).mainBatTimeH.setTextColor(Color.parseColor("#FFFFFF"));
                    ((MainPageBatHolder) holder).mainBatTimeM.setTextColor(Color.parseColor("#FFFFFF"));
                    ((MainPageBatHolder) holder).mainBatTimeCode.setTextColor(Color.parseColor("#FD4F5C"));
                    ((MainPageBatHolder) holder).mainBatTimeKaiQiang.setTextColor(Color.parseColor("#FD4F5C"));
                } else {
                    ((MainPageBatHolder) holder).mainBatTimeStart.setText("" + TimeUtil.getYueRi("" + list.get(position).getStartTime()));
                    ((MainPageBatHolder) holder).mainBatTimeStart.setTextColor(Color.parseColor("#333333"));
                    ((MainPageBatHolder) holder).mainBatTimeH.setTextColor(Color.parseColor("#FFFFFF"));
                    ((MainPageBatHolder) holder).mainBatTimeH.setBackgroundResource(R.mipmap.blacktime);
                    ((MainPageBatHolder) holder).mainBatTimeM.setBackgroundResource(R.mipmap.blacktime);
                    ((MainPageBatHolder) holder).mainBatTimeM.setTextColor(Color.parseColor("#FFFFFF"));
                    ((MainPageBatHolder) holder).mainBatTimeCode.setTextColor(Color.parseColor("#333333"));
                    ((MainPageBatHolder) holder).mainBatTimeKaiQiang.setTextColor(Color.parseColor("#333333"));
                }
                ((MainPageBatHolder) holder).mainBatTimeCode.setVisibility(View.VISIBLE);
                ((MainPageBatHolder) holder).mainBatRightImage.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatRightText.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatBottomText.setTextColor(Color.parseColor("#CCCCCC"));
            } else if (list.get(position).getEndTime() - list.get(position).getCurrentTime() < 0) {
                //抢单结束，我要承运按钮禁用灰色，显示抢单结束，开抢时间隐藏
                ((MainPageBatHolder) holder).mainBatCommitButton.setClickable(false);
                ((MainPageBatHolder) holder).mainBatCommitButton.setText("我要承运");
                ((MainPageBatHolder) holder).mainBatCommitButton.setBackgroundResource(R.drawable.button_circle_hui);
                ((MainPageBatHolder) holder).mainBatCommitButton.setTextColor(Color.WHITE);
                ((MainPageBatHolder) holder).mainBatCommitButton.setTag("2_" + list.get(position).getAuctionId());
                ((MainPageBatHolder) holder).mainBatTimeH.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeStart.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeKaiQiang.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeM.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeCode.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatRightImage.setVisibility(View.VISIBLE);
                ((MainPageBatHolder) holder).mainBatRightText.setVisibility(View.VISIBLE);
                ((MainPageBatHolder) holder).mainBatRightText.setText("抢单结束");
                ((MainPageBatHolder) holder).mainBatRightImage.setImageResource(R.mipmap.end);
                ((MainPageBatHolder) holder).mainBatBottomText.setTextColor(Color.parseColor("#CCCCCC"));
            }
        } else {
            // Joined rows use strict comparisons, unlike the unjoined branch. With start=1000 and
            // end=2000, a current time of exactly 1000 or 2000 matches none of the three branches,
            // and the row keeps what its previous bind left.
            if (list.get(position).getCurrentTime() - list.get(position).getStartTime() > 0 && list.get(position).getEndTime() - list.get(position).getCurrentTime() > 0) {
                ((MainPageBatHolder) holder).mainBatCommitButton.setClickable(true);
                // The loop is fed the time left until the end, and the price turns red. Each
                // joinResult case below then makes the button unclickable again and sets the tag
                // to "3_<auctionId>".
                daojishi(TimeUtil.getTimeSecond("" + (list.get(position).getEndTime() - list.get(position).getCurrentTime())));
                ((MainPageBatHolder) holder).mainBatBottomText.setTextColor(Color.parseColor("#FD4F5C"));
                //投标未结束
                if (list.get(position).getJoinResult().equals("PROCESS")) {//抢单中
                    ((MainPageBatHolder) holder).mainBatCommitButton.setText("已投标");
                    ((MainPageBatHolder) holder).mainBatCommitButton.setTextColor(Color.WHITE);
                    ((MainPageBatHolder) holder).mainBatCommitButton.setBackgroundResource(R.drawable.button_circle_toubiao);
                    ((MainPageBatHolder) holder).mainBatCommitButton.setTag("3_" + list.get(position).getAuctionId());
                    ((MainPageBatHolder) holder).mainBatCommitButton.setClickable(false);
                    ((MainPageBatHolder) holder).mainBatTimeH.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatTimeStart.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatTimeKaiQiang.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatTimeM.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatTimeCode.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatRightImage.setVisibility(View.VISIBLE);
                    ((MainPageBatHolder) holder).mainBatRightText.setVisibility(View.VISIBLE);
                    ((MainPageBatHolder) holder).mainBatRightText.setText("抢单中");
                } else if (list.get(position).getJoinResult().equals("SUCCESS")) {//已中标
                    ((MainPageBatHolder) holder).mainBatCommitButton.setText("已中标");
                    ((MainPageBatHolder) holder).mainBatCommitButton.setTextColor(Color.WHITE);
                    ((MainPageBatHolder) holder).mainBatCommitButton.setBackgroundResource(R.drawable.button_circle_zhongbiao);
                    ((MainPageBatHolder) holder).mainBatCommitButton.setTag("3_" + list.get(position).getAuctionId());
                    ((MainPageBatHolder) holder).mainBatCommitButton.setClickable(false);
                    ((MainPageBatHolder) holder).mainBatTimeH.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatTimeStart.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatTimeKaiQiang.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatTimeM.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatTimeCode.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatRightImage.setVisibility(View.VISIBLE);
                    ((MainPageBatHolder) holder).mainBatRightText.setVisibility(View.VISIBLE);
                    ((MainPageBatHolder) holder).mainBatRightText.setText("");
                } else {//抢单失败
                    ((MainPageBatHolder) holder).mainBatCommitButton.setText("抢单失败");
                    ((MainPageBatHolder) holder).mainBatCommitButton.setTextColor(Color.WHITE);
                    ((MainPageBatHolder) holder).mainBatCommitButton.setBackgroundResource(R.drawable.button_circle_shibai);
                    ((MainPageBatHolder) holder).mainBatCommitButton.setTag("3_" + list.get(position).getAuctionId());
                    ((MainPageBatHolder) holder).mainBatCommitButton.setClickable(false);
                    ((MainPageBatHolder) holder).mainBatTimeH.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatTimeStart.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatTimeKaiQiang.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatTimeM.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatTimeCode.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatRightImage.setVisibility(View.VISIBLE);
                    ((MainPageBatHolder) holder).mainBatRightText.setVisibility(View.VISIBLE);
                    ((MainPageBatHolder) holder).mainBatRightText.setText("");
                    ((MainPageBatHolder) holder).mainBatRightImage.setImageResource(R.mipmap.end);

                }

            } else if (list.get(position).getCurrentTime() - list.get(position).getStartTime() < 0) {
                //投标未开始
                daojishi(TimeUtil.getTimeSecond("" + (list.get(position).getStartTime() - list.get(position).getCurrentTime())));
                ((MainPageBatHolder) holder).mainBatCommitButton.setClickable(false);
                ((MainPageBatHolder) holder).mainBatCommitButton.setTag("" + list.get(position).getAuctionId());
                ((MainPageBatHolder) holder).mainBatCommitButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
                ((MainPageBatHolder) holder).mainBatTimeH.setVisibility(View.VISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeH.setText(TimeUtil.getHour("" + list.get(position).getStartTime()));
                ((MainPageBatHolder) holder).mainBatTimeStart.setVisibility(View.VISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeKaiQiang.setVisibility(View.VISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeM.setVisibility(View.VISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeM.setText(TimeUtil.getMinute("" + list.get(position).getStartTime()));
                // In the today case only the texts and text colours change. mainBatTimeStart's
                // colour and the hour and minute backgrounds are left as an earlier bind set them.
                // The button tag in this state is the bare auction id, with no status prefix.
                if (TimeUtil.isToday("" + list.get(position).getCurrentTime(), "" + list.get(position).getStartTime())) {
                    ((MainPageBatHolder) holder).mainBatTimeStart.setText("今天");
                    ((MainPageBatHolder) holder).mainBatTimeH.setTextColor(Color.parseColor("#FFFFFF"));
                    ((MainPageBatHolder) holder).mainBatTimeM.setTextColor(Color.parseColor("#FFFFFF"));
                    ((MainPageBatHolder) holder).mainBatTimeCode.setTextColor(Color.parseColor("#FD4F5C"));
                    ((MainPageBatHolder) holder).mainBatTimeKaiQiang.setTextColor(Color.parseColor("#FD4F5C"));
                } else {
                    ((MainPageBatHolder) holder).mainBatTimeStart.setText("" + TimeUtil.getYueRi("" + list.get(position).getStartTime()));
                    ((MainPageBatHolder) holder).mainBatTimeStart.setTextColor(Color.parseColor("#333333"));
                    ((MainPageBatHolder) holder).mainBatTimeH.setTextColor(Color.parseColor("#FFFFFF"));
                    ((MainPageBatHolder) holder).mainBatTimeH.setBackgroundResource(R.mipmap.blacktime);
                    ((MainPageBatHolder) holder).mainBatTimeM.setTextColor(Color.parseColor("#FFFFFF"));
                    ((MainPageBatHolder) holder).mainBatTimeM.setBackgroundResource(R.mipmap.blacktime);
                    ((MainPageBatHolder) holder).mainBatTimeCode.setTextColor(Color.parseColor("#333333"));
                    ((MainPageBatHolder) holder).mainBatTimeKaiQiang.setTextColor(Color.parseColor("#333333"));
                }
                ((MainPageBatHolder) holder).mainBatTimeCode.setVisibility(View.VISIBLE);
                ((MainPageBatHolder) holder).mainBatRightImage.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatRightText.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatBottomText.setTextColor(Color.parseColor("#CCCCCC"));
            } else if (list.get(position).getEndTime() - list.get(position).getCurrentTime() < 0) {
                //投标已结束
                ((MainPageBatHolder) holder).mainBatCommitButton.setClickable(false);
                ((MainPageBatHolder) holder).mainBatTimeH.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeStart.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeKaiQiang.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeM.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatTimeCode.setVisibility(View.INVISIBLE);
                ((MainPageBatHolder) holder).mainBatRightImage.setVisibility(View.VISIBLE);
                ((MainPageBatHolder) holder).mainBatRightText.setVisibility(View.VISIBLE);
                ((MainPageBatHolder) holder).mainBatRightText.setText("抢单结束");
                ((MainPageBatHolder) holder).mainBatRightImage.setImageResource(R.mipmap.end);
                ((MainPageBatHolder) holder).mainBatCommitButton.setText("我要承运");
                ((MainPageBatHolder) holder).mainBatBottomText.setTextColor(Color.parseColor("#CCCCCC"));
                ((MainPageBatHolder) holder).mainBatCommitButton.setBackgroundResource(R.drawable.button_circle_hui);
                // joinResult overrides the generic ended state set just above: PROCESS gives tag
                // "3_", SUCCESS gives "4_" and FAILED gives "5_". For any other value this branch
                // sets no tag, so the previous one stays.
                if (list.get(position).getJoinResult().equals("PROCESS")) {//抢单中
                    ((MainPageBatHolder) holder).mainBatCommitButton.setText("已投标");
                    ((MainPageBatHolder) holder).mainBatCommitButton.setTextColor(Color.WHITE);
                    ((MainPageBatHolder) holder).mainBatCommitButton.setBackgroundResource(R.drawable.button_circle_toubiao);
                    ((MainPageBatHolder) holder).mainBatCommitButton.setTag("3_" + list.get(position).getAuctionId());
                    ((MainPageBatHolder) holder).mainBatCommitButton.setClickable(false);
                    ((MainPageBatHolder) holder).mainBatTimeH.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatTimeStart.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatTimeKaiQiang.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatTimeM.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatTimeCode.setVisibility(View.INVISIBLE);
                    ((MainPageBatHolder) holder).mainBatRightImage.setVisibility(View.VISIBLE);
                    ((MainPageBatHolder) holder).mainBatRightText.setVisibility(View.VISIBLE);
                } else if (list.get(position).getJoinResult().equals("SUCCESS")) {//已中标
                    ((MainPageBatHolder) holder).mainBatCommitButton.setText("已中标");
                    ((MainPageBatHolder) holder).mainBatCommitButton.setTextColor(Color.WHITE);
                    ((MainPageBatHolder) holder).mainBatCommitButton.setBackgroundResource(R.drawable.button_circle_zhongbiao);
                    ((MainPageBatHolder) holder).mainBatCommitButton.setTag("4_" + list.get(position).getAuctionId());
                } else if (list.get(position).getJoinResult().equals("FAILED")) {//抢单失败
                    ((MainPageBatHolder) holder).mainBatCommitButton.setText("抢单失败");
                    ((MainPageBatHolder) holder).mainBatCommitButton.setTextColor(Color.WHITE);
                    ((MainPageBatHolder) holder).mainBatCommitButton.setBackgroundResource(R.drawable.button_circle_shibai);
                    ((MainPageBatHolder) holder).mainBatCommitButton.setTag("5_" + list.get(position).getAuctionId());
                    ((MainPageBatHolder) holder).mainBatRightImage.setImageResource(R.mipmap.end);
                }
                ((MainPageBatHolder) holder).mainBatBottomText.setTextColor(Color.parseColor("#CCCCCC"));
            }
        }

        // Copies the button tag onto the whole row, so the button listener and anything reading
        // itemView's tag see the same string. It must run after the branches above, because they
        // are what set the button tag.
        holder.itemView.setTag(((MainPageBatHolder) holder).mainBatCommitButton.getTag());
        // New listeners are created on every bind and replace the previous ones on a recycled
        // view. When no listener is set, a recycled row keeps listeners from its earlier bind.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time through getLayoutPosition rather than
                    // captured at bind time, so it matches the row's current place after items
                    // move without a rebind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so Android can also
                    // deliver the ordinary click to onItemClick when the finger lifts.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so the count follows any change to that list.
        // RecyclerView still needs a notify call to rebind rows.
        return list.size();
    }

    /**
     * Keeps dinshi at the shortest wait seen and starts the shared loop if none is running.
     * Example: dinshi=0, then bind 120 gives 120; binding 300 keeps 120; binding 40 gives 40. A
     * dinshi at or below zero is simply replaced. While dinshi is positive, a smaller argument
     * wins even when it is zero or negative.
     */
    void daojishi(long dingship) {
        if (dinshi > 0) {
            if (dinshi >= dingship)
                dinshi = dingship;
        } else dinshi = dingship;
        // Only one loop runs at a time. Later calls only lower dinshi, and the running loop reads
        // the new value on its next tick.
        if (runnable == null) {
            // A no-argument Handler binds to the calling thread's Looper. onBindViewHolder runs on
            // the main thread, so the ticks and the refresh notice run there too.
            final Handler handler = new Handler();


            // The task captures this adapter's context and noticeInterface, so the refresh goes to
            // whichever adapter started the loop, even if another adapter fed dinshi later.
            runnable = new Runnable() {
                @Override
                public void run() {
                    // When the hosting Activity is finishing, the loop stops without a refresh and
                    // clears both statics, so the next adapter starts from zero. A context that is
                    // not an Activity skips this check.
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        runnable = null;
                        dinshi = 0L;
                        return;
                    }

                    // Trace with dinshi=12: tick 1 sees 12 and reposts, leaving 7. Tick 2 sees 7,
                    // leaving 2. Tick 3 sees 2, leaving -3. Tick 4 sees -3, clears runnable and
                    // asks for a refresh, about 20 seconds after the loop began.
                    if (dinshi > 0) {
                        handler.postDelayed(this, 1000 * 5);
                    } else {
                        // runnable is cleared before the notice, so binds triggered by the refresh
                        // can start a fresh loop through daojishi.
                        runnable = null;
                        noticeInterface.notice("refresh", "refresh");
                    }
                    // The subtraction runs on every tick, including the last one, so dinshi ends
                    // negative (-8 in the trace above). The next daojishi call then overwrites it
                    // because it is not above zero.
                    dinshi -= 5;
                }
            };
            // The first tick comes 5 seconds after the loop starts, not immediately, so a refresh
            // always waits at least one tick.
            handler.postDelayed(runnable, 1000 * 5);
        }

    }


    /**
     * Callback for whole-row taps and long presses. The position passed is the holder's layout
     * position when the event happens.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        /**
         * Called on long press. Because the long-press handler returns false, onItemClick can
         * follow it for the same gesture.
         */
        void onItemLongClick(View view, int position);
    }
}
