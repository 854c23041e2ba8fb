/*
 * Resets the payment password: the user enters a mobile number, an SMS code and a 6-digit new
 * password twice. A code can be requested only for an 11-digit number equal to the "mobile" stored
 * in the "WLUSERINFO" preferences. A successful code request starts a 60-second countdown on the
 * code link. Four text watchers check the same rule to enable commit, and commit posts
 * "setPayPwdSet" only when both passwords match. onDestroy clears the countdown handler so no tick
 * runs after the screen is gone.
 */
package com.zenrorex.logistics.personal.money;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.valvarel.psbccore.core.PSBCBase;

import java.util.HashMap;

public class BagForget extends PSBCBase implements View.OnClickListener {
    ImageView loginForgetBack;
    EditText loginForgetMobile,loginForgetYXM,loginForgetNewPass,loginForgetAgainPass;
    Button loginForgetCommit;
    TextView loginForgetGetYZM;
    /**
     * Seconds left in the code countdown; set to 60 by a successful code request and lowered by
     * one on each tick.
     */
    int dinshi;
    /**
     * Created on each successful code request; onDestroy removes its pending ticks so they stop
     * touching views after destruction.
     */
    Handler handler;
    Activity context;
    /**
     * Bound to the title view of the shared layout, whose id is personCarInfoTitle; its text is
     * replaced with the payment-password title.
     */
    TextView    personShouYiTitle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_forget);
        context = this;
        initView();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    void initView(){
        loginForgetBack = (ImageView) findViewById(R.id.loginForgetBack);
        loginForgetMobile = (EditText) findViewById(R.id.loginForgetMobile);
        loginForgetYXM = (EditText) findViewById(R.id.loginForgetYXM);
        loginForgetNewPass = (EditText) findViewById(R.id.loginForgetNewPass);
        loginForgetAgainPass = (EditText) findViewById(R.id.loginForgetAgainPass);
        loginForgetCommit = (Button) findViewById(R.id.loginForgetCommit);
        loginForgetGetYZM = (TextView) findViewById(R.id.loginForgetGetYZM);
        personShouYiTitle = (TextView) findViewById(R.id.personCarInfoTitle);

        // The password variation together with the text class masks what is typed.
        loginForgetNewPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |InputType.TYPE_CLASS_TEXT);
        loginForgetAgainPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |InputType.TYPE_CLASS_TEXT);
        loginForgetBack.setOnClickListener(this);
        loginForgetCommit.setOnClickListener(this);
        loginForgetGetYZM.setOnClickListener(this);
        // Commit starts disabled and dimmed; it is set unclickable after setOnClickListener, which
        // makes the view clickable again.
        loginForgetCommit.setClickable(false);
        loginForgetCommit.setAlpha(0.5f);
        personShouYiTitle.setText("忘记支付密码");
        // Restricts the mobile field to the numeric keypad.
        loginForgetMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        loginForgetMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first digit must be "1"; otherwise the whole field is cleared, so typing "2"
                // empties it while "13" stays. The clear fires this watcher again with empty text,
                // which then disables commit.
                if(s.length()>0){
                    if(!s.toString().substring(0,1).equals("1")){
                        loginForgetMobile.setText("");
                    }
                }
                // Enable rule: for example, "13800000000" (11 digits), code "1234" (4 > 3) and
                // both passwords "123456" (6 each) enable commit; any shorter field disables it.
                if(loginForgetMobile.getText().toString().trim().length()==11&&loginForgetYXM.getText().toString().trim().length()>3 && loginForgetNewPass.getText().toString().trim().length()==6 && loginForgetAgainPass.getText().toString().trim().length()==6 ) {
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setAlpha(1.0f);
                    loginForgetCommit.setClickable(true);
                    return;
                }else{
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setAlpha(0.5f);
                    loginForgetCommit.setClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loginForgetYXM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher repeats the rule so that whichever field changes last updates the
                // button; a change to the rule must be made in all four watchers.
                if(loginForgetMobile.getText().toString().trim().length()==11 && loginForgetYXM.getText().toString().trim().length()>3  && loginForgetNewPass.getText().toString().trim().length()==6 && loginForgetAgainPass.getText().toString().trim().length()==6){
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setAlpha(1.0f);
                    loginForgetCommit.setClickable(true);
                    return;
                }else{
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setAlpha(0.5f);
                    loginForgetCommit.setClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loginForgetNewPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts the new password to 6 characters and moves the cursor to the end; pasting
                // "1234567" leaves "123456". The setText fires this watcher again with 6
                // characters.
                if(s.length()>6){
                    loginForgetNewPass.setText(s.toString().substring(0,6));
                    loginForgetNewPass.setSelection(6);
                }
                if(loginForgetMobile.getText().toString().trim().length()==11&&loginForgetYXM.getText().toString().trim().length()>3 && loginForgetNewPass.getText().toString().trim().length()==6 && loginForgetAgainPass.getText().toString().trim().length()==6 ) {
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setAlpha(1.0f);
                    loginForgetCommit.setClickable(true);
                    return;
                }else{
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setAlpha(0.5f);
                    loginForgetCommit.setClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loginForgetAgainPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same 6-character cut for the confirmation field, so both fields can reach
                // exactly the length the rule demands.
                if(s.length()>6){
                    loginForgetAgainPass.setText(s.toString().substring(0,6));
                    loginForgetAgainPass.setSelection(6);
                }
                if(loginForgetMobile.getText().toString().trim().length()==11&&loginForgetYXM.getText().toString().trim().length()>3 && loginForgetNewPass.getText().toString().trim().length()==6 && loginForgetAgainPass.getText().toString().trim().length()==6 ) {
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setAlpha(1.0f);
                    loginForgetCommit.setClickable(true);
                    return;
                }else{
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setAlpha(0.5f);
                    loginForgetCommit.setClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginForgetBack:
              finish();
                break;
            case R.id.loginForgetCommit:
                // Trimmed passwords must match; on a mismatch only a toast is shown and no request
                // is sent.
                if(loginForgetNewPass.getText().toString().trim().equals(loginForgetAgainPass.getText().toString().trim())) {
                    HashMap<String, String> hashMap3 = new HashMap<String, String>();
                    hashMap3.put("mobile", "" + loginForgetMobile.getText().toString().trim());
                    hashMap3.put("code", "" + loginForgetYXM.getText().toString().trim());
                    hashMap3.put("password", "" + loginForgetNewPass.getText().toString().trim());
                    hashMap3.put("rePassword", "" + loginForgetAgainPass.getText().toString().trim());
                    PSBCHttpClient.post(this, hashMap3, "setPayPwdSet", context);
                }else{
                    Toast.makeText(this,"两次输入的密码不一致",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.loginForgetGetYZM:

                // A number shorter or longer than 11 digits does nothing, with no message.
                if (loginForgetMobile.getText().toString().trim().length() == 11) {
                    SharedPreferences sp = getSharedPreferences("WLUSERINFO", MODE_PRIVATE);
                 // With no stored mobile, the default "" never equals an 11-digit number, so the
                 // "not logged in" toast is shown.
                 if(loginForgetMobile.getText().toString().trim().equals(sp.getString("mobile",""))) {
                   // The code link stays unclickable until the countdown ends or backError turns
                   // it back on, which prevents a second request while counting.
                   loginForgetGetYZM.setClickable(false);
                   HashMap<String, String> hashMap = new HashMap<String, String>();
                   hashMap.put("mobile", "" + loginForgetMobile.getText().toString().trim());
                   PSBCHttpClient.post(this, hashMap, "setPayPwdCode", context);
                    }else{
                        Toast.makeText(this,"未登录",Toast.LENGTH_LONG).show();

                    }
                }
                break;
        }
    }


    @Override
    public void backString(String tString, String keyname) {
        // Only two requests are posted here, so any other key means "setPayPwdSet" succeeded.
        if(keyname.equals("setPayPwdCode")){
            // First tick after 1 s shows 59 seconds left; after 60 ticks the count reaches 0, the
            // link text is restored and it becomes clickable again.
            dinshi = 60;
            handler = new Handler();
            Runnable runnable = new Runnable(){
                @Override
                public void run() {
                    dinshi--;
                    loginForgetGetYZM.setTextColor(Color.parseColor("#CCCCCC"));
                    loginForgetGetYZM.setText("剩余"+dinshi+"秒");
                    if(dinshi==0){
                        loginForgetGetYZM.setText("获取验证码");
                        loginForgetGetYZM.setClickable(true);
                        loginForgetGetYZM.setTextColor(Color.parseColor("#0AB4FF"));
                    }else{
                        handler.postDelayed(this, 1000);
                    }
                }
            };
            handler.postDelayed(runnable,1000);
        }else{
           Toast.makeText(this,"设置成功",Toast.LENGTH_LONG).show();
            finish();
        }

    }

    @Override
    public void backError(String error, String keyname) {
        // Any failed request makes the code link clickable again so a new code can be asked for;
        // no message is shown.
        loginForgetGetYZM.setClickable(true);
    }
}
