/*
 * Runs the login screen, where the user enters an 11-digit mobile number and then either an SMS
 * code or a password. The submit button is enabled only when the length rule for the current mode
 * is met and the agreement is ticked. The current mode is held in the submit button's tag ("yzm"
 * or "pass") and the tick state in the tick image's tag, and both text watchers and the click
 * handler read those tags. Clicks send requests through PSBCHttpClient.post with a key name, and
 * backString and backError branch on those same key names. After a login reply, token, userId and
 * mobile are stored in the "WLUSERINFO" preferences, a loginSync request is posted whose reply
 * adds "ctoken", and the next screen is opened.
 */
package com.zenrorex.logistics.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorex.logistics.LmsSyncModle;
import com.zenrorex.logistics.PSBCTableLayout;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.utils.Util;
import com.zenrorex.logistics.utils.Whole;
import com.zenrorex.logistics.WLApp;
import com.zenrorex.logistics.api.PSBCApi;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.LoginModel;
import com.zenrorex.logistics.view.PSBCDialog;
import com.google.gson.Gson;
import com.valvarel.psbccore.core.PSBCBase;
import com.valvarel.psbccore.core.PSBCCore;

import java.util.HashMap;

/**
 * Overrides the backString and backError callbacks of PSBCBase. In both, the keyname or type
 * argument matches the key string passed to PSBCHttpClient.post in onClick or backString.
 */
public class LoginActivity2 extends PSBCBase implements View.OnClickListener{
    /**
     * Holds this activity. It is passed as the last argument to each PSBCHttpClient.post call here
     * and to Util.getUDID.
     */
    Activity context;
    /**
     * Backs the "WLUSERINFO" store. mobile is written after a code request or a login, token and
     * userId after a login, and ctoken after loginSync. onResume reads mobile back.
     */
    SharedPreferences sharedPreferences ;
    TextView loginTopLeftText, loginTopRightText, loginTopRightGuide, loginTopLeftGuide;
    EditText loginPhoneText, loginPassText;
    TextView loginYZMText, loginRegister, loginXieYiText, loginForgetPass;
    ImageView loginXieYiImage;
    Button loginCommit;
    /**
     * Seconds left in the code-resend countdown. It is set to 60 when a code request is accepted
     * and drops by one on each tick until it reaches 0.
     */
    int dingshi;
    /**
     * Keeps the countdown's Handler so onDestroy can remove its pending ticks.
     */
    private Handler yzmHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context=this;
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreferences = getSharedPreferences("WLUSERINFO", 0);//获取SharedPreferences对象
        // Must run after setContentView, because initView looks up every widget in that layout.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A number held in RegisterActivity.phone takes priority when it has exactly 11
        // characters. Otherwise the last saved mobile is restored. Doing this in onResume
        // refreshes the field each time the screen returns to the front.
        if (RegisterActivity.phone.length() == 11) {
            loginPhoneText.setText("" + RegisterActivity.phone);
        }else
        {
            if(sharedPreferences.contains("mobile")){
                // The default value is never used, because the contains check above guards this
                // read.
                loginPhoneText.setText(""+sharedPreferences.getString("mobile","13800000000"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (yzmHandler != null) {
            // Passing null removes every pending callback and message, so the countdown runnable
            // stops touching the views once the activity is destroyed.
            yzmHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 初始化View控件
     */
    protected void initView(){
        // Each id must exist in activity_main. Otherwise findViewById returns null and the
        // listener calls below throw.
        loginTopRightText = findViewById(R.id.loginTopRightText);
        loginTopLeftText = findViewById(R.id.loginTopLeftText);
        loginTopLeftGuide = findViewById(R.id.loginTopLeftGuide);
        loginTopRightGuide = findViewById(R.id.loginTopRightGuide);
        loginPhoneText = findViewById(R.id.loginPhoneText);
        loginYZMText = findViewById(R.id.loginYZMText);
        loginPassText = findViewById(R.id.loginPassText);
        loginRegister = findViewById(R.id.loginRegister);
        loginXieYiImage = findViewById(R.id.loginXieYiImage);
        loginXieYiText = findViewById(R.id.loginXieYiText);
        loginForgetPass = findViewById(R.id.loginForgetPass);
        loginCommit = findViewById(R.id.loginCommit);

        // The screen starts in code mode. Tag "yzm" selects the 4 to 8 character rule and the
        // loginWithSmsCode request.
        loginCommit.setTag("yzm");
        loginXieYiImage.setImageDrawable(getResources().getDrawable(R.mipmap.choice_yes));
        // The enable checks compare this tag string, not the drawable. "勾选" is the state that
        // allows submit.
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

        //只能输入数字键盘
        loginPhoneText.setInputType(InputType.TYPE_CLASS_PHONE);
        //设置登录按钮初始状态
        loginCommit.setAlpha((float) 0.5);
        loginCommit.setBackgroundResource(R.drawable.button_circle2);
        // Submit starts dimmed and unclickable. Only the two text watchers and the tick toggle
        // switch it on.
        loginCommit.setClickable(false);

        // Re-evaluates the submit button on every phone edit. The same rule is copied in the
        // password watcher and the tick toggle, so all three copies must change together.
        loginPhoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A number whose first character is not "1" is wiped at once, e.g. typing "2"
                // empties the field. That setText re-enters this watcher with empty text, and the
                // length check lets the nested call through to the enable rule.
                if(s.length()>0) {
                    if (!s.toString().substring(0, 1).equals("1")) {
                        loginPhoneText.setText("");
                    }
                }
                // Code mode: the phone field needs exactly 11 characters, the code 4 to 8, and the
                // tick tag "勾选". For example, a full number with a 6-digit code enables submit,
                // while a 3-digit code keeps it dimmed.
                if(loginCommit.getTag().equals("yzm")) {
                    if (loginPhoneText.length() == 11 && loginPassText.length() > 3
                            && loginXieYiImage.getTag().equals("勾选")&&loginPassText.length()<9) {
                        loginCommit.setAlpha((float) 1);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(true);
                    } else {
                        loginCommit.setAlpha((float) 0.5);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(false);
                    }
                } else{
                    // Password mode uses the same checks with a 6 to 16 character password. For
                    // example, 5 characters keeps submit dimmed and 16 enables it. 17 cannot be
                    // reached because the password watcher cuts the text to 16.
                    if (loginPhoneText.length() == 11 && loginPassText.length() > 5
                            && loginXieYiImage.getTag().equals("勾选")&&loginPassText.length()<17) {
                        loginCommit.setAlpha((float) 1);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(true);
                    } else {
                        loginCommit.setAlpha((float) 0.5);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loginPassText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the input at 8 characters in any mode except "pass" and at 16 in "pass",
                // e.g. pasting 10 digits in code mode keeps the first 8. The truncating setText
                // re-enters this watcher with the shortened text, and setSelection then puts the
                // cursor at its end.
                if(!loginCommit.getTag().equals("pass")) {
                    if(s.length()>8){
                        loginPassText.setText(s.toString().substring(0,8));
                        loginPassText.setSelection(8);
                    }
                }else{
                    if(s.length()>16){
                        loginPassText.setText(s.toString().substring(0,16));
                        loginPassText.setSelection(16);
                    }
                }
                // Runs after truncation, so the lengths checked are the capped ones. The rule is
                // the same as in the phone watcher.
                if(loginCommit.getTag().equals("yzm")) {
                    if (loginPhoneText.length() == 11 && loginPassText.length() > 3
                            && loginXieYiImage.getTag().equals("勾选")&&loginPassText.length()<9) {
                        loginCommit.setAlpha((float) 1);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(true);
                    } else {
                        loginCommit.setAlpha((float) 0.5);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(false);
                    }
                }
                else{
                    if (loginPhoneText.length() == 11 && loginPassText.length() > 5
                            && loginXieYiImage.getTag().equals("勾选")&&loginPassText.length()<17) {
                        loginCommit.setAlpha((float) 1);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(true);
                    } else {
                        loginCommit.setAlpha((float) 0.5);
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

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Ids without a case, such as the phone field, fall
        // through to default and do nothing.
        switch (view.getId()) {
            case R.id.loginYZMText:
                HashMap<String, Object> hashMap = new HashMap<>();
                // A code is requested only for an exactly 11-character trimmed number. The code
                // button stays unclickable until it is re-enabled by a "未注册" reply, the end of the
                // countdown, or a failed code request.
                if (loginPhoneText.getText().toString().trim().length() == 11) {
                    hashMap.put("mobile", loginPhoneText.getText().toString().trim());
                    loginYZMText.setClickable(false);
                    // Also writes the trimmed number into PSBCCore's shared headerMap before
                    // posting. The loginCode reply is handled in backString.
                    PSBCCore.getFunc().headerMap.put("mobile", "" + loginPhoneText.getText().toString().trim());
                    PSBCHttpClient.post(this, hashMap, "loginCode",context);
                }
                else {
                    // For example, 10 digits, or a number that trims to fewer than 11 characters,
                    // only shows this toast and sends nothing.
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.loginRegister:
                Intent intentR = new Intent(this, RegisterActivity.class);
                startActivity(intentR);
                break;

            case R.id.loginXieYiImage:
                // Any tag other than "未勾选" counts as ticked and flips to "未勾选". The rule is then
                // rerun, so unticking disables submit immediately.
                if (view.getTag().equals("未勾选")) {
                    view.setTag("勾选");
                    loginXieYiImage.setImageDrawable(getResources().getDrawable(R.mipmap.choice_yes));
                } else {
                    view.setTag("未勾选");
                    loginXieYiImage.setImageDrawable(getResources().getDrawable(R.mipmap.choice_no));
                }
                if(loginCommit.getTag().equals("yzm")) {
                    if (loginPhoneText.length() == 11 && loginPassText.length() > 3
                            && loginXieYiImage.getTag().equals("勾选")&&loginPassText.length()<9) {
                        loginCommit.setAlpha((float) 1);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(true);
                    } else {
                        loginCommit.setAlpha((float) 0.5);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(false);
                    }
                } else{
                    if (loginPhoneText.length() == 11 && loginPassText.length() > 5
                            && loginXieYiImage.getTag().equals("勾选")&&loginPassText.length()<17) {
                        loginCommit.setAlpha((float) 1);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(true);
                    } else {
                        loginCommit.setAlpha((float) 0.5);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(false);
                    }
                }
                break;

            case R.id.loginCommit:
                //登录按钮
                if(loginCommit.getTag().equals("yzm")) {
                    // Code mode posts the trimmed mobile and code, plus WLApp.umtoken, under
                    // loginWithSmsCode. The mobile header is set first, as for the code request.
                    HashMap<String, Object> hashMap2 = new HashMap<>();
                    PSBCCore.getFunc().headerMap.put("mobile", "" + loginPhoneText.getText().toString().trim());
                    hashMap2.put("mobile", loginPhoneText.getText().toString().trim());
                    hashMap2.put("code", loginPassText.getText().toString().trim());
                    hashMap2.put("umengToken", WLApp.umtoken);
                    PSBCHttpClient.post(this, hashMap2, "loginWithSmsCode",context);
                }else{
                    // Password mode sends the field's text as "password" to loginWithPwd and sets
                    // the same header and token fields as code mode.
                    HashMap<String, Object> hashMap2 = new HashMap<>();
                    PSBCCore.getFunc().headerMap.put("mobile", "" + loginPhoneText.getText().toString().trim());
                    hashMap2.put("mobile", loginPhoneText.getText().toString().trim());
                    hashMap2.put("password", loginPassText.getText().toString().trim());
                    hashMap2.put("umengToken", WLApp.umtoken);
                    PSBCHttpClient.post(this, hashMap2, "loginWithPwd",context);
                }
                break;

            case R.id.loginForgetPass:
                //忘记密码
                Intent intentForgetPick = new Intent(this, LoginForget.class);
                startActivity(intentForgetPick);
                break;

            case R.id.loginTopLeftText:
            case R.id.loginTopLeftGuide:
                //顶部标题导航点击
                loginTopLeftText.setTextColor(Color.parseColor("#FFFFFF"));
                loginTopRightText.setTextColor(Color.parseColor("#CCCCCC"));
                // Switching to code mode clears the field before the tag is set back to "yzm", so
                // the password watcher runs under the old tag. With empty text both rules disable
                // submit, so that order does not change the result.
                loginYZMText.setVisibility(View.VISIBLE);
                loginTopLeftGuide.setVisibility( View.VISIBLE);
                loginTopRightGuide.setVisibility( View.INVISIBLE);
                loginPassText.setHint("请输入验证码");
                loginPassText.setText("");
                loginPassText.setInputType(InputType.TYPE_CLASS_NUMBER);
                loginCommit.setTag("yzm");
                break;

            case R.id.loginTopRightGuide:
            case R.id.loginTopRightText:
                //顶部标题导航点击
                loginTopRightText.setTextColor(Color.parseColor("#FFFFFF"));
                loginTopLeftText.setTextColor(Color.parseColor("#CCCCCC"));
                // Switches to tag "pass" and hides the code button. Clearing the field leaves
                // submit dimmed until 6 to 16 characters are entered, and the input type masks
                // what is typed.
                loginTopLeftGuide.setVisibility( View.INVISIBLE);
                loginTopRightGuide.setVisibility( View.VISIBLE);
                loginYZMText.setVisibility(View.INVISIBLE);
                loginPassText.setHint("请输入密码");
                loginPassText.setText("");
                loginPassText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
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

            case R.id.loginXieYiText:
                Intent intentXieyi = new Intent();
                intentXieyi.setClass(this, UserXieYi.class);
                startActivity(intentXieyi);
                break;
            default:
                break;
        }
    }

    @Override
    public void backString(String tString, String keyname) {
        // A loginCode reply containing "未注册" re-enables the code button and shows a non-cancelable
        // PSBCDialog with PSBCDialog.flag set to 4. Any other reply starts the countdown, and the
        // button stays unclickable until it ends.
        if (keyname.equals("loginCode")) {
            if (tString.contains("未注册")) {
                loginYZMText.setClickable(true);
                PSBCDialog psbcDialog = new PSBCDialog();
                psbcDialog.setCancelable(false);
                psbcDialog.init(LoginActivity2.this);
                psbcDialog.show(getFragmentManager(), "PSBCDialog");
                psbcDialog.title = "温馨提示";
                psbcDialog.content = "该手机号码尚未注册，是否前往注册？";
                PSBCDialog.flag = 4;
            }
            else{
                // The first tick runs one second after the reply and shows 59. The tick that
                // reaches 0 resets the label and makes the button clickable again, 60 seconds
                // after the reply.
                dingshi = 60;
                final Handler handler = new Handler();
                // Kept in the field so onDestroy can cancel the chain of delayed posts this
                // runnable creates.
                yzmHandler = handler;
                Runnable runnable = new Runnable() {
                    public void run() {
                        dingshi--;
                        loginYZMText.setTextColor(Color.parseColor("#CCCCCC"));
                        loginYZMText.setText("剩余" + dingshi + "秒");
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
            }
            // The number is saved after every loginCode reply, registered or not, so onResume can
            // restore it later.
            SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
            editor.putString("mobile","" + loginPhoneText.getText().toString().trim());
            editor.commit();
        }
        else if ((keyname.equals("loginWithPwd"))) {
            // The same non-cancelable dialog as in the code branch, with flag 4. Here the code
            // button is left unchanged.
            if (tString.contains("未注册")) {
                PSBCDialog psbcDialog = new PSBCDialog();
                psbcDialog.setCancelable(false);
                psbcDialog.init(LoginActivity2.this);
                psbcDialog.show(getFragmentManager(), "PSBCDialog");
                psbcDialog.title = "温馨提示";
                psbcDialog.content = "该手机号码尚未注册，是否前往注册？";
                PSBCDialog.flag = 4;
            }
            else{
                // Password login success: token, userId and mobile are saved, then loginSync is
                // posted. A device id that cannot be read is sent as "null", and the token header
                // is always set before the screen moves on to PSBCTableLayout.
                LoginModel bean = new Gson().fromJson(tString, LoginModel.class);
                SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
                editor.putString("token",bean.getToken());
                editor.putString("userId",""+bean.getUserId());
                editor.putString("mobile",""+loginPhoneText.getText().toString().trim());
                editor.commit();
                HashMap<String,Object> hashMap3=new HashMap<>();
                TelephonyManager systemService = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                }
                // getDeviceId returns null without READ_PHONE_STATE, and any exception it throws
                // is swallowed here. Both cases leave deviceId null.
                String deviceId = null;
                try {
                    deviceId = getDeviceId(this);
                } catch (Exception e) {
                }
                PSBCCore.getFunc().headerMap.put("token", "" + bean.getToken());
                try {
                    hashMap3.put("lmsUserId", ""+bean.getUserId());
                    hashMap3.put("deviceId", ""+deviceId);
                    // BASE_URL3 is a static field, so code that reads it later sees Whole.BASEURL3
                    // until something reassigns it.
                    PSBCApi.BASE_URL3 = Whole.BASEURL3;
                    PSBCHttpClient.post(this, hashMap3, "loginSync",context);
                }catch (Exception e){

                }

                // startActivity follows the loginSync post directly. Nothing here waits for that
                // reply before leaving the screen.
                Intent intent = new Intent(this, PSBCTableLayout.class);
                startActivity(intent);
            }
        }
        else if ((keyname.equals("loginWithSmsCode"))) {
            // Unlike the password branch, no "未注册" check is made, and the reply is parsed straight
            // into LoginModel. The device id comes from Util.getUDID instead of getDeviceId.
            LoginModel bean = new Gson().fromJson(tString, LoginModel.class);
            HashMap<String,Object> hashMap2=new HashMap<>();
            SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
            editor.putString("token",bean.getToken());
            editor.putString("userId", "" + bean.getUserId());
            editor.putString("mobile", "" + loginPhoneText.getText().toString().trim());
            editor.commit();
            TelephonyManager systemService = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            }

            try {
                hashMap2.put("lmsUserId", "" + bean.getUserId());
                hashMap2.put("deviceId", "" + Util.getUDID(context));
                PSBCApi.BASE_URL3 = Whole.BASEURL3;
                PSBCHttpClient.post(this, hashMap2, "loginSync", context);
            } catch (Exception e) {
            }
            PSBCCore.getFunc().headerMap.put("token", "" + bean.getToken());
            // isSetPwd chooses the next screen after a code login. The password branch has no such
            // check and opens PSBCTableLayout whenever the reply lacks "未注册".
            if(bean.isSetPwd()){
                Intent intent = new Intent(this, PSBCTableLayout.class);
                startActivity(intent);
            }else{
                Intent intentLs=new Intent(this,LoginSetActivity.class);
                startActivity(intentLs);
            }
        }
        else if (keyname.equals("loginSync")) {
            // The sync reply's token is stored under "ctoken", separate from the login "token"
            // saved earlier.
            LmsSyncModle bean = new Gson().fromJson(tString, LmsSyncModle.class);
            SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
            editor.putString("ctoken",bean.getToken());
            editor.commit();
        }
    }

    @Override
    public void backError(String message, String type) {
        // Only a failed code request re-enables the code button. Other errors leave it as it is.
        if(type.equals("loginCode")){
            loginYZMText.setClickable(true);
        }
    }

    /**
     * Returns null when READ_PHONE_STATE has not been granted. Otherwise it returns what
     * TelephonyManager.getDeviceId gives. It is static, so any Context can be passed in.
     */
    public static String getDeviceId (Context context) {
        //获取设备号，需要读取手机状态权限
        String mDevcieId = null;
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            mDevcieId = tm.getDeviceId();
        }
        return mDevcieId;
    }
}
