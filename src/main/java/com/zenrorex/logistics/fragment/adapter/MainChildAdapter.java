/*
 * Binds a list of CarInfo records to cards in a RecyclerView. onCreateViewHolder inflates
 * item_mainchild and ViewHolder caches its child views. onBindViewHolder then fills the route,
 * arrival time, vehicle count and image, colours the count, shows or hides the status icon, and
 * rebuilds a row of coloured tag labels made by createTextView. Tapping a card opens
 * OrderDetailActivity for that record's auction id.
 */
package com.zenrorex.logistics.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.model.CarInfo;
import com.zenrorex.logistics.order.OrderDetailActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class MainChildAdapter extends RecyclerView.Adapter<MainChildAdapter.ViewHolder> {

    /**
     * Replaced by the constructor argument, so the adapter reads the caller's list itself and
     * getItemCount reflects later changes made to it.
     */
    List<CarInfo> list = new ArrayList<>();
    private Context context;
    LayoutInflater inflater;
    /**
     * Holds only the most recently created holder, overwritten on every inflate.
     */
    ViewHolder mainPageSingleHolder;
    NumberFormat nf = new DecimalFormat("##0.00");
    private OnItemClickLitener mOnItemClickLitener;

    public MainChildAdapter(Context context, List<CarInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MainChildAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        View view = inflater.inflate(R.layout.item_mainchild, parent, false);
        mainPageSingleHolder = new ViewHolder(view);
        return mainPageSingleHolder;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(MainChildAdapter.ViewHolder holder, int position) {
        final CarInfo info = list.get(position);
        holder.tvStartCityName.setText(info.getStartCityName());
        holder.tvEndCityName.setText(info.getEndCityName());
        holder.tvTime.setText("到达时间:" + info.getExpectTime());
        holder.tvCount.setText(info.getCarCount() + "辆");
        // If the image URL fails to load, the bundled default drawable is shown instead.
        Glide.with(context).load(info.getDefaultImg()).error(R.drawable.icon_default_img).into(holder.ivImg);
        holder.tvTitle.setText(info.getCarTitle());
        // Only isBatch == 1 turns the count red; every other value, including 0, resets it to
        // grey, so a recycled red holder does not keep its colour.
        switch (info.getIsBatch()) {
            case 1:
                holder.tvCount.setTextColor(Color.RED);
                break;
            default:
                holder.tvCount.setTextColor(Color.parseColor("#999999"));
                break;
        }
        // The default branch hides the icon, which a recycled holder may still be showing from an
        // earlier row.
        switch (info.getIsJoin()) {
            case 1:
                holder.ivStatus.setVisibility(View.VISIBLE);
                holder.ivStatus.setImageResource(R.drawable.icon_chujia);
                break;
            default:
                holder.ivStatus.setVisibility(View.GONE);
        }
        // Holders are reused, so without clearing, each rebind would append its tags after the
        // previous row's tags.
        holder.llTabs.removeAllViews();
        TextView tv = createTextView();
        tv.setBackgroundColor(Color.parseColor("#FF1493"));
        // Values other than 0 or 1 still add a pink label, but with no text.
        switch (info.getIsNew()) {
            case 0:
                tv.setText("二手车");
                break;
            case 1:
                tv.setText("新车");
                break;
        }
        holder.llTabs.addView(tv);
        tv = createTextView();
        tv.setBackgroundColor(Color.parseColor("#FF8A00"));
        switch (info.getState()) {
            case 0:
                tv.setText("不能开");
                break;
            case 1:
                tv.setText("能开");
                break;
        }
        holder.llTabs.addView(tv);

        tv = createTextView();
        tv.setBackgroundColor(Color.parseColor("#FF680D"));
        // Delivery mode: 1 to 4 map to the four door/point combinations; any other value adds an
        // empty orange label.
        switch (info.getDistribut()) {
            case 1:
                tv.setText("门到门");
                break;
            case 2:
                tv.setText("门到点");
                break;
            case 3:
                tv.setText("点到门");
                break;
            case 4:
                tv.setText("点到点");
                break;
        }
        holder.llTabs.addView(tv);
        // 0 means no pickup tag; 1 gives the flatbed label, and any other nonzero value (for
        // example 2) gives the driver label.
        if (info.getPickFromStore() != 0) {
            tv = createTextView();
            tv.setBackgroundColor(Color.parseColor("#00C262"));
            if (info.getPickFromStore() == 1) {
                tv.setText("板车提车");
            } else {
                tv.setText("代驾提车");
            }
            holder.llTabs.addView(tv);
        }

        // Same rule as pickup: 0 adds nothing, 1 gives flatbed, any other nonzero value gives
        // driver.
        if (info.getSendToStore() != 0) {
            tv = createTextView();
            tv.setBackgroundColor(Color.parseColor("#18BAEE"));
            if (info.getSendToStore() == 1) {
                tv.setText("板车送车");
            } else {
                tv.setText("代驾送车");
            }
            holder.llTabs.addView(tv);
        }
        // A new listener is set on every bind so the captured info always matches the row
        // currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, OrderDetailActivity.class);
                // The id is concatenated with an empty string, so it is sent as a String extra;
                // for example, 42 becomes "42".
                i.putExtra("AuctionId", "" + info.getAuctionId());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llTabs;
        public TextView tvStartCityName, tvEndCityName, tvTitle, tvCount, tvTime;

        public ImageView ivStatus, ivImg;

        /**
         * Looks each child up once per inflated row, so rebinding does not repeat findViewById.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            llTabs = (LinearLayout) itemView.findViewById(R.id.llTabs);
            tvStartCityName = (TextView) itemView.findViewById(R.id.tvStartCityName);
            tvEndCityName = (TextView) itemView.findViewById(R.id.tvEndCityName);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvCount = (TextView) itemView.findViewById(R.id.tvCount);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            ivStatus = (ImageView) itemView.findViewById(R.id.ivStatus);
            ivImg = (ImageView) itemView.findViewById(R.id.ivImg);
        }
    }

    /**
     * Builds one tag label: -2 is WRAP_CONTENT, padding and right margin are raw pixels, and
     * setTextSize(10) is in sp. The 10 px margin spaces adjacent labels inside llTabs.
     */
    private TextView createTextView() {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(5, 2, 5, 2);
        tv.setTextSize(10);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER;
        lp.rightMargin = 10;
        tv.setLayoutParams(lp);
        return tv;
    }


    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
