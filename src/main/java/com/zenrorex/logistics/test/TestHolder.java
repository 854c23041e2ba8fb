/*
 * Holds a RecyclerView item view as-is, caching none of its children.
 */
package com.zenrorex.logistics.test;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TestHolder extends RecyclerView.ViewHolder {
    public TestHolder(View itemView) {
        super(itemView);
    }
}
