/*
 * Shows the user service agreement in a WebView, loaded from an HTML file bundled in the app's
 * assets, with a back image that closes the screen. initView must run after setContentView because
 * it looks the views up in that layout.
 */
package com.zenrorex.logistics.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zenrorex.logistics.R;
import com.valvarel.psbccore.core.PSBCBase;

//用户服务协议
public class UserXieYi extends PSBCBase implements View.OnClickListener {
    ImageView userXieYiBack;
    WebView userXieYiWeb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_xieyi);
        initView();
    }

    //初始化
    void initView() {
        userXieYiBack = (ImageView) findViewById(R.id.userXieYiBack);
        userXieYiWeb = (WebView) findViewById(R.id.xieyi);
        //加载本地文件
        userXieYiWeb.loadUrl("file:///android_asset/logistics.html");
        userXieYiBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userXieYiBack:
                finish();
                break;
        }
    }
}
