/*
 * Lists OrderCarPersonSetModle entries in editable rows built from order_car_person_get_item and
 * OrderCarPersonGetHolder, the same layout and holder that OrderCarPersonGetAdapter uses. Binding
 * fills name, phone and identification, tags the call button with the mobile number and wires
 * three buttons: call opens the dialer, while modify and delete only send modifyT3 or delete3 with
 * the row position to NoticeInterface. Delete changes no list here, so the host must remove the
 * item and refresh the adapter itself.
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
import com.zenrorex.logistics.model.OrderCarPersonSetModle;
import com.zenrorex.logistics.order.holder.OrderCarPersonGetHolder;
import com.zenrorex.logistics.view.NoticeInterface;

import java.util.List;

public class OrderCarPersonSetAdapter extends RecyclerView.Adapter {
    OrderCarPersonGetHolder orderCarPersonGetHolder;
    LayoutInflater inflater;
    List<OrderCarPersonSetModle> list;
    NoticeInterface noticeInterface;
    private Context context;

    //构造函数
    public OrderCarPersonSetAdapter(Context mainFragment, List<OrderCarPersonSetModle> list,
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
        // Null, or any identification containing the substring null such as "null", is shown as an
        // empty field; name and phone are not filtered.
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
                // The number comes from the button's tag, so a mobile of 123 dials tel:123;
                // ACTION_DIAL only opens the dialer with the number entered.
                Intent intent1 = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + view.getTag()));
                // NEW_TASK is needed when the stored context is not an Activity.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }
        });
        ((OrderCarPersonGetHolder) viewHolder).orderCarPersonBanItemModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is sent as text, for example row 0 sends "0";
                // the host resolves it against its own list.
                noticeInterface.notice("modifyT3", i + "");
            }
        });
        ((OrderCarPersonGetHolder) viewHolder).orderCarPersonBanItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal is left to the NoticeInterface handler; this adapter's list is not
                // touched.
                noticeInterface.notice("delete3", i + "");
            }
        });
    }


    /**
     * Row count tracks the current size of the list passed in.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }


}
