/*
 * Shows a single announcement passed in through the intent. onCreate binds its message, time and
 * title into three text views, and tapping the back image closes the screen.
 */
package com.zenrorex.logistics.notice;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.model.NoticeModle;

public class AnnouncementDetailActivity extends AppCompatActivity{
    private TextView tvMsg,tvTime,tvTitle;
    private NoticeModle modle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_detail);
       tvMsg = (TextView) findViewById(R.id.tvMsg);
       tvTime = (TextView) findViewById(R.id.tvTime);
       tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Expects a parcelable NoticeModle under the "MSG" key, which NoticeActivity supplies. If
        // the extra is absent, getParcelableExtra returns null and the setText calls below throw.
        modle = getIntent().getParcelableExtra("MSG");
        tvMsg.setText(modle.getMsg());
        tvTime.setText(modle.getMsgTime());
        tvTitle.setText(modle.getTitle());
        findViewById(R.id.noticeBackImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
