/*
 * Caches the views of one swipeable RecyclerView row, each found by id once in the constructor:
 * three text fields in the main content, plus the SwipeLayout, its two text actions and the
 * content container that an adapter needs to wire swipe and click behaviour.
 */
package com.zenrorex.logistics.personal.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.daimajia.swipe.SwipeLayout;

public class PersonCarInfoHolder extends RecyclerView.ViewHolder {

    public TextView personCarName;
    public TextView personCarPhone;
    public TextView personCarCard;
    public SwipeLayout spLayout;
    public TextView tvModify;
    public TextView tvDelete;
    public LinearLayout llContent;
    public PersonCarInfoHolder(View itemView) {
        super(itemView);
        personCarName= (TextView) itemView.findViewById(R.id.personCarName);
        personCarPhone= (TextView) itemView.findViewById(R.id.personCarPhone);
        personCarCard= (TextView) itemView.findViewById(R.id.personCarCard);

        // The swipe views are looked up in the same row view, so the row layout must contain every
        // one of these ids or the matching field stays null.
        spLayout= (SwipeLayout) itemView.findViewById(R.id.spLayout);
        tvModify= (TextView) itemView.findViewById(R.id.tvModify);
        tvDelete= (TextView) itemView.findViewById(R.id.tvDelete);
        llContent= (LinearLayout) itemView.findViewById(R.id.ll_content);

    }
}
