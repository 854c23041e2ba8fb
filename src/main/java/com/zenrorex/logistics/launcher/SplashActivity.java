/*
 * Launch screen that decides where the app goes next. On the first run it shows a four-page
 * ViewPager intro, and on later runs it skips the intro. start() is reached from the intro buttons
 * or directly. When a token is stored, it syncs the login with the stored userId and the device
 * id. On success it saves the returned token as "ctoken" and opens PSBCTableLayout; on failure it
 * shows a toast and opens LoginActivity. Without a token it goes straight to LoginActivity in a
 * cleared task.
 */
package com.zenrorex.logistics.launcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorex.logistics.LmsSyncModle;
import com.zenrorex.logistics.PSBCTableLayout;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.WLApp;
import com.zenrorex.logistics.api.PSBCApi;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.fragment.adapter.OrderViewPageAdapter;
import com.zenrorex.logistics.login.LoginActivity;
import com.zenrorex.logistics.utils.Util;
import com.zenrorex.logistics.utils.Whole;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplashActivity extends BaseActivity {

    Activity context;
    CommonInterface commonInterface;
    SharedPreferences sharedPreferences,sharedPreferences2;
    ViewPager lancher ;
    TextView tiaoguo,lijitiyan;
    Launcher1 lancher1;
    Launcher2 lancher2;
    Launcher3 lancher3;
    Launcher4 lancher4;
    private List<Fragment> tabFragments;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lancher);
        context = this;
        commonInterface = this;
        lancher = (ViewPager)findViewById(R.id.lancher);
        lijitiyan = (TextView)findViewById(R.id.lijitiyan);
        tiaoguo = (TextView)findViewById(R.id.tiaoguo);
        lancher1 = new Launcher1();
        lancher2 = new Launcher2();
        lancher3 = new Launcher3();
        lancher4 = new Launcher4();

        tabFragments = new ArrayList<Fragment>();
        tabFragments.add(lancher1);
        tabFragments.add(lancher2);
        tabFragments.add(lancher3);
        tabFragments.add(lancher4);
        // The four intro fragments are shown in order through the ViewPager adapter.
        OrderViewPageAdapter adapter = new OrderViewPageAdapter(getSupportFragmentManager(), tabFragments);
        lancher.setAdapter(adapter);
        sharedPreferences2 =  getSharedPreferences("WLUSERINFO2", MODE_PRIVATE);
        sharedPreferences = getSharedPreferences("WLUSERINFO", MODE_PRIVATE);
        // Only the presence of the "lancher" key matters, not its value. The key is written before
        // the intro is shown, so a user who leaves in the middle of the intro skips it on the next
        // launch as well.
        if(sharedPreferences2.contains("lancher"))
        {
           lancher.setVisibility(View.GONE);
           start();
        }
        else
        {
            SharedPreferences.Editor editor = sharedPreferences2.edit();
            editor.putString("lancher","first");
            editor.commit();
            lancher.setVisibility(View.VISIBLE);
            tiaoguo.setVisibility(View.VISIBLE);
            lijitiyan.setVisibility(View.GONE);
            tiaoguo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start();
                }
            });
            lancher.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                @Override
                public void onPageSelected(int position) {
                      // Page index 3 is the last of the four pages (0–3). There the skip button
                      // tiaoguo is replaced by lijitiyan. Both buttons lead to start().
                      if(position==3){
                          tiaoguo.setVisibility(View.GONE);
                          lijitiyan.setVisibility(View.VISIBLE);
                          lijitiyan.setOnClickListener(new View.OnClickListener(){
                              @Override
                              public void onClick(View view) {
                                  start();
                              }
                          });
                      }
                      else{
                          tiaoguo.setVisibility(View.VISIBLE);
                          lijitiyan.setVisibility(View.GONE);
                          // The listener is set again on every page change. It performs the same
                          // start() call that was set in onCreate.
                          tiaoguo.setOnClickListener(new View.OnClickListener(){
                              @Override
                              public void onClick(View view) {
                                  start();
                              }
                          });
                      }
                }
                @Override
                public void onPageScrollStateChanged(int state) {}
            });
        }
    }
    void start(){
        // Only checks that the key exists, so a stored empty token still goes through loginSync.
        if(sharedPreferences.contains("token"))
        {
            if(sharedPreferences.getString("token","").length()>0){}
            HashMap map = new HashMap<>();
            // A missing userId is sent as "0".
            map.put("lmsUserId",""+sharedPreferences.getString("userId","0"));
            map.put("deviceId", Util.getUDID(context));
            PSBCApi.BASE_URL3 = ""+ Whole.BASEURL3;
            PSBCHttpClient.loginSync(map, new HttpResultListener<LmsSyncModle>() {
                @Override
                public void onSuccess(String msg, LmsSyncModle data) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("ctoken", data.getToken());
                    // commit() writes synchronously, so "ctoken" is already saved before
                    // PSBCTableLayout starts.
                    editor.commit();

                    Intent intent = new Intent(context, PSBCTableLayout.class);

                    startActivity(intent);
                    // Finishing removes the splash from the back stack, so pressing Back from the
                    // next screen does not return here.
                    finish();
                }
                @Override
                public void onError(String code, String message) {
                    // The message comes from the application context, so the toast is still shown
                    // after this activity finishes.
                    Toast.makeText(WLApp.getAppContext(), ""+message, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
        else
        {
            Intent i = new Intent(this,LoginActivity.class);
//添加FLAG_ACTIVITY_NEW_TASK和FLAG_ACTIVITY_CLEAR_TASK标志，
// 在新的任务栈中启动activity，并清空原来的任务栈。
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);

        }
    }
    @Override
    public void backError(String message, String type) {
        super.backError(message,type);
        Toast.makeText(WLApp.getAppContext(), ""+message, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        finish();
    }
    private ProgressDialog progressDialog;
}
