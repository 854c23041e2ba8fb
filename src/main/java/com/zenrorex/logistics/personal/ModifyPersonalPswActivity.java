/*
 * Lets the signed-in user set a new password by requesting a verification code for the mobile
 * number stored in the WLUSERINFO preferences, then submitting that code with the new password
 * typed twice. Three text watchers re-check every field on each edit and switch the submit
 * button's clickability and opacity. onClick handles the back, send-code and submit taps. A
 * successful code request starts a one-second countdown on countdownHandler that keeps the code
 * link disabled, and onDestroy clears that handler. A successful change wipes the stored
 * preferences and restarts at LoginActivity in a fresh task.
 */
package com.zenrorex.logistics.personal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.login.LoginActivity;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.entity.PSBCEntity;

import java.util.HashMap;

/**
 * 我的 --- 修改密码
 */
public class ModifyPersonalPswActivity extends BaseActivity implements View.OnClickListener {

    ImageView passModifyBackButton;
    Button passModifyCommit;
    EditText passModifyNewPass, passModifyPhone, passModifyOldPass;
    TextView passModifyYZM;

    /**
     * Set to this activity in onCreate.
     */
    Activity context;
    /**
     * Opened in onCreate before initView; it supplies the "mobile" value sent with both requests.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pass_modify);
        sharedPreferences = getSharedPreferences("WLUSERINFO", Activity.MODE_PRIVATE);
        context = this;
        // Must run after setContentView so that findViewById finds the views of pass_modify.
        initView();
    }

    void initView() {
        passModifyBackButton = (ImageView) findViewById(R.id.passModifyBackButton); //返回
        passModifyCommit = (Button) findViewById(R.id.passModifyCommit); //提交
        passModifyNewPass = (EditText) findViewById(R.id.passModifyNewPass); //新密码
        // Despite its name, this field holds the verification code, which its watcher caps at 8
        // characters.
        passModifyPhone = (EditText) findViewById(R.id.passModifyPhone); //验证码
        // Holds the repeated new password; submit compares it with passModifyNewPass.
        passModifyOldPass = (EditText) findViewById(R.id.passModifyOldPass); //确认密码

        passModifyYZM = (TextView) findViewById(R.id.passModifyYZM); //获取验证码

        // Masks both password fields. The code field stays readable.
        passModifyNewPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passModifyOldPass.setTransformationMethod(PasswordTransformationMethod.getInstance());

        //监听
        passModifyYZM.setOnClickListener(this);
        passModifyCommit.setOnClickListener(this);
        passModifyBackButton.setOnClickListener(this);
        //判断是否输入信息
        passModifyCommit.setClickable(false);
        //验证码修改监听
        passModifyPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Longer input is cut back to its first 8 characters and the cursor is moved to
                // the end. setText fires this watcher again with the shortened text, which then
                // passes the check. For example, pasting "123456789" leaves "12345678".
                if (s.length() > 8) {
                    passModifyPhone.setText(s.toString().substring(0, 8));
                    passModifyPhone.setSelection(8);
                }
                // Submit is enabled only when the code has at least 4 characters and both password
                // fields hold 6 to 16 characters. The same test is repeated in all three watchers,
                // so the button follows whichever field changed last. For example, code "1234"
                // with "abc123" twice enables it; shortening one password to "abc12" disables it
                // again.
                if (passModifyPhone.getText().length() > 3 && passModifyNewPass.getText().length() > 5 && passModifyOldPass.getText().length() > 5 && passModifyNewPass.getText().length() <17&&passModifyOldPass.getText().length()<17) {
                    passModifyCommit.setClickable(true);
                    passModifyCommit.setAlpha((float) 1);
                    passModifyCommit.setBackgroundResource(R.drawable.button_circle2);
                } else {
                    passModifyCommit.setClickable(false);
                    passModifyCommit.setAlpha((float) 0.5);
                    // Both branches set the same background, so only the alpha (1 or 0.5) and
                    // clickability show the state.
                    passModifyCommit.setBackgroundResource(R.drawable.button_circle2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //新密码修改监听
        passModifyNewPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the new password at 16 characters, which matches the upper bound of <17 in
                // the enable test.
                if (s.length() > 16) {
                    passModifyNewPass.setText(s.toString().substring(0, 16));
                    passModifyNewPass.setSelection(16);
                }
                if (passModifyPhone.getText().length() > 3 && passModifyNewPass.getText().length() > 5 && passModifyOldPass.getText().length() > 5 && passModifyNewPass.getText().length() <17&&passModifyOldPass.getText().length()<17) {
                    passModifyCommit.setClickable(true);
                    passModifyCommit.setAlpha((float) 1);
                    passModifyCommit.setBackgroundResource(R.drawable.button_circle2);
                } else {
                    passModifyCommit.setClickable(false);
                    passModifyCommit.setAlpha((float) 0.5);
                    passModifyCommit.setBackgroundResource(R.drawable.button_circle2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //确认密码修改监听
        passModifyOldPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same 16-character cap for the repeated password, with the cursor kept at the
                // end.
                if (s.length() > 16) {
                    passModifyOldPass.setText(s.toString().substring(0, 16));
                    passModifyOldPass.setSelection(16);
                }
                if (passModifyPhone.getText().length() > 3 && passModifyNewPass.getText().length() > 5 && passModifyOldPass.getText().length() > 5 && passModifyNewPass.getText().length() <17&&passModifyOldPass.getText().length()<17) {
                    passModifyCommit.setClickable(true);
                    passModifyCommit.setAlpha((float) 1);
                    passModifyCommit.setBackgroundResource(R.drawable.button_circle2);
                } else {
                    passModifyCommit.setClickable(false);
                    passModifyCommit.setAlpha((float) 0.5);
                    passModifyCommit.setBackgroundResource(R.drawable.button_circle2);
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
            case R.id.passModifyBackButton:
                finish();
                break;
            case R.id.passModifyCommit:
                // Both entries are trimmed before they are compared, so "abc123 " and "abc123"
                // count as equal, and the trimmed values are what is sent.
                if(passModifyNewPass.getText().toString().trim().equals(passModifyOldPass.getText().toString().trim())){
                    HashMap<String, Object> map = new HashMap<>();
                    // If no mobile is stored, the fixed fallback string is sent instead. The "" +
                    // prefix turns each value into a String.
                    map.put("mobile", "" + sharedPreferences.getString("mobile", "10000000000"));
                    map.put("code", "" + passModifyPhone.getText().toString().trim());
                    map.put("password", "" + passModifyNewPass.getText().toString().trim());
                    map.put("rePassword", "" + passModifyOldPass.getText().toString().trim());

                    // The progress dialog stays up until one of the two callbacks hides it.
                    showDialog("密码修改中...");
                    PSBCHttpClient.loginForgetPassSet(map, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
                        @Override
                        public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                            hideDialog();
                            showToast("设置成功");
                            // Clearing all of WLUSERINFO drops the stored login data.
                            // NEW_TASK|CLEAR_TASK then removes this and every other activity of
                            // the task, so the next screen is the login page alone.
                            SharedPreferences tel = getSharedPreferences("WLUSERINFO", MODE_PRIVATE);
                            SharedPreferences.Editor editor = tel.edit();
                            editor.clear();
                            editor.commit();
                            Intent intent = new Intent(self, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(String code, String message) {
                            hideDialog();
                            showToast(message);
                        }
                    });
                }else{
                    // On a mismatch no request is sent, and the fields keep their text.
                    Toast.makeText(this,"两次输入的密码不一致",Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.passModifyYZM: //获取验证码
                // The code link is disabled before the request so that repeated taps cannot send
                // several requests. onError and backError re-enable it after a failure; after a
                // success the countdown's last tick does.
                passModifyYZM.setClickable(false);
                HashMap<String, Object> map = new HashMap<>();
                map.put("mobile", "" + sharedPreferences.getString("mobile", "10000000000"));

                showDialog("发送验证码...");
                PSBCHttpClient.loginForgetPassGetYzm(map, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
                    @Override
                    public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                        hideDialog();
                        // Each tick decrements first, so the label reads 59 down to 0, one second
                        // apart. On the tick that reaches -1, the else branch restores the label,
                        // colour and clickability, about 61 seconds after the request succeeds.
                        dingshi = 60;
                        // Posting through the field handler lets onDestroy remove the pending
                        // ticks.
                        final Handler handler = countdownHandler;
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                dingshi--;
                                passModifyYZM.setTextColor(Color.parseColor("#CCCCCC"));
                                passModifyYZM.setText("剩余" + dingshi + "秒");
                                if (dingshi >= 0) {
                                    // The runnable reposts itself, so only one tick is pending per
                                    // countdown.
                                    handler.postDelayed(this, 1000);
                                } else {
                                    passModifyYZM.setText("获取验证码");
                                    passModifyYZM.setClickable(true);
                                    passModifyYZM.setTextColor(Color.parseColor("#0AB4FF"));
                                }
                            }
                        };
                        handler.postDelayed(runnable, 1000);
                    }

                    @Override
                    public void onError(String code, String message) {
                        hideDialog();
                        passModifyYZM.setClickable(true);
                        showToast(message);
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Remaining countdown seconds. Each successful code request resets it to 60, and the runnable
     * decrements it.
     */
    int dingshi = 0;
    /**
     * Bound to the looper of the thread that creates the activity. All countdown ticks are posted
     * here so they can be removed together.
     */
    private final Handler countdownHandler = new Handler();

    @Override
    public void backError(String message, String type) {
        // When backError is called, re-enables the code link so that another code can be
        // requested.
        passModifyYZM.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        // The null token matches every pending tick, so none runs against the views after the
        // activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
