/*
 * Shows a welcome screen for two seconds and then opens the splash activity, closing itself so
 * back does not return here. While it is created, it starts the statistics service, hides the
 * development panel and loads the three server base URLs from stored settings into Whole, falling
 * back to built-in defaults. The first of them becomes PSBCApi's base URL, so later API calls use
 * whatever server was saved. The two URL arrays are not read by any code in this class.
 */
package com.zenrorex.logistics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.zenrorex.logistics.api.PSBCApi;
import com.zenrorex.logistics.launcher.SplashActivity;
import com.zenrorex.logistics.utils.AppSharedPresenter;
import com.zenrorex.logistics.utils.Whole;
import com.valvarel.psbccore.core.BaseActivity;

public class WelcomeActivity extends BaseActivity {
    private AutoCompleteTextView mAutoCompleteTextView, autoCompleteTextView2;
    private Handler handler;
    /**
     * Finishes this activity right after starting the splash, so the welcome screen leaves the
     * back stack.
     */
    private final Runnable launchSplash = new Runnable() {

        @Override
        public void run() {
            startActivity(new Intent(WelcomeActivity.this, SplashActivity.class));
            finish();
        }
    };
    final String[] urls = new String[]{
            "http://172.16.11.120:8899/api-web/",
            "http://172.16.11.175:18888/",
            "https://apin.autotrade.example/",
            "http://aucsapi.to1.autotrade.example/api-web/",
            "http://172.16.11.47:48888/",
            "http://172.16.11.76:8899/api-web/",
            "http://172.16.10.121:48888/api-web/",
            "http://172.16.11.187:8086/api-web/",
            "http://172.16.11.225:8082/api-web/",
            "http://203.0.113.122:8888/platform-api/apiService.hs/",
            "http://172.16.11.124:8080/api-web/",
            "http://172.16.54.21:18888/",
            "http://lmsorder.sit2.autotrade.example/app-api/",
            "http://lmsorder.autotrade.example/app-api/",
            "http://172.16.50.10:9090/app-website/",
            "http://lmsorder.to4.autotrade.example/app-api/",
            "http://172.16.50.10:9090/",
            "http://172.19.50.120:9090/",

            "http://lmsorder.to1.autotrade.example/app-api/",
            "http://lmsorder.to3.autotrade.example/app-api/",
            "http://172.16.63.13:9090/",
            "http://172.16.52.168:9090/",
            "http://lmsorder.to5.autotrade.example/app-api/",
            "http://172.16.52.175:9090/",
    };

    final String[] urls2 = new String[]{
            "http://apinew.to2.autotrade.example/",
            "http://apinew.to3.autotrade.example/",
            "http://apinew.to4.autotrade.example/",
            "http://apinew.to5.autotrade.example/",
            "http://apinew.to6.autotrade.example/",
            "http://boss1.local.sit.autotrade.example:48888/api-web/",
            "http://apinew.sit2.autotrade.example:48888/api-web/",
            "http://apinew.sit3.autotrade.example:48888/api-web/",
            "http://apinew.sit4.autotrade.example:48888/api-web/",
            "http://apinew.sit5.autotrade.example:48888/api-web/",
            "http://apinew.sit6.autotrade.example:48888/api-web/",
            "http://apinew.sit5.autotrade.example:48888/api-web/",
            "http://apinew.sit6.autotrade.example/api-web/",
            "http://apinew.to1.autotrade.example/",
            "http://aucsapi.to1.autotrade.example/api-web/",
            "http://aucsapi.to3.autotrade.example/api-web/",
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        StatService.start(this);
        ((LinearLayout)findViewById(R.id.ll_dev)).setVisibility(View.GONE);
        handler = new Handler();
            // 服务器地址可由设置（LG 中的 BASEURL1/2/3）指定，默认正式站
            Whole.BASEURL1 = AppSharedPresenter.getInstance().getStringValue("BASEURL1", "http://lmsorder.autotrade.example/app-api/");
            Whole.BASEURL2 = AppSharedPresenter.getInstance().getStringValue("BASEURL2", "http://apinew.autotrade.example/");
            Whole.BASEURL3 = AppSharedPresenter.getInstance().getStringValue("BASEURL3", "http://apinew.autotrade.example/");
            // PSBCApi's base URL is set here, before the splash is launched, so later PSBCApi
            // requests use the stored or default first server.
            PSBCApi.BASE_URL = Whole.BASEURL1;



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume schedules the splash two seconds (2000 ms) ahead, starting the full delay
        // again after any pause.
        handler.postDelayed(launchSplash, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending launch on pause keeps the splash from opening while this screen is
        // in the background; the next resume schedules it again.
        handler.removeCallbacks(launchSplash);
    }


}
