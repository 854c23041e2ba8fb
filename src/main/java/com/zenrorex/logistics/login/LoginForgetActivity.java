/*
 * Runs the forgotten-password screen: the user enters a mobile number, requests a verification
 * code, types the code and a new password twice, and submits all four values to reset the
 * password. Four text watchers share one length rule that enables or dims the submit button.
 * Clicks go through onClick, which checks the number with MatcheUtils before calling either
 * network method. After a code request succeeds, a runnable posted on countdownHandler counts down
 * 60 seconds and keeps the code button locked until it reaches zero. onDestroy drops any pending
 * ticks so none run after the screen is gone.
 */
package com.zenrorex.logistics.login;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.utils.MatcheUtils;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.entity.PSBCEntity;

import java.util.HashMap;

public class LoginForgetActivity extends BaseActivity implements  View.OnClickListener{

    /**
     * Seconds left before another code may be requested; set to 60 on a successful request and
     * lowered by each tick.
     */
    int countdown;
    /**
     * Shared handler for the countdown ticks, kept as a field so onDestroy can cancel every tick
     * still queued on it.
     */
    final Handler countdownHandler=new Handler();
    Activity context;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_forget);
        context=this;
        initView();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes all callbacks and messages from the handler, so a countdown in
        // progress stops instead of updating views of a destroyed activity.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    ImageView loginForgetBack;
    EditText loginForgetMobile;
    EditText loginForgetYXM;
    EditText loginForgetNewPass;
    EditText loginForgetAgainPass;
    Button loginForgetCommit;
    TextView loginForgetGetYZM;
    void initView() {
        loginForgetBack = (ImageView) findViewById(R.id.loginForgetBack);
        loginForgetMobile = (EditText) findViewById(R.id.loginForgetMobile);
        loginForgetYXM = (EditText) findViewById(R.id.loginForgetYXM);
        loginForgetNewPass = (EditText) findViewById(R.id.loginForgetNewPass);
        loginForgetAgainPass = (EditText) findViewById(R.id.loginForgetAgainPass);
        loginForgetCommit = (Button) findViewById(R.id.loginForgetCommit);
        loginForgetGetYZM = (TextView) findViewById(R.id.loginForgetGetYZM);
        loginForgetBack.setOnClickListener(this);
        loginForgetCommit.setOnClickListener(this);
        loginForgetGetYZM.setOnClickListener(this);
        // Submit starts unclickable and becomes clickable only once the watchers' length rule
        // passes.
        loginForgetCommit.setClickable(false);
        loginForgetNewPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        loginForgetAgainPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        loginForgetMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Numbers must start with 1: any text whose first character differs is wiped, e.g.
                // typing 2, or pasting a number starting with 2, clears the field. Setting empty
                // text re-enters this watcher with s empty, which skips this check and runs the
                // rule below on an empty number, so submit is disabled.
                if (s.length() > 0&&!s.toString().substring(0,1).equals("1")){
                    loginForgetMobile.setText("");
                }
                // Submit is enabled only with an 11-character number, a code of at least 4
                // characters and both passwords of at least 6, all measured after trimming. The
                // same test is repeated in each of the four watchers, so a change to it must be
                // made in all of them.
                if (loginForgetMobile.getText().toString().trim().length() ==11&&loginForgetYXM.getText().toString().trim().length() >3&&loginForgetNewPass.getText().toString().trim().length() >5&&loginForgetAgainPass.getText().toString().trim().length() >5) {
                    loginForgetCommit.setAlpha(1.0f);
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setClickable(true);
                }else {
                    loginForgetCommit.setAlpha(0.5f);
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Watches the code field so the submit state also follows edits here.
        loginForgetYXM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loginForgetMobile.getText().toString().trim().length() ==11&&loginForgetYXM.getText().toString().trim().length() >3&&loginForgetNewPass.getText().toString().trim().length() >5&&loginForgetAgainPass.getText().toString().trim().length() >5) {
                    loginForgetCommit.setAlpha(1.0f);
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setClickable(true);
                }else {
                    loginForgetCommit.setAlpha(0.5f);
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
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
                if (loginForgetMobile.getText().toString().trim().length() ==11&&loginForgetYXM.getText().toString().trim().length() >3&&loginForgetNewPass.getText().toString().trim().length() >5&&loginForgetAgainPass.getText().toString().trim().length() >5) {
                    loginForgetCommit.setAlpha(1.0f);
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setClickable(true);
                }else {
                    loginForgetCommit.setAlpha(0.5f);
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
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
                if (loginForgetMobile.getText().toString().trim().length() ==11&&loginForgetYXM.getText().toString().trim().length() >3&&loginForgetNewPass.getText().toString().trim().length() >5&&loginForgetAgainPass.getText().toString().trim().length() >5) {
                    loginForgetCommit.setAlpha(1.0f);
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setClickable(true);
                }else {
                    loginForgetCommit.setAlpha(0.5f);
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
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
        // Both submit and code request recheck the untrimmed number with MatcheUtils, since the
        // watchers only test length and the leading 1. A failing number shows a toast and sends
        // nothing.
        switch (v.getId()){
            case R.id.loginForgetBack:
                finish();
                break;
            case R.id.loginForgetCommit:
                if (MatcheUtils.isPhoneNumber(loginForgetMobile.getText().toString())){
                    loginForgetPassSet();
                }else{
                    showToast("请输入正确的手机号码");
                }

                break;
            case R.id.loginForgetGetYZM:
                if (MatcheUtils.isPhoneNumber(loginForgetMobile.getText().toString())){
                    loginForgetPassGetYzm();
                }else{
                    showToast("请输入正确的手机号码");
                }

                break;
        }
    }

    private void loginForgetPassSet(){
        HashMap hashMap=new HashMap();
        // Fields are sent trimmed, matching the lengths the watchers tested.
        hashMap.put("mobile",""+ loginForgetMobile.getText().toString().trim());
        hashMap.put("code",""+ loginForgetYXM.getText().toString().trim());
        hashMap.put("password",""+ loginForgetNewPass.getText().toString().trim());
        hashMap.put("rePassword",""+ loginForgetAgainPass.getText().toString().trim());
        // The progress dialog is hidden in both callbacks, so every outcome clears it.
        showDialog("");
        PSBCHttpClient.loginForgetPassSet(hashMap, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
            @Override
            public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                hideDialog();
                showToast("设置成功");
                // On success the screen closes.
                finish();
            }
            @Override
            public void onError(String code, String message) {
                hideDialog();
                // A failure shows a fixed toast rather than the server message, and the fields
                // keep their text for another try.
                showToast("设置失败");
            }
        });
    }

    private void loginForgetPassGetYzm() {
        // The code button is locked before the request so repeated taps can't send duplicate
        // requests; only the error callback, backError or the end of the countdown unlocks it.
        loginForgetGetYZM.setClickable(false);
        showDialog("");
        HashMap map=new HashMap();
        map.put("mobile",loginForgetMobile.getText().toString().trim());
        PSBCHttpClient.loginForgetPassGetYzm(map, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
            @Override
            public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                hideDialog();
                // Trace: starting at 60, the first tick a second later shows 59. The 60th tick
                // reaches 0, restores the label and colour and unlocks the button, about 60
                // seconds in all.
                countdown=60;
                Handler handler=countdownHandler;
                // Ticks once a second until the code can be requested again
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        countdown--;
                        loginForgetGetYZM.setTextColor(Color.parseColor("#CCCCCC"));
                        loginForgetGetYZM.setText("剩余"+countdown+"秒");
                        // The tick reschedules itself through the shared handler, so the removal
                        // in onDestroy also stops it.
                        if (countdown!=0) {
                            handler.postDelayed(this, 1000);
                        }else {
                            loginForgetGetYZM.setText("获取验证码");
                            loginForgetGetYZM.setTextColor(Color.parseColor("#0AB4FF"));
                            loginForgetGetYZM.setClickable(true);

                        }
                    }
                };
                // The first tick waits a second, so the label keeps its old text until then.
                handler.postDelayed( runnable, 1000);
            }
            @Override
            public void onError(String code, String message) {
                hideDialog();
                loginForgetGetYZM.setClickable(true);
                // Here the server message is shown, unlike the fixed toast on a failed reset.
                showToast(message);
            }
        });

    }
    @Override
    public void backError(String message, String type) {
        // Unlocks the code button when the base activity reports an error through this hook, so it
        // does not stay locked with no countdown running.
        loginForgetGetYZM.setClickable(true);
    }
}
