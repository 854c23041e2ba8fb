/*
 * Renders CarInfo.CarInfoListBean entries as cards from item_orderdetail: a VIN line, a title, an
 * image loaded by Glide and a row of small coloured tag labels built in code. The nested
 * ViewHolder finds the four views once per inflated row, and onBindViewHolder clears and rebuilds
 * the tag row on every bind, using createTextView for each label. Tags appear in a fixed order:
 * valuation, new or used, drivable or not, distribution mode, then the optional pickup and
 * delivery methods.
 */
package com.zenrorex.logistics.order.adapter;

import android.content.Context;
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {
    LayoutInflater inflater;
    List<CarInfo.CarInfoListBean> list;
    OrderDetailAdapter.ViewHolder mainPageSingleHolder;
    NumberFormat nf = new DecimalFormat("##0.00");
    private Context context;
    //构造函数
    public OrderDetailAdapter(Context context,  List<CarInfo.CarInfoListBean> list) {
        this.context =context;
        this.list = list;
        inflater = LayoutInflater.from(this.context);
    }

    //条目点击回调接口
    public interface OnItemClickLitener{
        void onItemClick(View view, int pos);
        void onItemLongClick(View view, int pos);

    }
    //OnItemClickLitener的成员
    private OnItemClickLitener mOnItemClickLitener;

    //mOnItemClickLitener的setting方法
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;

    }
    //onCreateViewHolder创建ViewHolder方法
    @Override
    public OrderDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view=inflater.inflate(R.layout.item_orderdetail,viewGroup,false);
        mainPageSingleHolder = new OrderDetailAdapter.ViewHolder(view);
        return mainPageSingleHolder ;
    }

    //配置items的显示(每项Item)
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(OrderDetailAdapter.ViewHolder viewHolder, final int i) {
        //通过参数viewholder和position获得View,并且填充数据
        CarInfo.CarInfoListBean info = list.get(i);
        viewHolder.tvVin.setText("车架号: "+info.getVin());
        viewHolder.tvTitle.setText(info.getCarTitle());
        // Glide loads the default image into the ImageView and shows icon_default_img if the load
        // fails.
        Glide.with(context).load(info.getDefaultImg()).error(R.drawable.icon_default_img).into(viewHolder.ivImg);
        viewHolder.tvTitle.setText(info.getCarTitle());
        // Holders are recycled, so the tag row is emptied first; without this each rebind would
        // append another full set of tags.
        viewHolder.llTabs.removeAllViews();
        TextView tv = createTextView();
        tv.setBackgroundColor(Color.parseColor("#FF1493"));
        // Valuation is divided by 10000 and shown with two decimals and the 万 suffix, so 123456
        // becomes 12.35万, using the default locale's decimal separator.
        tv.setText(String.format("%.2f万", info.getValuation()/10000f));
        viewHolder.llTabs.addView(tv);
        tv = createTextView();
        tv.setBackgroundColor(Color.parseColor("#FF8A00"));
        // Only 0 and 1 set a label; any other value still adds this tag, but with empty text.
        switch (info.getIsNew()){
            case 0:tv.setText("二手车");break;
            case 1:tv.setText("新车");break;
        }
        viewHolder.llTabs.addView(tv);
        tv = createTextView();
        tv.setBackgroundColor(Color.parseColor("#FF680D"));
        // 0 shows not drivable and 1 drivable; other values add an empty tag as above.
        switch (info.getState()){
            case 0:tv.setText("不能开");break;
            case 1:tv.setText("能开");break;
        }
        viewHolder.llTabs.addView(tv);
        tv = createTextView();
        tv.setBackgroundColor(Color.parseColor("#FF680D"));
        // Only codes 1 to 4 add a tag (door-to-door, door-to-point, point-to-door,
        // point-to-point); any other code adds nothing, and the created view is simply dropped.
        switch (info.getDistribut()){
            case 1:
                tv.setText("门到门");
                viewHolder.llTabs.addView(tv);
                break;
            case 2:
                tv.setText("门到点");
                viewHolder.llTabs.addView(tv);
                break;
            case 3:
                tv.setText("点到门");
                viewHolder.llTabs.addView(tv);
                break;
            case 4:
                tv.setText("点到点");
                viewHolder.llTabs.addView(tv);
                break;
        }

        // 0 means no pickup tag; 1 labels flatbed pickup, and every other non-zero value labels
        // designated-driver pickup.
        if(info.getPickFromStore()!=0){
            tv = createTextView();
            tv.setBackgroundColor(Color.parseColor("#00C262"));
            if(info.getPickFromStore()==1) {
                tv.setText("板车提车");
            }else{
                tv.setText("代驾提车");
            }
            viewHolder.llTabs.addView(tv);
        }
        // Same scheme for delivery: 0 adds nothing, 1 is flatbed delivery, any other non-zero
        // value is designated-driver delivery.
        if(info.getSendToStore()!=0){
            tv = createTextView();
            tv.setBackgroundColor(Color.parseColor("#18BAEE"));
            if(info.getSendToStore()==1) {
                tv.setText("板车送车");
            }else{
                tv.setText("代驾送车");
            }
            viewHolder.llTabs.addView(tv);

        }

    }

    /**
     * Row count is the current size of the list given to the constructor.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Builds one fresh tag label per call: white 10sp text with 5 and 2 pixel padding, centred in
     * the row, with a 10 pixel right margin that spaces it from the next tag.
     */
    private TextView createTextView(){
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(5,2,5,2);

        tv.setTextSize(10);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.rightMargin = 10;
        tv.setLayoutParams(lp);
        return tv;
    }

    /**
     * Holds the four views looked up by id in item_orderdetail, so binding does no view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvVin;
        public LinearLayout llTabs;
        public ImageView ivImg;

        public ViewHolder(View itemView) {
            super(itemView);
            llTabs = itemView.findViewById(R.id.llTabs);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvVin = itemView.findViewById(R.id.tvVin);
            ivImg = itemView.findViewById(R.id.ivImg);
        }
    }
}
