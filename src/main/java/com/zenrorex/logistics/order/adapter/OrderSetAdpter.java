/*
 * Shows a fixed two-row filter list. Row 0 is the departure-city filter and row 1 the
 * destination-city filter, each with its own circle icon. An empty city name is shown as "全国"
 * (nationwide). Both rows read the MainPageSetModle when they are bound, so changes to the model
 * appear after a rebind. Row taps go to the optional OnItemClickLitener together with the row
 * position.
 */
package com.zenrorex.logistics.order.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.model.MainPageSetModle;
import com.zenrorex.logistics.order.holder.OrderSetHolder;

public class OrderSetAdpter extends RecyclerView.Adapter {

    private Context context;
    private Drawable drawableStartCity;
    private Drawable drawableEndCity;
    MainPageSetModle mainPageSetModle;
    LayoutInflater inflater ;

    /**
     * This field keeps only the holder created most recently; binding works on the holder passed
     * in, not on this field.
     */
    OrderSetHolder orderSetHolder ;

    public OrderSetAdpter(Context _context , MainPageSetModle _mainPageSetModle){
        context = _context ;

        // Both icons are loaded once here and reused on every bind.
        drawableStartCity = ContextCompat.getDrawable(context,R.drawable.circle_start_city);
        drawableEndCity = ContextCompat.getDrawable(context,R.drawable.circle_end_city);

        mainPageSetModle = _mainPageSetModle ;

        inflater = LayoutInflater.from(_context);

    }


    /**
     * Stays null until setOnItemClickLitener is called, and while it is null taps are ignored.
     */
    private OnItemClickLitener  mOnItemClickLitener ;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the view the parent's layout params without
        // attaching it, because RecyclerView attaches item views itself.
        View view = inflater.inflate(R.layout.mission_set_item, parent, false);
        orderSetHolder = new OrderSetHolder(view);
        return orderSetHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The listener is replaced on every bind, and the position it reports is the one this row
        // was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //如果设置了回调，则回调点击事件
                if (mOnItemClickLitener != null)
                {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });
        switch (position){
            case 0:
                ((OrderSetHolder)holder).mainPageSetItemLeft.setText("只接这里出发的");
                ((OrderSetHolder)holder).mainPageSetItemLeft.setCompoundDrawablesWithIntrinsicBounds(drawableStartCity,null,null,null);
                // A zero-length name means no filter is set, so "全国" is shown in place of a city.
                if (mainPageSetModle.getStartCityName().length()==0){
                    ((OrderSetHolder)holder).mainPageSetItemRight.setText("全国");
                }else {
                    ((OrderSetHolder)holder).mainPageSetItemRight.setText(""+mainPageSetModle.getStartCityName());
                }
                break;
            case 1:
                ((OrderSetHolder)holder).mainPageSetItemLeft.setText("只接送达这里的");
                ((OrderSetHolder)holder).mainPageSetItemLeft.setCompoundDrawablesWithIntrinsicBounds(drawableEndCity,null,null,null);
                if (mainPageSetModle.getEndCityName().length()==0){
                    ((OrderSetHolder)holder).mainPageSetItemRight.setText("全国");
                }else {
                    ((OrderSetHolder)holder).mainPageSetItemRight.setText(""+mainPageSetModle.getEndCityName());
                }
                break;
            default:
                break;

        }
    }

    @Override
    public int getItemCount() {
        // The count is always two, so the default branch of the switch is never reached by this
        // adapter's own rows.
        return 2;
    }

    /**
     * Row-click callback; the position is 0 for the departure row and 1 for the destination row.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
