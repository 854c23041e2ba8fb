/*
 * Caches the views of one car_get_item cell. OrderGetCarScratchAdapter loads photos into
 * getCarItemImage, sets the placeholder label on getCarItemText, and uses getCarItemAdd both as
 * the tap target and as the carrier of the slot tag.
 */
package com.zenrorex.logistics.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;

public class OrderGetCarHolder extends RecyclerView.ViewHolder {
    public TextView getCarItem;
    public ImageView getCarItemAdd;
    public TextView getCarItemText;
    public ImageView getCarItemImage;
    public OrderGetCarHolder(View itemView) {
        super(itemView);
        getCarItem = (TextView) itemView.findViewById(R.id.getCarItem);
        getCarItemAdd = (ImageView) itemView.findViewById(R.id.getCarItemAdd);
        getCarItemText = (TextView) itemView.findViewById(R.id.getCarItemText);
        getCarItemImage = (ImageView) itemView.findViewById(R.id.getCarItemImage);
    }
}
