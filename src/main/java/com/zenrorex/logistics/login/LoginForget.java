/*
 * Drives the forgot-password screen. Four text fields decide whether the submit button can be
 * tapped. Tapping the code link posts the phone number to request a verification code, and submit
 * posts the phone, the code and both passwords. Replies arrive in backString and backError, which
 * tell the two requests apart by the key string given to PSBCHttpClient.post. A successful code
 * request starts a 60-second countdown on the Handler; a successful reset shows a toast and closes
 * the screen. The receiver registered in onCreate is unregistered in onDestroy, where pending
 * countdown ticks are also dropped.
 */
package com.zenrorex.logistics.login;

import android.app.Activity;
import android.content.IntentFilter;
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
import com.zenrorex.logistics.alerm.AlarmForgetReceiver;
import com.zenrorex.logistics.alerm.CommonRegService;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.valvarel.psbccore.core.PSBCBase;

import java.util.HashMap;

//忘记密码

public class LoginForget extends PSBCBase implements View.OnClickListener, AlarmForgetReceiver.BRInteraction {
    ImageView loginForgetBack;
    Activity context;
    EditText loginForgetMobile, loginForgetYXM, loginForgetNewPass, loginForgetAgainPass;
    Button loginForgetCommit;
    TextView loginForgetGetYZM;
    /**
     * Seconds left in the code countdown: backString resets it to 60 and its runnable decrements
     * it once per tick.
     */
    int dinshi;
    /**
     * Created with the activity on the main thread, so the countdown runnables it posts run there
     * and may update views.
     */
    final Handler handler = new Handler();
    //广播定时器
    AlarmForgetReceiver alarmForgetReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_forget);

        // Passed as the last argument of each PSBCHttpClient.post call.
        context = this;

        //初始化广播
        alarmForgetReceiver = new AlarmForgetReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        // 注册广播
        registerReceiver(alarmForgetReceiver, mIntentFilter);

        initView();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(alarmForgetReceiver);
        // Drops any pending countdown tick so the runnable cannot update the views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //初始化组件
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

        // Must come after setOnClickListener, which makes the view clickable; submit stays
        // disabled until the text watchers find all four fields long enough.
        loginForgetCommit.setClickable(false);

        // Masks both password fields.
        loginForgetNewPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        loginForgetAgainPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        loginForgetMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only numbers starting with 1 are kept: any other first character clears the
                // field, e.g. typing 2 empties it at once. setText re-enters this watcher with
                // empty text, and the check below then sees an empty phone and disables submit.
                if (s.length() > 0) {
                    String e = s.toString().substring(0, 1);
                    if (!e.equals("1")) {
                        loginForgetMobile.setText("");
                    }
                }
                // Submit is enabled only when the trimmed phone is exactly 11 characters, the code
                // at least 4 and both passwords at least 6; e.g. 13800000000, 1234 and two
                // six-character passwords pass. Alpha 0.5 dims the button while it is disabled.
                if (loginForgetMobile.getText().toString().trim().length() == 11 && loginForgetYXM.getText().toString().trim().length() > 3 && loginForgetNewPass.getText().toString().trim().length() > 5 && loginForgetAgainPass.getText().toString().trim().length() > 5) {
                    loginForgetCommit.setAlpha(1f);
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setClickable(true);
                } else {
                    loginForgetCommit.setAlpha(0.5f);
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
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
                // Same enable check as the phone watcher, rerun whenever the code changes.
                if (loginForgetMobile.getText().toString().trim().length() == 11 && loginForgetYXM.getText().toString().trim().length() > 3 && loginForgetNewPass.getText().toString().trim().length() > 5 && loginForgetAgainPass.getText().toString().trim().length() > 5) {
                    loginForgetCommit.setAlpha(1f);
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setClickable(true);
                } else {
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
                // Same enable check, rerun whenever the new password changes.
                if (loginForgetMobile.getText().toString().trim().length() == 11 && loginForgetYXM.getText().toString().trim().length() > 3 && loginForgetNewPass.getText().toString().trim().length() > 5 && loginForgetAgainPass.getText().toString().trim().length() > 5) {
                    loginForgetCommit.setAlpha(1f);
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setClickable(true);
                } else {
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
                // Same enable check, rerun whenever the repeated password changes.
                if (loginForgetMobile.getText().toString().trim().length() == 11 && loginForgetYXM.getText().toString().trim().length() > 3 && loginForgetNewPass.getText().toString().trim().length() > 5 && loginForgetAgainPass.getText().toString().trim().length() > 5) {
                    loginForgetCommit.setAlpha(1f);
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setClickable(true);
                } else {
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
        switch (v.getId()) {
            case R.id.loginForgetBack:
                finish();
                break;
            case R.id.loginForgetGetYZM:
                // Nothing is sent for an empty phone field. Otherwise the link stays disabled
                // until the countdown ends or backError re-enables it.
                if (loginForgetMobile.getText().toString().trim().length() > 0) {
                    //点击获取验证码
                    loginForgetGetYZM.setClickable(false);
                    HashMap<String, String> timePass = new HashMap<>();
                    timePass.put("mobile", "" + loginForgetMobile.getText().toString().trim());
                    // backString matches the key loginForgetPassGetYzm to start the countdown.
                    PSBCHttpClient.post(this, timePass, "loginForgetPassGetYzm", context);
                }
                break;
            case R.id.loginForgetCommit:
                //提交
                HashMap<String, String> time = new HashMap<>();
                // All four values are trimmed, matching the lengths the watchers checked.
                time.put("mobile", "" + loginForgetMobile.getText().toString().trim());
                time.put("code", "" + loginForgetYXM.getText().toString().trim());
                time.put("password", "" + loginForgetNewPass.getText().toString().trim());
                time.put("rePassword", "" + loginForgetAgainPass.getText().toString().trim());
                // backString treats any reply key other than loginForgetPassGetYzm, this one
                // included, as a completed reset.
                PSBCHttpClient.post(this, time, "loginForgetPassSet", this.context);
                break;
            default:
                break;
        }
    }

    @Override
    public void backString(String tString, String keyname) {
        if (keyname.equals("loginForgetPassGetYzm")) {
            dinshi = 60;
            // Clears any earlier countdown so two runnables never decrement dinshi at the same
            // time.
            handler.removeCallbacksAndMessages(null);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // handler自带方法实现定时器
                    // 倒数60秒
                    dinshi--;
                    loginForgetGetYZM.setTextColor(Color.parseColor("#CCCCCC"));
                    loginForgetGetYZM.setText("剩余" + dinshi + "秒");
                    if (dinshi != 0) {
                        handler.postDelayed(this, 1000);
                    } else {
                        loginForgetGetYZM.setText("获取验证码");
                        loginForgetGetYZM.setTextColor(Color.parseColor("#0AB4FF"));
                        loginForgetGetYZM.setClickable(true);
                    }
                }
            };
            handler.postDelayed(runnable, 1000);
        } else {
            // Every reply key other than the code request counts as success and closes the screen.
            Toast.makeText(this, "设置成功", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void backError(String errorString, String keyname) {
        // Re-enables the code link whichever request failed, so the user can ask for a code again.
        loginForgetGetYZM.setClickable(true);
    }

    @Override
    public void setText(String content) {
        // Called through AlarmForgetReceiver.BRInteraction. While CommonRegService.flag is
        // positive the link shows it as seconds, e.g. 42s; otherwise the link shows its prompt and
        // becomes clickable.
        if (CommonRegService.flag > 0) {
            loginForgetGetYZM.setText(CommonRegService.flag + "s");
        } else {
            loginForgetGetYZM.setText("获取验证码");
            loginForgetGetYZM.setClickable(true);
        }
    }
}
