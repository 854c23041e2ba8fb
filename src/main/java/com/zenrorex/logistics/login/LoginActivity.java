/*
 * Drives a phone-number login screen with two modes, SMS code and password, held as the login
 * button's tag ("yzm" or "pass"). Text watchers and the agreement toggle re-check the inputs and
 * enable or dim the button. A click on it dispatches to loginWithSmsCode or loginWithPwd. Both
 * login calls store the token, user id, mobile and verify status in the "WLUSERINFO" preferences,
 * put the mobile and token into the shared PSBCCore header map, and start loginSync. loginCode
 * requests an SMS code and runs a 60-second countdown on countdownHandler, whose pending callbacks
 * onDestroy removes.
 */
package com.zenrorex.logistics.login;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.LmsSyncModle;
import com.zenrorex.logistics.PSBCTableLayout;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.WLApp;
import com.zenrorex.logistics.api.PSBCApi;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.LoginModel;
import com.zenrorex.logistics.utils.MatcheUtils;
import com.zenrorex.logistics.utils.Util;
import com.zenrorex.logistics.utils.Whole;
import com.zenrorex.logistics.view.PSBCDialog;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.core.PSBCCore;
import com.valvarel.psbccore.entity.PSBCEntity;

import java.util.HashMap;

/**
 * The login screen; also its own click listener, and every clickable view is routed through the
 * single onClick switch by view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    TextView loginTopRightGuide;//密码登录指示器
    TextView loginTopLeftGuide;//短信登录指示器
    TextView loginTopRightText;//密码登录
    TextView loginTopLeftText;//短信登录
    EditText loginPhoneText;   //手机号
    EditText loginPassText;    //密码或验证码
    TextView loginYZMText;     //获取验证码
    Button loginCommit;    //登录
    TextView loginRegister;    //注册
    ImageView loginXieYiImage; //用户协议图标
    TextView loginXieYiText;   //用户协议文字
    TextView loginForgetPass;  //忘记密码

    SharedPreferences sharedPreferences;//用于存储敏感数据[用户登录后的凭证等]
    /**
     * Alias of this activity, set in onCreate; loginSync passes it to Util.getUDID.
     */
    Activity context;
    /**
     * Screen width in pixels, measured in onCreate; weiyi and weiyi2 slide the tab indicators in
     * from half this distance.
     */
    int width;
    /**
     * Holds only the most recently started indicator animation; each tab switch replaces it.
     */
    private ObjectAnimator animator;

    /**
     * Returns the telephony device id, or null when READ_PHONE_STATE has not been granted, because
     * the TelephonyManager call is made only after the permission check passes.
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }
        return deviceId;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        context = this;
        // Mode 0 is Context.MODE_PRIVATE; this same file name is used for every credential write
        // in this class.
        sharedPreferences = getSharedPreferences("WLUSERINFO", 0);
        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        // Read before initView so width is set before any tab click can start an indicator
        // animation.
        width = outMetrics.widthPixels;
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A phone value held statically by RegisterActivity takes priority when it is exactly 11
        // characters; otherwise the last mobile saved in preferences is restored, and if none is
        // saved the field is left as is.
        if (RegisterActivity.phone.length() == 11) {
            loginPhoneText.setText("" + RegisterActivity.phone);
        } else {
            if (sharedPreferences.contains("mobile")) {
                loginPhoneText.setText("" + sharedPreferences.getString("mobile", "13000000000"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so the runnable cannot update loginYZMText after the
        // activity is gone.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Binds views, sets the starting state (SMS mode, agreement checked, login button dimmed and
     * not clickable), and installs the watchers that keep the button's enabled state in step with
     * the inputs.
     */
    protected void initView() {
        loginTopRightText = (TextView) findViewById(R.id.loginTopRightText);
        loginTopLeftText = (TextView) findViewById(R.id.loginTopLeftText);

        loginTopLeftGuide = (TextView) findViewById(R.id.loginTopLeftGuide);
        loginTopRightGuide = (TextView) findViewById(R.id.loginTopRightGuide);

        loginPhoneText = (EditText) findViewById(R.id.loginPhoneText);
        loginYZMText = (TextView) findViewById(R.id.loginYZMText);
        loginPassText = (EditText) findViewById(R.id.loginPassText);
        loginRegister = (TextView) findViewById(R.id.loginRegister);
        loginXieYiImage = (ImageView) findViewById(R.id.loginXieYiImage);
        loginXieYiText = (TextView) findViewById(R.id.loginXieYiText);
        loginForgetPass = (TextView) findViewById(R.id.loginForgetPass);
        loginCommit = (Button) findViewById(R.id.loginCommit);
        // The button tag is the mode flag read by the watchers, the agreement toggle and onClick;
        // starting as "yzm" matches the SMS-code layout shown first.
        loginCommit.setTag("yzm");
        loginXieYiImage.setImageDrawable(getResources().getDrawable(R.mipmap.choice_yes));
        // The agreement image's tag ("勾选" checked, "未勾选" unchecked) is the checked state that
        // every enable check compares against.
        loginXieYiImage.setTag("勾选");

        loginTopLeftText.setOnClickListener(this);
        loginTopRightText.setOnClickListener(this);
        loginYZMText.setOnClickListener(this);
        loginRegister.setOnClickListener(this);
        loginXieYiImage.setOnClickListener(this);
        loginCommit.setOnClickListener(this);
        loginPhoneText.setOnClickListener(this);
        loginXieYiText.setOnClickListener(this);
        loginForgetPass.setOnClickListener(this);
        loginTopLeftGuide.setOnClickListener(this);
        loginTopRightGuide.setOnClickListener(this);
        loginPhoneText.setInputType(InputType.TYPE_CLASS_PHONE);


        // The button starts disabled because both fields are empty, and an empty field fails the
        // minimum length of either mode.
        loginCommit.setAlpha(0.5f);
        loginCommit.setBackgroundResource(R.drawable.button_circle2);
        loginCommit.setClickable(false);


        //监听手机号 输入事件
        loginPhoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Numbers must start with '1'; any other first character wipes the field. The wipe
                // fires this watcher again with an empty string, which the length check stops, so
                // it does not loop.
                if (s.length() > 0 && !s.toString().substring(0, 1).equals("1")) {
                    loginPhoneText.setText("");
                }
                // SMS mode needs an 11-character phone, a code of 4 to 8 characters and a checked
                // agreement. For example, 11 digits plus "1234" enables the button, while "123"
                // leaves it dimmed.
                if (loginCommit.getTag().equals("yzm")) {//验证码登录

                    if (loginPhoneText.length() == 11 && loginPassText.length() > 3 && loginXieYiImage.getTag().equals("勾选") && loginPassText.length() < 9) {
                        loginCommit.setAlpha(1f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(true);
                    } else {
                        loginCommit.setAlpha(0.5f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(false);
                    }
                } else {
                    // Password mode needs a password of 6 to 16 characters instead. A 5-character
                    // password keeps the button dimmed, and a 6-character one enables it.
                    if (loginPhoneText.length() == 11 && loginPassText.length() > 5 && loginXieYiImage.getTag().equals("勾选") && loginPassText.length() < 17) {
                        loginCommit.setAlpha(1f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(true);
                    } else {
                        loginCommit.setAlpha(0.5f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //监听密码      输入事件
        loginPassText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the field at 8 characters in any mode other than "pass", and at 16 in
                // password mode. The truncating setText re-enters this watcher with text already
                // at the cap, so the cut happens once, and setSelection keeps the cursor at the
                // end.
                if (!loginCommit.getTag().equals("pass")) {//验证码登录
                    if (s.length() > 8) {
                        loginPassText.setText(s.toString().substring(0, 8));
                        loginPassText.setSelection(8);
                    }
                } else {
                    if (s.length() > 16) {
                        loginPassText.setText(s.toString().substring(0, 16));
                        loginPassText.setSelection(16);
                    }
                }


                // Same enable rule as the phone watcher, re-run here because this field's length
                // is one of its inputs.
                if (loginCommit.getTag().equals("yzm")) {//验证码登录

                    if (loginPhoneText.length() == 11 && loginPassText.length() > 3 && loginXieYiImage.getTag().equals("勾选") && loginPassText.length() < 9) {
                        loginCommit.setAlpha(1f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(true);
                    } else {
                        loginCommit.setAlpha(0.5f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(false);
                    }
                } else {
                    if (loginPhoneText.length() == 11 && loginPassText.length() > 5 && loginXieYiImage.getTag().equals("勾选") && loginPassText.length() < 17) {
                        loginCommit.setAlpha(1f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(true);
                    } else {
                        loginCommit.setAlpha(0.5f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Login, the two mode tabs with their indicators, the agreement toggle, register,
     * forget-password and get-code each have a case; the phone field is registered as a listener
     * but has none.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.loginCommit: {//登录
                // The button can be clickable only after the length checks pass; this format check
                // via MatcheUtils is applied on top before any request is sent.
                if (!MatcheUtils.isPhoneNumber(loginPhoneText.getText().toString())) {

                    showToast("请输入正确的手机号码");
                } else {
                    if (loginCommit.getTag().equals("yzm")) {//验证码登录
                        loginWithSmsCode();
                    } else {//密码登录
                        loginWithPwd();
                    }
                }
                break;
            }
            case R.id.loginForgetPass: {//忘记密码
                intent = new Intent(this, LoginForgetActivity.class);
                startActivity(intent);
                break;
            }
            // Switches to SMS mode: numeric input, no masking, the get-code label shown, and the
            // indicator slid in from the right. Clearing the text fires the watcher before the tag
            // changes, but an empty field disables the button in either mode, so the order does
            // not matter.
            case R.id.loginTopLeftText: {//短信登录“字体”
                loginTopLeftText.setTextColor(Color.parseColor("#FFFFFF"));
                loginTopRightText.setTextColor(Color.parseColor("#CCCCCC"));
                loginYZMText.setVisibility(View.VISIBLE);
                loginTopLeftGuide.setVisibility(View.VISIBLE);
                loginTopRightGuide.setVisibility(View.INVISIBLE);
                loginPassText.setHint("请输入验证码");
                loginPassText.setTransformationMethod(null);
                loginPassText.setText("");
                loginPassText.setInputType(InputType.TYPE_CLASS_NUMBER);
                loginCommit.setTag("yzm");
                weiyi2(loginTopLeftGuide);
                break;
            }
            // Switches to password mode: masked text input, the get-code label hidden, and the
            // indicator slid in from the left. The cleared field leaves the button disabled until
            // a 6-character password is typed.
            case R.id.loginTopRightText: {//密码登录“字体”
                loginTopRightText.setTextColor(Color.parseColor("#FFFFFF"));
                loginTopLeftText.setTextColor(Color.parseColor("#CCCCCC"));
                loginTopLeftGuide.setVisibility(View.INVISIBLE);
                loginTopRightGuide.setVisibility(View.VISIBLE);
                loginYZMText.setVisibility(View.INVISIBLE);
                loginPassText.setHint("请输入密码");
                loginPassText.setText("");
                weiyi(loginTopRightGuide);
                loginPassText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                loginPassText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                loginCommit.setTag("pass");
                loginPassText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;
            }
            // Tapping the password indicator has the same effect as tapping the password tab text.
            case R.id.loginTopRightGuide: {//密码登录“下标”
                loginTopRightText.setTextColor(Color.parseColor("#FFFFFF"));
                loginTopLeftText.setTextColor(Color.parseColor("#CCCCCC"));
                loginTopLeftGuide.setVisibility(View.INVISIBLE);
                loginTopRightGuide.setVisibility(View.VISIBLE);
                loginYZMText.setVisibility(View.INVISIBLE);
                loginPassText.setHint("请输入密码");
                loginPassText.setText("");
                loginPassText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                loginPassText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                loginCommit.setTag("pass");
                weiyi(loginTopRightGuide);
                loginPassText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;
            }
            // Tapping the SMS indicator has the same effect as tapping the SMS tab text.
            case R.id.loginTopLeftGuide: {//短信登录“下标”
                loginTopLeftText.setTextColor(Color.parseColor("#FFFFFF"));
                loginTopRightText.setTextColor(Color.parseColor("#CCCCCC"));
                loginYZMText.setVisibility(View.VISIBLE);
                loginTopLeftGuide.setVisibility(View.VISIBLE);
                loginTopRightGuide.setVisibility(View.INVISIBLE);
                loginPassText.setHint("请输入验证码");
                loginPassText.setText("");
                loginPassText.setInputType(InputType.TYPE_CLASS_NUMBER);
                loginPassText.setTransformationMethod(null);
                loginCommit.setTag("yzm");
                weiyi2(loginTopLeftGuide);
                break;
            }
            case R.id.loginRegister: {//注册
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            }
            // Flips the agreement state and icon, then re-runs the mode's enable check, since the
            // checked tag is part of it; unchecking always dims the button.
            case R.id.loginXieYiImage: {//用户协议“图标”

                if (view.getTag().equals("未勾选")) {
                    view.setTag("勾选");
                    loginXieYiImage.setImageDrawable(getResources().getDrawable(R.mipmap.choice_yes));

                } else {
                    view.setTag("未勾选");
                    loginXieYiImage.setImageDrawable(getResources().getDrawable(R.mipmap.choice_no));
                }

                if (loginCommit.getTag().equals("yzm")) {//验证码登录

                    if (loginPhoneText.length() == 11 && loginPassText.length() > 3 && loginXieYiImage.getTag().equals("勾选") && loginPassText.length() < 9) {
                        loginCommit.setAlpha(1f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(true);
                    } else {
                        loginCommit.setAlpha(0.5f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(false);
                    }
                } else {
                    if (loginPhoneText.length() == 11 && loginPassText.length() > 5 && loginXieYiImage.getTag().equals("勾选") && loginPassText.length() < 17) {
                        loginCommit.setAlpha(1f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(true);
                    } else {
                        loginCommit.setAlpha(0.5f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(false);
                    }
                }
                break;
            }
            case R.id.loginXieYiText: {//用户协议“字体”
                intent = new Intent();
                intent.setClass(this, UserXieYi.class);
                startActivity(intent);
                break;
            }
            // Requests a code only for a number that passes the same format check as login.
            case R.id.loginYZMText: {//短信登录“获取验证码”
                if (!MatcheUtils.isPhoneNumber(loginPhoneText.getText().toString())) {

                    showToast("请输入正确的手机号码");
                } else {
                    loginCode();
                }
                break;
            }
        }

    }

    /**
     * Sends mobile, password and the app's umeng token. On success it saves the session, syncs,
     * and replaces this screen with PSBCTableLayout.
     */
    private void loginWithPwd() {
        HashMap bodyMap = new HashMap<>();
        // The mobile is put into the shared header map before the request, so this call and later
        // ones made through PSBCCore can carry it.
        PSBCCore.getFunc().headerMap.put("mobile", "" + loginPhoneText.getText().toString().trim());
        bodyMap.put("mobile", loginPhoneText.getText().toString().trim());
        bodyMap.put("password", loginPassText.getText().toString().trim());
        bodyMap.put("umengToken", WLApp.umtoken);
        showDialog("登录中...");
        PSBCHttpClient.loginWithPwd(bodyMap, new HttpResultListener<LoginModel>() {
            @Override
            public void onSuccess(String msg, LoginModel loginModle) {
                hideDialog();
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("token", loginModle.getToken());
                edit.putString("userId", "" + loginModle.getUserId());
                edit.putString("mobile", "" + loginPhoneText.getText().toString().trim());
                edit.putString("verifyStatus", loginModle.getVerifyStatusDesc());
                // commit writes synchronously, so the stored token and userId are on disk before
                // the next screen starts.
                edit.commit();
                loginSync("" + loginModle.getUserId());
                // The token goes into the shared headers only after being stored, so requests made
                // from the next screen can carry it.
                PSBCCore.getFunc().headerMap.put("token", "" + loginModle.getToken());
                Intent intent = new Intent(LoginActivity.this, PSBCTableLayout.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String code, String message) {
                hideDialog();
                // Any error message containing "未注册" (not registered) opens a non-cancelable
                // dialog inviting the user to register; any other error is shown as a toast.
                if (message.contains("未注册")) {
                    PSBCDialog dialog = new PSBCDialog();
                    dialog.setCancelable(false);
                    dialog.init(LoginActivity.this.self);
                    dialog.show(LoginActivity.this.getFragmentManager(), "PSBCDialog");
                    dialog.title = "温馨提示";
                    dialog.content = "该手机号码尚未注册，是否前往注册？";
                    PSBCDialog.flag = 4;
                } else {
                    showToast(message);
                }
            }
        });
    }

    @Override
    public void backError(String message, String type) {

    }

    /**
     * Slides the password indicator in from the left. With four evenly spaced keyframes (-width/2,
     * 0, 0, 0) over 1500 ms, the move ends after the first third. For example, width 1080 goes
     * from -540 to 0 in 500 ms, then holds for 1000 ms.
     */
    void weiyi(TextView btn) {
        animator = ObjectAnimator.ofFloat(btn, "translationX", -width / 2, 0f, 0f, 0f);
        animator.setDuration(1500);
        animator.setRepeatCount(0);
        animator.setStartDelay(0);
        animator.start();
    }

    /**
     * Mirror of weiyi for the SMS indicator, starting at +width/2 so it slides in from the right.
     */
    void weiyi2(TextView btn) {
        animator = ObjectAnimator.ofFloat(btn, "translationX", width / 2, 0f, 0f, 0f);
        animator.setDuration(1500);
        animator.setRepeatCount(0);
        animator.setStartDelay(0);
        animator.start();
    }

    /**
     * Seconds left in the get-code countdown, decremented on each tick.
     */
    int dingshi;
    /**
     * Created with the activity on its thread, so the countdown ticks run on the main thread; it
     * is a field so onDestroy can cancel them.
     */
    private final Handler countdownHandler = new Handler();

    /**
     * 获取验证码
     */
    private void loginCode() {
        // Requests an SMS code for the current mobile. On success it saves the mobile and starts
        // the countdown; on failure it makes the label usable again.
        HashMap bodyMap = new HashMap<>();
        showDialog("获取验证码...");
        bodyMap.put("mobile", loginPhoneText.getText().toString().trim());
        // Disabled before the request so repeated taps cannot send duplicate requests or start a
        // second countdown.
        loginYZMText.setClickable(false);
        PSBCCore.getFunc().headerMap.put("mobile", "" + loginPhoneText.getText().toString().trim());
        PSBCHttpClient.loginCode(bodyMap, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
            @Override
            public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                hideDialog();

                // Starting at 60, the first tick a second later shows 59. After 60 ticks, about 60
                // seconds, the count hits 0 and the label resets and becomes clickable again.
                dingshi = 60;
                // The Handler is bound to the looper of the thread that created the activity, and
                // each tick posts itself again until the count reaches 0.
                final Handler handler = countdownHandler;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // handler自带方法实现定时器
                        dingshi--;
                        loginYZMText.setTextColor(Color.parseColor("#CCCCCC"));
                        loginYZMText.setText("剩余" + dingshi + "秒");
                        // Reposting only while the count is non-zero ends the chain on its own,
                        // with no separate cancel needed.
                        if (dingshi != 0) {
                            handler.postDelayed(this, 1000);
                        } else {

                            loginYZMText.setText("获取验证码");
                            loginYZMText.setTextColor(Color.parseColor("#0AB4FF"));
                            loginYZMText.setClickable(true);

                        }

                    }
                };
                handler.postDelayed(runnable, 1000);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // The mobile is saved even before login, so onResume can refill it if the user
                // leaves and returns.
                edit.putString("mobile", "" + loginPhoneText.getText().toString().trim());
                edit.commit();
            }

            @Override
            public void onError(String code, String message) {
                hideDialog();
                // Re-enabled on failure, because no countdown will run to restore it.
                loginYZMText.setClickable(true);
                // This path needs the message to equal "用户未注册" exactly, unlike the substring match
                // in loginWithPwd.
                if ("用户未注册".equals(message)) {
                    PSBCDialog dialog = new PSBCDialog();
                    dialog.setCancelable(false);
                    dialog.init(LoginActivity.this.self);
                    dialog.show(LoginActivity.this.getFragmentManager(), "PSBCDialog");
                    dialog.title = "温馨提示";
                    dialog.content = "该手机号码尚未注册，是否前往注册？";
                    PSBCDialog.flag = 4;
                } else {
                    showToast(message);
                }
            }
        });
    }

    /**
     * 短信验证码登录
     */
    private void loginWithSmsCode() {
        // Sends mobile, the code and the umeng token, and stores the session as loginWithPwd does.
        // Users who already have a password go to PSBCTableLayout; the others go to
        // LoginSetActivity.
        HashMap bodyMap = new HashMap<>();
        PSBCCore.getFunc().headerMap.put("mobile", "" + loginPhoneText.getText().toString().trim());
        bodyMap.put("mobile", loginPhoneText.getText().toString().trim());
        bodyMap.put("code", loginPassText.getText().toString().trim());
        bodyMap.put("umengToken", WLApp.umtoken);
        showDialog("登录中...");
        PSBCHttpClient.loginWithSmsCode(bodyMap, new HttpResultListener<LoginModel>() {
            @Override
            public void onSuccess(String msg, LoginModel loginModle) {
                hideDialog();
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("token", loginModle.getToken());
                edit.putString("userId", "" + loginModle.getUserId());
                edit.putString("mobile", "" + loginPhoneText.getText().toString().trim());
                edit.putString("verifyStatus", loginModle.getVerifyStatusDesc());
                edit.commit();
                loginSync("" + loginModle.getUserId());
                PSBCCore.getFunc().headerMap.put("token", "" + loginModle.getToken());
                // NEW_TASK with CLEAR_TASK replaces the whole task, so the back button cannot
                // return to this login screen in either branch.
                if (loginModle.isSetPwd()) {
                    Intent intent = new Intent(LoginActivity.this, PSBCTableLayout.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(LoginActivity.this, LoginSetActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            }

            @Override
            public void onError(String code, String message) {
                hideDialog();
                showToast(message);
            }
        });


    }

    /**
     * Registers the logged-in user id and a device id with a second endpoint and stores the
     * returned token under "ctoken". Exceptions thrown while building or sending the request are
     * caught and ignored, so the login navigation goes ahead regardless.
     */
    private void loginSync(String userid) {
        TelephonyManager systemService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            HashMap bodyMap = new HashMap<>();
            bodyMap.put("lmsUserId", userid);
            bodyMap.put("deviceId", "" + Util.getUDID(context));
            // Sets the static base URL that PSBCApi reads, before the request is issued.
            PSBCApi.BASE_URL3 = Whole.BASEURL3;
            PSBCHttpClient.loginSync(bodyMap, new HttpResultListener<LmsSyncModle>() {
                @Override
                public void onSuccess(String msg, LmsSyncModle data) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("ctoken", data.getToken());
                    edit.commit();
                }

                @Override
                public void onError(String code, String message) {
                    showToast(message);
                }
            });

        } catch (Exception e) {

        }
    }


}
