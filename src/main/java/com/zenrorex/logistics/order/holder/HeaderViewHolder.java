/*
 * Holds the two text views of the header_item layout. OrderGetCarScratchAdapter writes the section
 * title into headerItemName.
 */
package com.zenrorex.logistics.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenrorex.logistics.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView headerItem;
    public TextView headerItemName;

    public HeaderViewHolder(View itemView) {
        super(itemView);

        // findViewById returns null if the inflated layout lacks the id, and the failure then
        // surfaces only when a bind touches the field.
        headerItem = (TextView) itemView.findViewById(R.id.headerItem);
        headerItemName = (TextView) itemView.findViewById(R.id.headerItemName);
    }
}
