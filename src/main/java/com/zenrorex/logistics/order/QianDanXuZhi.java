/*
 * Shows the bidding notice layout with a back image that closes the screen; it keeps no state of
 * its own and makes no requests.
 */
package com.zenrorex.logistics.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.zenrorex.logistics.R;
import com.valvarel.psbccore.core.PSBCBase;

/**
 * 抢单须知
 */

public class QianDanXuZhi extends PSBCBase {
    ImageView qiangdanxuzhiBack;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiangdanxuzhi);
        qiangdanxuzhiBack = (ImageView) findViewById(R.id.qiangdanxuzhiBack);
        // finish() only closes this screen, returning to whichever activity started it, such as
        // the auction detail screen.
        qiangdanxuzhiBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
