/*
 * Caches the four text views of one RecyclerView row, looking each up by id once when the holder
 * is created so an adapter can set their text on every bind.
 */
package com.zenrorex.logistics.personal.money.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenrorex.logistics.R;

public class PersonShouYiHolder extends RecyclerView.ViewHolder {
    public TextView moneyListLeftTop;
    public TextView moneyListLeftCenter;
    public TextView moneyListLeftBottom;
    public TextView moneyListRightTop;
    public PersonShouYiHolder(View itemView) {
        super(itemView);
        // Each cast assumes the inflated row defines this id as a TextView; if the id is absent
        // from the row, the field stays null.
        moneyListLeftTop = (TextView) itemView.findViewById(R.id.moneyListLeftTop);
        moneyListLeftCenter = (TextView) itemView.findViewById(R.id.moneyListLeftCenter);
        moneyListLeftBottom = (TextView) itemView.findViewById(R.id.moneyListLeftBottom);
        moneyListRightTop = (TextView) itemView.findViewById(R.id.moneyListRightTop);
    }
}
