/*
 * Caches the views of one RecyclerView row, found by id when the holder is built: an
 * ImageViewPlus, a right-hand ImageView and left and right TextViews, so an adapter can bind each
 * one directly without searching the row.
 */
package com.zenrorex.logistics.personal.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.view.ImageViewPlus;

public class PersonInfoHolder extends RecyclerView.ViewHolder {

    public ImageViewPlus personInfoTouXiang;
    public TextView personInfoLeftText;
    public TextView personInfoRightText;
    public ImageView personInfoRightImage;
    public PersonInfoHolder(View itemView) {
        super(itemView);
        // The cast requires the layout's view under this id to be an ImageViewPlus.
        personInfoTouXiang= (ImageViewPlus) itemView.findViewById(R.id.personInfoTouXiang);
        personInfoRightImage= (ImageView) itemView.findViewById(R.id.personInfoRightImage);
        personInfoLeftText= (TextView) itemView.findViewById(R.id.personInfoLeftText);
        personInfoRightText=(TextView) itemView.findViewById(R.id.personInfoRightText);
    }
}
