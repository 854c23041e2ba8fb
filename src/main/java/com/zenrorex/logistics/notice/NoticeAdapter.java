/*
 * Binds a list of NoticeModle to RecyclerView rows from notice_item, showing the time, the message
 * and a read or unread dot. The list is held by reference, so the caller must call a notify method
 * after changing it. Taps are forwarded to the listener set by setOnItemClickLitener, if one is
 * set.
 */
package com.zenrorex.logistics.notice;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.model.NoticeModle;

import java.util.List;

/**
 * 通知/公告列表：时间、内容，已读为空心点、未读为实心点。行的 tag 是通知 id。
 */
public class NoticeAdapter extends RecyclerView.Adapter {
    LayoutInflater inflater;
    List<NoticeModle> list;
    private OnItemClickLitener mOnItemClickLitener;

    public NoticeAdapter(Activity context, List<NoticeModle> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeHolder(inflater.inflate(R.layout.notice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NoticeModle noticeModle = list.get(position);
        NoticeHolder noticeHolder = (NoticeHolder) holder;
        noticeHolder.noticeItemTime.setText(noticeModle.getMsgTime());
        noticeHolder.noticeItemContent.setText(noticeModle.getMsg());
        // Only the exact string "READ" counts as read. Null or any other value, such as "read",
        // shows the solid unread dot.
        noticeHolder.noticeItemImage.setImageResource("READ".equals(noticeModle.getNotifyStatus())
                ? R.drawable.shape_cicle : R.drawable.shape_cicle_solid);
        // The tag holds the notice id boxed as an Integer.
        holder.itemView.setTag(noticeModle.getId());
        // A new listener is set on each bind, replacing the one left from the row's previous
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (mOnItemClickLitener != null) {
                    // Passes the position captured when the row was bound.
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // list must not be null, because its size is read directly.
        return list.size();
    }
}
