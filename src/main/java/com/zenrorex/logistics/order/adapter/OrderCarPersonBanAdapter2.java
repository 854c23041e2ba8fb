/*
 * Binds a list of OrderCarPersonBanModle rows to read-only RecyclerView items inflated from
 * order_car_person_ban_item2, showing name, phone, identification text and, when one exists, a
 * licence plate. The list is kept by reference, so binding and getItemCount always read the
 * caller's current contents, and the caller must notify the adapter after changing it.
 * onCreateViewHolder builds each holder and onBindViewHolder fills it for a position.
 */
package com.zenrorex.logistics.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.model.OrderCarPersonBanModle;
import com.zenrorex.logistics.order.holder.OrderCarPersonBanHolder;
import com.zenrorex.logistics.view.NoticeInterface;

import java.util.List;

public class OrderCarPersonBanAdapter2 extends RecyclerView.Adapter {
    /**
     * Only keeps the most recently created holder; binding writes to the holder RecyclerView
     * passes in, not to this field.
     */
    OrderCarPersonBanHolder orderCarPersonBanHolder;
    LayoutInflater inflater;
    List<OrderCarPersonBanModle> list;
    NoticeInterface noticeInterface;
    private Context context;

    //构造函数
    public OrderCarPersonBanAdapter2(Context mainFragment, List<OrderCarPersonBanModle> list,
                                     NoticeInterface noticeInterface) {
        context = mainFragment;
        // The inflater is made once from the given context and reused by every onCreateViewHolder
        // call.
        inflater = LayoutInflater.from(mainFragment);
        this.list = list;
        this.noticeInterface = noticeInterface;
        this.context = mainFragment;
    }

    //条目点击回调接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);

    }

    //OnItemClickLitener的成员
    private OrderCarPersonBanAdapter.OnItemClickLitener mOnItemClickLitener;

    //mOnItemClickLitener的setting方法
    public void setOnItemClickLitener(OrderCarPersonBanAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;

    }

    //onCreateViewHolder创建ViewHolder方法
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.order_car_person_ban_item2, viewGroup, false);
        orderCarPersonBanHolder = new OrderCarPersonBanHolder(view);
        return orderCarPersonBanHolder;
    }

    //配置items的显示(每项Item)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        //通过参数viewholder和position获得View,并且填充数据
        ((OrderCarPersonBanHolder) viewHolder).orderCarPersonBanItemName.setText("" + list.get(i).getLogisticsUserName());
        ((OrderCarPersonBanHolder) viewHolder).orderCarPersonBanItemPhone.setText("" + list.get(i).getMobile());
        // Name and phone above use "" + value, which turns null into the visible text null;
        // identification is filtered instead: null, or any text containing the substring null such
        // as "null" or "12null", shows an empty field.
        if (list.get(i).getIdentification() != null) {
            if (list.get(i).getIdentification().contains("null")) {
                ((OrderCarPersonBanHolder) viewHolder).orderCarPersonBanItemCard.setText("");
            } else {
                ((OrderCarPersonBanHolder) viewHolder).orderCarPersonBanItemCard.setText("" + list.get(i).getIdentification());
            }
        } else {
            ((OrderCarPersonBanHolder) viewHolder).orderCarPersonBanItemCard.setText("");
        }
        // The plate label and value are written only when a licence exists; when it is null the
        // two bottom texts are left as the layout or an earlier bind of this recycled holder set
        // them.
        if (list.get(i).getLicense() != null) {
            ((OrderCarPersonBanHolder) viewHolder).orderCarPersonBanItemBottomLeft.setText("车牌号");
            ((OrderCarPersonBanHolder) viewHolder).orderCarPersonBanItemBottomContent.setText("" + list.get(i).getLicense());
        }

    }


    /**
     * Row count follows the live list size, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }


}
