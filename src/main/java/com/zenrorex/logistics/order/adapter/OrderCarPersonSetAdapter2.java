/*
 * Displays OrderCarPersonSetModle entries in read-only rows inflated from
 * order_car_person_get_item2 through the shared OrderCarPersonGetHolder. Binding fills name, phone
 * and identification and tags the call view with the mobile number, but registers no click
 * handlers. The list is stored by reference, so the host must notify the adapter after changing
 * it.
 */
package com.zenrorex.logistics.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.model.OrderCarPersonSetModle;
import com.zenrorex.logistics.order.holder.OrderCarPersonGetHolder;
import com.zenrorex.logistics.view.NoticeInterface;

import java.util.List;

public class OrderCarPersonSetAdapter2 extends RecyclerView.Adapter {
    OrderCarPersonGetHolder orderCarPersonGetHolder;
    LayoutInflater inflater;
    List<OrderCarPersonSetModle> list;
    NoticeInterface noticeInterface;
    private Context context;

    //构造函数
    public OrderCarPersonSetAdapter2(Context mainFragment, List<OrderCarPersonSetModle> list,
                                     NoticeInterface noticeInterface) {
        this.noticeInterface = noticeInterface;
        inflater = LayoutInflater.from(mainFragment);
        this.list = list;
        context = mainFragment;
    }

    //条目点击回调接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);

    }

    //OnItemClickLitener的成员
    private OrderCarPersonSetAdapter.OnItemClickLitener mOnItemClickLitener;

    //mOnItemClickLitener的setting方法
    public void setOnItemClickLitener(OrderCarPersonSetAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;

    }

    //onCreateViewHolder创建ViewHolder方法
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The second layout must contain every view that binding writes through
        // OrderCarPersonGetHolder: name, phone, card and call.
        View view = inflater.inflate(R.layout.order_car_person_get_item2, viewGroup, false);
        orderCarPersonGetHolder = new OrderCarPersonGetHolder(view);
        return orderCarPersonGetHolder;
    }

    //配置items的显示(每项Item)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        //通过参数viewholder和position获得View,并且填充数据
        ((OrderCarPersonGetHolder) viewHolder).orderCarPersonBanItemName.setText("" + list.get(i).getLogisticsUserName());
        ((OrderCarPersonGetHolder) viewHolder).orderCarPersonBanItemPhone.setText("" + list.get(i).getMobile());
        // Null, or text containing the substring null anywhere, such as "12null", leaves the card
        // empty; name and phone print null as text.
        if (list.get(i).getIdentification() != null) {
            if (list.get(i).getIdentification().contains("null")) {
                ((OrderCarPersonGetHolder) viewHolder).orderCarPersonBanItemCard.setText("");
            } else {
                ((OrderCarPersonGetHolder) viewHolder).orderCarPersonBanItemCard.setText("" + list.get(i).getIdentification());
            }
        } else {
            ((OrderCarPersonGetHolder) viewHolder).orderCarPersonBanItemCard.setText("");
        }
        ((OrderCarPersonGetHolder) viewHolder).orderCarPersonBanItemCall.setTag(list.get(i).getMobile());
    }


    /**
     * Zero rows for an empty list; size is read directly, so the list must not be null.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }


}
