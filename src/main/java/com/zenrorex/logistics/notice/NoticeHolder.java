/*
 * Holds the time text, content text and image of one notice row, looked up once by id in the
 * constructor. A RecyclerView adapter can then bind rows without searching the view tree again.
 */
package com.zenrorex.logistics.notice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;

public class NoticeHolder extends RecyclerView.ViewHolder {

    public TextView noticeItemTime;
    public TextView noticeItemContent;
    public ImageView noticeItemImage;

    public NoticeHolder(View itemView) {
        super(itemView);
        noticeItemTime = (TextView) itemView.findViewById(R.id.noticeItemTime);
        noticeItemContent = (TextView) itemView.findViewById(R.id.noticeItemContent);
        noticeItemImage = (ImageView) itemView.findViewById(R.id.noticeItemImage);
    }
}
