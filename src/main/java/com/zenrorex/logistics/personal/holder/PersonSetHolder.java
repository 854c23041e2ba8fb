/*
 * Caches the views of one RecyclerView row, found by id in the constructor: a SwitchView, left and
 * right TextViews and a right ImageView, so an adapter can choose which to show and fill them.
 */
package com.zenrorex.logistics.personal.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.view.SwitchView;

public class PersonSetHolder extends RecyclerView.ViewHolder {

    public SwitchView personSetSwitch;
    public TextView personSetLeftText;
    public TextView personSetRightText;
    public ImageView personSetRightImage;
    public PersonSetHolder(View itemView) {
        super(itemView);

        personSetSwitch= (SwitchView) itemView.findViewById(R.id.personSetSwitch);
        personSetLeftText= (TextView) itemView.findViewById(R.id.personSetLeftText);
        personSetRightText= (TextView) itemView.findViewById(R.id.personSetRightText);
        // The image is looked up under the personInfoRightImage id, so the row layout must use
        // that id for it.
        personSetRightImage= (ImageView) itemView.findViewById(R.id.personInfoRightImage);
    }
}
