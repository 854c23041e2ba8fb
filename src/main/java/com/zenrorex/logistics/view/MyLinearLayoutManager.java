/*
 * LinearLayoutManager subclass that only forwards the context constructor and adds no behavior.
 */
package com.zenrorex.logistics.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
