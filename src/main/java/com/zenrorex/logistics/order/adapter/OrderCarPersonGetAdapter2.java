/*
 * Displays OrderCarPersonGetModle entries in read-only rows inflated from
 * order_car_person_get_item2, sharing OrderCarPersonGetHolder with the editable adapter. Binding
 * fills name, phone and identification and stores the mobile number as the call view's tag, but
 * attaches no click handlers. The list is held by reference and read on every bind and count.
 */
package com.zenrorex.logistics.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.model.OrderCarPersonGetModle;
import com.zenrorex.logistics.order.holder.OrderCarPersonGetHolder;
import com.zenrorex.logistics.view.NoticeInterface;

import java.util.List;

public class OrderCarPersonGetAdapter2 extends RecyclerView.Adapter {
    OrderCarPersonGetHolder orderCarPersonGetHolder;
    LayoutInflater inflater;
    List<OrderCarPersonGetModle> list;
    NoticeInterface noticeInterface;
    int type;
    private Context context;

    //构造函数
    public OrderCarPersonGetAdapter2(Context mainFragment, List<OrderCarPersonGetModle> list,
                                     NoticeInterface noticeInterface, int type) {
        this.noticeInterface = noticeInterface;
        inflater = LayoutInflater.from(mainFragment);
        this.list = list;
        context = mainFragment;
        this.type = type;
    }

    //条目点击回调接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);

    }

    //OnItemClickLitener的成员
    private OrderCarPersonGetAdapter.OnItemClickLitener mOnItemClickLitener;

    //mOnItemClickLitener的setting方法
    public void setOnItemClickLitener(OrderCarPersonGetAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;

    }

    //onCreateViewHolder创建ViewHolder方法
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // This layout must supply the name, phone, card and call views that binding writes through
        // the shared holder, or those fields would be missing at bind time.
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
        // Null, or text containing the substring null anywhere, such as "null", leaves the card
        // field empty; otherwise the identification is shown as is.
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
     * An empty list yields zero rows; the list itself must be non-null because size is called on
     * it directly.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }


}
