/*
 * Decides the first screen of the app: a four-page swipe guide on first run, then either the main
 * tab screen or the login screen. onCreate builds the pager from four Launcher fragments and
 * checks a marker key in the WLUSERINFO2 preferences. When the marker exists, onCreate hides the
 * pager and calls start() at once. start() routes by whether a token key exists in WLUSERINFO.
 * When it does, start() posts a loginSync request whose reply reaches backString, which stores the
 * returned token under ctoken.
 */
package com.zenrorex.logistics;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.zenrorex.logistics.utils.Util;
import com.zenrorex.logistics.utils.Whole;
import com.zenrorex.logistics.api.PSBCApi;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.fragment.adapter.OrderViewPageAdapter;
import com.zenrorex.logistics.launcher.Launcher1;
import com.zenrorex.logistics.launcher.Launcher2;
import com.zenrorex.logistics.launcher.Launcher3;
import com.zenrorex.logistics.launcher.Launcher4;
import com.zenrorex.logistics.login.LoginActivity;
import com.google.gson.Gson;
import com.valvarel.psbccore.core.PSBCBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends PSBCBase{
    Activity context;
    ViewPager lancher;
    TextView lijitiyan,tiaoguo;
    /**
     * Page order matters: index 3 is the fourth and last fragment, which onPageSelected treats as
     * the end of the guide.
     */
    private List<Fragment> tabFragments;
    Launcher1 lancher1;
    Launcher2 lancher2;
    Launcher3 lancher3;
    Launcher4 lancher4;

    /**
     * sharedPreferences2 only holds the guide marker; sharedPreferences holds the token and userId
     * read by start() and the ctoken written by backString.
     */
    SharedPreferences sharedPreferences, sharedPreferences2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lancher);
        context=this;
        lancher=(ViewPager)findViewById(R.id.lancher);
        lijitiyan=(TextView)findViewById(R.id.lijitiyan);
        tiaoguo=(TextView)findViewById(R.id.tiaoguo);
       lancher1=new Launcher1();
        lancher2=new Launcher2();
        lancher3=new Launcher3();
        lancher4=new Launcher4();
        tabFragments=new ArrayList<Fragment>();
        tabFragments.add(lancher1);
        tabFragments.add(lancher2);
        tabFragments.add(lancher3);
        tabFragments.add(lancher4);

        OrderViewPageAdapter orderViewPageAdapter=new OrderViewPageAdapter(getSupportFragmentManager(),tabFragments);
        lancher.setAdapter(orderViewPageAdapter);
        sharedPreferences2 = this.getSharedPreferences("WLUSERINFO2", Context.MODE_PRIVATE);
        sharedPreferences = this.getSharedPreferences("WLUSERINFO", Context.MODE_PRIVATE);
        // 引导页只在首次启动时显示
        if(sharedPreferences2.contains("lancher")){
            lancher.setVisibility(View.GONE);
            start();
        }else{
            // The marker is committed before the guide is shown, so quitting halfway still skips
            // the guide on the next launch; its value is never read, because only contains() is
            // checked.
            SharedPreferences.Editor editor= sharedPreferences2.edit();
            editor.putString("lancher","first");
            editor.commit();
            lancher.setVisibility(View.VISIBLE);
            // Set here because onPageSelected does not run for the page shown first, so page 0
            // needs its skip handler up front.
            tiaoguo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    start();
                }
            });
            lancher.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
                @Override
                public void onPageSelected(int position) {
                    // On the last page the skip label is replaced by lijitiyan, and on any other
                    // page skip is shown again. Both branches lead to start(), and each selection
                    // simply replaces the previous listener.
                    if(position==3){
                        tiaoguo.setVisibility(View.GONE);
                        lijitiyan.setVisibility(View.VISIBLE);

                        lijitiyan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                              start();
                            }
                        });
                    }else{
                        tiaoguo.setVisibility(View.VISIBLE);
                        lijitiyan.setVisibility(View.GONE);

                        tiaoguo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                start();
                            }
                        });
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }


    }


    /**
     * A token key that exists but holds an empty string still counts as logged in, since only
     * contains() decides the branch. Both routes clear the task, so back does not return to this
     * screen.
     */
    void start(){
        if(sharedPreferences.contains("token")){

            if(sharedPreferences.getString("token", "").length()>0){


            }

            HashMap<String,String> fileParams=new HashMap<>();
            TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            }
            // Any exception while building or sending the request is swallowed, so the navigation
            // below happens whether or not loginSync was sent.
            try {
                fileParams.put("lmsUserId", "" + sharedPreferences.getString("userId","0"));
                fileParams.put("deviceId",Util.getUDID(context));
                // Points the shared static base address at Whole.BASEURL3 before the post, so this
                // request goes to that server.
                PSBCApi.BASE_URL3=""+Whole.BASEURL3;
                PSBCHttpClient.post(this,fileParams,"loginSync",context);
            }catch(Exception e){
            }
            Intent intent = new Intent(MainActivity.this, PSBCTableLayout.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }else {
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
    @Override
    public void backString(String tString, String keyname) {

        // Only the loginSync reply is handled, and other key names are ignored. The reply JSON is
        // mapped to LmsSyncModle, and its token is saved as ctoken, separate from token.
        if(keyname.equals("loginSync")){
            Gson gson=new Gson();
            LmsSyncModle sstringModel=gson.fromJson(tString,LmsSyncModle.class);
            SharedPreferences.Editor edit=sharedPreferences.edit();
            edit.putString("ctoken",sstringModel.getToken());
            edit.commit();
        }
    }
}
