/*
 * Lists people in order_car_person_ban_item rows with name, phone, ID number and licence plate,
 * plus buttons to dial, edit, delete and edit the bottom section. The dial button opens the phone
 * dialer itself. The edit, delete and bottom buttons each report a command string and the row's
 * position as text to the NoticeInterface passed to the constructor, leaving the follow-up to it.
 * The only change made here is the delete button's removal from the static OrderCarPerson.listBan.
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
import com.zenrorex.logistics.model.OrderCarPersonBanModle;
import com.zenrorex.logistics.order.OrderCarPerson;
import com.zenrorex.logistics.order.holder.OrderCarPersonBanHolder;
import com.zenrorex.logistics.view.NoticeInterface;

import java.util.List;

public class OrderCarPersonBanAdapter extends RecyclerView.Adapter {
    private Context context;
    //加载器
    LayoutInflater inflater;
    List<OrderCarPersonBanModle> list;
    OrderCarPersonBanHolder orderCarPersonBanHolder;
    NoticeInterface noticeInterface;
    public OrderCarPersonBanAdapter(Context context, List<OrderCarPersonBanModle> list, NoticeInterface noticeInterface) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.noticeInterface=noticeInterface;
        this.context=context;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.order_car_person_ban_item,parent, false);
        orderCarPersonBanHolder = new OrderCarPersonBanHolder(view);
        return orderCarPersonBanHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //设置值
        ((OrderCarPersonBanHolder) holder).orderCarPersonBanItemName.setText(""+list.get(position).getLogisticsUserName());
        ((OrderCarPersonBanHolder) holder).orderCarPersonBanItemPhone.setText(""+list.get(position).getMobile());
        // An identification that is null, or that contains the text "null" anywhere, is shown
        // blank.
        if (list.get(position).getIdentification() != null) {
            if (list.get(position).getIdentification().contains("null")) {
                ((OrderCarPersonBanHolder) holder).orderCarPersonBanItemCard.setText("");
            } else {
                ((OrderCarPersonBanHolder) holder).orderCarPersonBanItemCard.setText("" + list.get(position).getIdentification());
            }
        }else{
            ((OrderCarPersonBanHolder) holder).orderCarPersonBanItemCard.setText("");
        }
        // The plate label and value are written only when a license exists. Otherwise the row
        // keeps the layout's text, or for a recycled holder the previous person's plate.
        if(list.get(position).getLicense()!=null) {
            ((OrderCarPersonBanHolder) holder).orderCarPersonBanItemBottomLeft.setText("车牌号");
            ((OrderCarPersonBanHolder) holder).orderCarPersonBanItemBottomContent.setText("" + list.get(position).getLicense());
        }
        ((OrderCarPersonBanHolder) holder).orderCarPersonBanItemCall.setTag(list.get(position).getMobile());
        //拨打电话
        ((OrderCarPersonBanHolder) holder).orderCarPersonBanItemCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+v.getTag()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        //修改人员信息
        ((OrderCarPersonBanHolder) holder).orderCarPersonBanItemModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The commands are "modifyT2", "delete2" and "modifyB", each sent with the
                // bind-time position as a string; for example, the third row sends "2".
                noticeInterface.notice("modifyT2",""+position);
            }
        });
        //删除人员
        ((OrderCarPersonBanHolder) holder).orderCarPersonBanItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The person is removed from the static OrderCarPerson.listBan before the callback
                // runs, so the receiver already sees the shorter list. remove(int) throws if the
                // position is out of range.
                OrderCarPerson.listBan.remove(position);
                noticeInterface.notice("delete2",""+position);
            }
        });
        //修改底部信息
        ((OrderCarPersonBanHolder) holder).orderCarPersonBanItemBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeInterface.notice("modifyB",""+position);
            }
        });
        ((OrderCarPersonBanHolder) holder).orderCarPersonBanItemBottom.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
