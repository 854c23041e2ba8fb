/*
 * Shows OrderCarPersonGetModle entries as editable rows with call, modify and delete buttons,
 * inflated from order_car_person_get_item. Row data comes from the list passed in, while the
 * buttons report back to the host through NoticeInterface.notice with an action key and the bound
 * position as a string. The type given at construction picks the key family: 1 gives modifyT1 and
 * delete1, any other value gives modifyT11 and delete11. On delete, the matching static list in
 * OrderCarPerson, listGet or listDaiJia, loses the item at that position before the notice is
 * sent.
 */
package com.zenrorex.logistics.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.model.OrderCarPersonGetModle;
import com.zenrorex.logistics.order.OrderCarPerson;
import com.zenrorex.logistics.order.holder.OrderCarPersonGetHolder;
import com.zenrorex.logistics.view.NoticeInterface;

import java.util.List;

public class OrderCarPersonGetAdapter extends RecyclerView.Adapter {
    OrderCarPersonGetHolder orderCarPersonGetHolder;
    LayoutInflater inflater;
    List<OrderCarPersonGetModle> list;
    NoticeInterface noticeInterface;
    /**
     * Chooses which action keys and which OrderCarPerson static list the buttons use; only 1 is
     * tested, so every other value takes the second branch.
     */
    int type;
    private Context context;

    //构造函数
    public OrderCarPersonGetAdapter(Context mainFragment, List<OrderCarPersonGetModle> list,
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
    private OnItemClickLitener mOnItemClickLitener;

    //mOnItemClickLitener的setting方法
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;

    }

    //onCreateViewHolder创建ViewHolder方法
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.order_car_person_get_item, viewGroup, false);
        orderCarPersonGetHolder = new OrderCarPersonGetHolder(view);
        return orderCarPersonGetHolder;
    }

    //配置items的显示(每项Item)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        //1.通过参数viewholder和position获得View,并且填充数据
        //2.为拨号、修改、删除按钮配置点击事件
        ((OrderCarPersonGetHolder) viewHolder).orderCarPersonBanItemName.setText("" + list.get(i).getLogisticsUserName());
        ((OrderCarPersonGetHolder) viewHolder).orderCarPersonBanItemPhone.setText("" + list.get(i).getMobile());
        // Null, or any identification containing the substring null such as "null", shows blank;
        // name and phone are not filtered, so a null there prints as null.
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
        ((OrderCarPersonGetHolder) viewHolder).orderCarPersonBanItemCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read back from the tag set on this button during binding, so for a
                // mobile of 123 the URI is tel:123; ACTION_DIAL opens the dialer with it filled in
                // rather than placing the call.
                Intent intent1 = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + view.getTag()));
                // NEW_TASK lets startActivity run when the stored context is not an Activity.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }
        });
        ((OrderCarPersonGetHolder) viewHolder).orderCarPersonBanItemModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i is the position captured when this row was bound, sent as a decimal string, so
                // row 2 sends "2".
                if (type == 1) {
                    noticeInterface.notice("modifyT1", i + "");
                } else {
                    noticeInterface.notice("modifyT11", i + "");
                }
            }
        });
        ((OrderCarPersonGetHolder) viewHolder).orderCarPersonBanItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    // The item is removed from the static list before notice runs, so the host
                    // already sees the shortened list when it handles delete1; this adapter's own
                    // list shrinks only if it is that same list object.
                    OrderCarPerson.listGet.remove(i);
                    noticeInterface.notice("delete1", i + "");
                } else {
                    OrderCarPerson.listDaiJia.remove(i);
                    noticeInterface.notice("delete11", i + "");
                }
            }
        });
    }


    /**
     * Row count is the size of the list handed to the constructor.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }


}
