package com.zenrorex.logistics.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenrorex.logistics.R;

/**
 * Caches the two text views of a mission_set_item row. OrderSetAdpter puts the filter label and
 * its icon on the left view and the city, or "全国", on the right view.
 */
public class OrderSetHolder extends RecyclerView.ViewHolder {

    public TextView mainPageSetItemLeft;
    public TextView mainPageSetItemRight;


    public OrderSetHolder(View itemView) {
        super(itemView);

        mainPageSetItemLeft = (TextView) itemView.findViewById(R.id.mainPageSetItemLeft);
        mainPageSetItemRight = (TextView) itemView.findViewById(R.id.mainPageSetItemRight);


    }

}
