/*
 * Screen that adds nothing to its base class: onCreate only forwards to the parent and sets no
 * layout.
 */
package com.zenrorex.logistics.order;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valvarel.psbccore.core.PSBCBase;

public class OrderBanChe extends PSBCBase {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
