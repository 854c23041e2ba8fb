/*
 * Shows a static layout whose back icon closes the activity.
 */
package com.zenrorex.logistics.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.zenrorex.logistics.R;
import com.valvarel.psbccore.core.BaseActivity;

public class QianDanXuZhiActivity extends BaseActivity {

    ImageView qiangdanxuzhiBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiangdanxuzhi);
        qiangdanxuzhiBack = (ImageView)findViewById(R.id.qiangdanxuzhiBack);
        qiangdanxuzhiBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QianDanXuZhiActivity.this.finish();
            }
        });
    }
}
