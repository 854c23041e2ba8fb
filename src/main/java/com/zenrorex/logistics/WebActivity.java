/*
 * Shows the web page whose address comes in the "URL" intent extra, with JavaScript on, and routes
 * both the on-screen back button and the system back key through the page history before leaving.
 */
package com.zenrorex.logistics;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

public class WebActivity extends AppCompatActivity {
    private WebView wbContent;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        url = getIntent().getStringExtra("URL");
        wbContent = (WebView) findViewById(R.id.wbContent);
        wbContent.getSettings().setJavaScriptEnabled(true);
        wbContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wbContent.getSettings().setBlockNetworkImage(false);
        wbContent.loadUrl(url);
        // The toolbar back arrow steps back through web history first and closes the screen only
        // when there is no earlier page.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(wbContent.canGoBack()){
                    wbContent.goBack();
                }else{
                    finish();
                }
            }
        });
    }

    /**
     * The system back key follows the same rule, falling back to the default behaviour once
     * history is empty.
     */
    @Override
    public void onBackPressed() {
        if(wbContent.canGoBack()){
            wbContent.goBack();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Forwarding the activity lifecycle lets the WebView pause and resume its page work with the
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        wbContent.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wbContent.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView releases its resources once the activity goes away.
        wbContent.destroy();
    }
}
