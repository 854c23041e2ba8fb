/*
 * Caches the left and right TextViews and the right ImageView of one RecyclerView row, found by id
 * once when the holder is created so an adapter can fill them directly.
 */
package com.zenrorex.logistics.personal.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;

public class PersonBagHolder extends RecyclerView.ViewHolder {

    public TextView  personBagLeftText;
    public TextView personBagRightText;
    public ImageView personBagRightImage;
    public PersonBagHolder(View itemView) {
        super(itemView);
        personBagLeftText= (TextView) itemView.findViewById(R.id.personBagLeftText);
        personBagRightText= (TextView) itemView.findViewById(R.id.personBagRightText);
        // The image is looked up under the personInfoRightImage id, so the row layout must give
        // its image that id or this field stays null.
        personBagRightImage= (ImageView) itemView.findViewById(R.id.personInfoRightImage);

    }
}
