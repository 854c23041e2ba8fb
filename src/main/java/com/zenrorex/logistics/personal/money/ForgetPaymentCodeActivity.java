/*
 * Lets the user reset the payment password by collecting a phone number, an SMS verification code
 * and a six-digit password typed twice. The commit button becomes active only while every field
 * has the required length. Each of the four text watchers re-applies the same rule on every
 * keystroke, so the field changed last decides the button state. Requesting a code first checks
 * the number against the one saved in the "WLUSERINFO" preferences, then runs a 60-second
 * countdown on a handler that onDestroy cancels. Commit sends all four values to the server and
 * closes the screen on success.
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
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.entity.PSBCEntity;

import java.util.HashMap;

public class ForgetPaymentCodeActivity extends BaseActivity implements View.OnClickListener {
    ImageView loginForgetBack;
    Button loginForgetCommit;
    EditText loginForgetMobile, loginForgetYXM, loginForgetNewPass, loginForgetAgainPass;
    TextView loginForgetGetYZM;
    /**
     * Seconds left in the code countdown; set to 60 when a code is sent and decremented once by
     * each one-second tick.
     */
    int dinshi;
    Activity context;
    TextView personShouYiTitle;
    /**
     * The no-argument constructor binds it to the looper of the thread creating the activity (the
     * main thread), so countdown ticks may update views; it is kept as a field so onDestroy can
     * drop pending ticks.
     */
    private final Handler countdownHandler = new Handler();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_forget);
        context = this;
        // initView depends on the layout set just above, since every findViewById in it reads from
        // that layout.
        initView();
    }

    void initView() {
        loginForgetBack = findViewById(R.id.loginForgetBack);
        loginForgetMobile = findViewById(R.id.loginForgetMobile);
        loginForgetYXM = findViewById(R.id.loginForgetYXM);
        loginForgetNewPass = findViewById(R.id.loginForgetNewPass);
        loginForgetAgainPass = findViewById(R.id.loginForgetAgainPass);
        loginForgetCommit = findViewById(R.id.loginForgetCommit);
        loginForgetGetYZM = findViewById(R.id.loginForgetGetYZM);
        personShouYiTitle = findViewById(R.id.personCarInfoTitle);
        // Mask the typed characters in both password fields.
        loginForgetNewPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        loginForgetAgainPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        loginForgetBack.setOnClickListener(this);
        loginForgetCommit.setOnClickListener(this);
        loginForgetGetYZM.setOnClickListener(this);
        // Must come after the setOnClickListener calls, because registering a click listener makes
        // a view clickable again; with the half alpha this shows commit as disabled until a
        // watcher enables it.
        loginForgetCommit.setClickable(false);
        loginForgetCommit.setAlpha((float) 0.5);
        personShouYiTitle.setText("忘记支付密码");
        // Numeric keyboard only; the length is not capped here, and the watcher enables commit
        // only at exactly 11 characters.
        loginForgetMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        loginForgetMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A number must start with 1: any other first character clears the whole field,
                // e.g. typing 2 leaves it empty. That setText re-enters this watcher with empty
                // text, so the rule below then sees an empty mobile and disables commit.
                if (charSequence.length() > 0 && !charSequence.toString().substring(0, 1).equals("1")) {
                    loginForgetMobile.setText("");
                }
                // Shared enable rule, repeated in all four watchers: trimmed mobile of exactly 11
                // characters, code longer than 3, and both passwords exactly 6. Example: 11-digit
                // mobile, 4-digit code, passwords of 6 and 5 digits keeps commit disabled until
                // the sixth digit goes into the second field.
                if (loginForgetMobile.getText().toString().trim().length() == 11 && loginForgetYXM.getText().toString().trim().length() > 3 &&
                        loginForgetNewPass.getText().toString().trim().length() == 6 && loginForgetAgainPass.getText().toString().trim().length() == 6) {
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setAlpha(1);
                    loginForgetCommit.setClickable(true);
                } else {
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setAlpha((float) 0.5);
                    loginForgetCommit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        loginForgetYXM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (loginForgetMobile.getText().toString().trim().length() == 11 && loginForgetYXM.getText().toString().trim().length() > 3 &&
                        loginForgetNewPass.getText().toString().trim().length() == 6 && loginForgetAgainPass.getText().toString().trim().length() == 6) {
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setAlpha(1);
                    loginForgetCommit.setClickable(true);
                } else {
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setAlpha((float) 0.5);
                    loginForgetCommit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        loginForgetNewPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Truncates to six characters, e.g. pasting 1234567 leaves 123456, and moves the
                // cursor to the end; setText re-runs this watcher with the shortened text before
                // the rule below is checked again.
                if (charSequence.length() > 6) {
                    loginForgetNewPass.setText(charSequence.toString().substring(0, 6));
                    loginForgetNewPass.setSelection(6);
                }
                if (loginForgetMobile.getText().toString().trim().length() == 11 && loginForgetYXM.getText().toString().trim().length() > 3 &&
                        loginForgetNewPass.getText().toString().trim().length() == 6 && loginForgetAgainPass.getText().toString().trim().length() == 6) {
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setAlpha(1);
                    loginForgetCommit.setClickable(true);
                } else {
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setAlpha((float) 0.5);
                    loginForgetCommit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        loginForgetAgainPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same six-character cap as the new-password field, so the confirmation can never
                // exceed the length the enable rule demands.
                if (charSequence.length() > 6) {
                    loginForgetAgainPass.setText(charSequence.toString().substring(0, 6));
                    loginForgetAgainPass.setSelection(6);
                }
                if (loginForgetMobile.getText().toString().trim().length() == 11 && loginForgetYXM.getText().toString().trim().length() > 3 &&
                        loginForgetNewPass.getText().toString().trim().length() == 6 && loginForgetAgainPass.getText().toString().trim().length() == 6) {
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setAlpha(1);
                    loginForgetCommit.setClickable(true);
                } else {
                    loginForgetCommit.setBackgroundResource(R.drawable.button_circle2);
                    loginForgetCommit.setAlpha((float) 0.5);
                    loginForgetCommit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginForgetBack:
                finish();
                break;
            case R.id.loginForgetCommit:
                // A clickable button only proves both passwords have six characters; equality is
                // checked here, and a mismatch shows a toast without sending any request.
                if (loginForgetNewPass.getText().toString().trim().equals(loginForgetAgainPass.getText().toString().trim())) {
                    HashMap<String, Object> params = new HashMap<>();
                    // Values are sent trimmed, matching what the enable rule measured.
                    params.put("mobile", "" + loginForgetMobile.getText().toString().trim());
                    params.put("code", "" + loginForgetYXM.getText().toString().trim());
                    params.put("password", "" + loginForgetNewPass.getText().toString().trim());
                    params.put("rePassword", "" + loginForgetAgainPass.getText().toString().trim());
                    PSBCHttpClient.setPayPwdSet(params, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
                        @Override
                        public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                            // On success the toast confirms the change and the screen closes; on
                            // error the server's message is shown and the typed fields stay as
                            // they are.
                            showToast("设置成功");
                            finish();
                        }

                        @Override
                        public void onError(String code, String message) {
                            showToast(message);
                        }
                    });
                } else {
                    Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.loginForgetGetYZM:
                // A code is requested only for a full 11-character number; anything shorter does
                // nothing and shows no message.
                if (loginForgetMobile.getText().toString().trim().length() == 11) {
                    SharedPreferences sharedPreferences = getSharedPreferences("WLUSERINFO", Activity.MODE_PRIVATE);
                    // The number must equal the mobile saved under "WLUSERINFO"; with nothing
                    // saved, the empty default never matches an 11-character entry, so the
                    // not-logged-in toast appears instead.
                    if (loginForgetMobile.getText().toString().trim().equals(sharedPreferences.getString("mobile", ""))) {
                        // Locked before the request so repeated taps can't ask for more codes;
                        // success keeps it locked until the countdown ends, and error unlocks it
                        // at once.
                        loginForgetGetYZM.setClickable(false);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("mobile", "" + loginForgetMobile.getText().toString().trim());
                        PSBCHttpClient.setPayPwdCode(params, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
                            @Override
                            public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                                // Trace: the first tick runs one second after success and shows
                                // 59; the sixtieth tick reaches 0, overwrites the label with the
                                // get-code text and unlocks it, so the label stays locked for
                                // about 60 seconds.
                                dinshi = 60;
                                final Handler handler = countdownHandler;
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        dinshi--;
                                        loginForgetGetYZM.setTextColor(Color.parseColor("#CCCCCC"));
                                        loginForgetGetYZM.setText("剩余" + dinshi + "秒");
                                        if (dinshi == 0) {
                                            loginForgetGetYZM.setText("获取验证码");
                                            loginForgetGetYZM.setClickable(true);
                                            loginForgetGetYZM.setTextColor(Color.parseColor("#0AB4FF"));

                                        } else {
                                            // Each tick reposts itself only while time remains, so
                                            // at most one tick is pending per countdown.
                                            handler.postDelayed(this, 1000);
                                        }
                                    }
                                };
                                handler.postDelayed(runnable, 1000);
                            }

                            @Override
                            public void onError(String code, String message) {
                                loginForgetGetYZM.setClickable(true);
                                showToast(message);
                            }
                        });
                    } else {
                        Toast.makeText(this, "未登录", Toast.LENGTH_LONG).show();

                    }
                }
                break;
        }
    }

    @Override
    public void backError(String message, String type) {
        // Unlocks the get-code label whenever this base-class hook runs, so an error reported
        // through it doesn't leave the label stuck.
        loginForgetGetYZM.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable on this handler, so no countdown tick
        // touches views after the activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
