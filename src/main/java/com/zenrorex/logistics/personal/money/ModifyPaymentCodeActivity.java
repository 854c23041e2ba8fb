/*
 * Changes the payment password by sending a verification code and a six-digit password entered
 * twice, together with the mobile number stored in the "WLUSERINFO" preferences. The field named
 * passModifyPhone carries the verification code, and the stored number is read once in onCreate.
 * Three text watchers apply one shared rule on each keystroke to decide whether commit is active.
 * Tapping the code label requests a code for the stored number and starts a 60-second countdown on
 * a shared handler that onDestroy clears. Commit checks that both password fields match before
 * calling the server, and the screen closes on success.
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

public class ModifyPaymentCodeActivity extends BaseActivity implements View.OnClickListener {
    Button passModifyCommit;
    EditText passModifyNewPass,passModifyPhone,passModifyOldPass;
    TextView passModifyYZM;
   /**
    * Seconds left in the code countdown, shared by the successive ticks of the runnable.
    */
   int dinshi;
   /**
    * Loaded in onCreate before any click can happen; both the commit and code-request paths read
    * the stored mobile from it.
    */
   SharedPreferences sharedPreferences;
    TextView personShouYiTitle;
    ImageView passModifyBackButton;

    Activity context;
    /**
     * Created on the main thread, so the countdown runnable updates the label there; one handler
     * serves every countdown and is cleared in onDestroy.
     */
    final Handler handler = new Handler();



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pass_modify);
        context=this;
        sharedPreferences = getSharedPreferences("WLUSERINFO", Activity.MODE_PRIVATE);
        initView();

    }
    void initView(){
        passModifyBackButton=findViewById(R.id.passModifyBackButton);
        passModifyCommit=findViewById(R.id.passModifyCommit);
        passModifyNewPass=findViewById(R.id.passModifyNewPass);
        passModifyPhone=findViewById(R.id.passModifyPhone);
        passModifyOldPass=findViewById(R.id.passModifyOldPass);
        passModifyYZM=findViewById(R.id.passModifyYZM);
        personShouYiTitle = findViewById(R.id.personCarInfoTitle);
        passModifyOldPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passModifyNewPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Numeric keyboard for this field, whose text is sent as the verification code.
        passModifyPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        personShouYiTitle.setText("修改支付密码");
        passModifyYZM.setOnClickListener(this);
        passModifyCommit.setOnClickListener(this);
        passModifyBackButton.setOnClickListener(this);
        // Placed after setOnClickListener, which would otherwise make the button clickable; alpha
        // 0.5 marks it inactive until the rule below is met.
        passModifyCommit.setClickable(false);
        passModifyCommit.setAlpha((float) 0.5);
        passModifyCommit.setBackgroundResource(R.drawable.button_circle2);
        passModifyPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps this field at 8 characters, e.g. 123456789 becomes 12345678 with the cursor
                // at the end; setText re-enters the watcher before the rule below runs.
                if (s.length() > 8) {
                    passModifyPhone.setText(s.toString().substring(0, 8));
                    passModifyPhone.setSelection(8);
                }
                // Enable rule for all three watchers: this field longer than 3 characters and both
                // password fields exactly 6. Lengths here are untrimmed, so spaces count toward
                // them.
                if (s.length() > 3&&passModifyNewPass.getText().length()==6&&passModifyOldPass.getText().length()==6) {
                    passModifyCommit.setClickable(true);
                    passModifyCommit.setAlpha(1);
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
        passModifyNewPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same six-character cap and cursor move, keeping the password within the length
                // the rule requires.
                if (s.length() > 6) {
                    passModifyNewPass.setText(s.toString().substring(0, 6));
                    passModifyNewPass.setSelection(6);
                }
                if (passModifyPhone.getText().length() > 3&&passModifyNewPass.getText().length()==6&&passModifyOldPass.getText().length()==6) {
                    passModifyCommit.setClickable(true);
                    passModifyCommit.setAlpha(1);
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
        passModifyOldPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six-character cap for the second password field, mirroring the one above.
                if (s.length() > 6) {
                    passModifyOldPass.setText(s.toString().substring(0, 6));
                    passModifyOldPass.setSelection(6);
                }
                if (passModifyPhone.getText().length() > 3&&passModifyNewPass.getText().length()==6&&passModifyOldPass.getText().length()==6) {
                    passModifyCommit.setClickable(true);
                    passModifyCommit.setAlpha(1);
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
                // Requires both password fields to be equal and non-empty after trimming;
                // otherwise only the mismatch toast appears and nothing is sent.
                if (passModifyNewPass.getText().toString().trim().equals(passModifyOldPass.getText().toString().trim())&&passModifyNewPass.getText().toString().trim().length()>0) {
                    HashMap<String, Object> params = new HashMap<>();
                    // The number comes from preferences rather than input; if none is stored, a
                    // fixed fallback number is sent.
                    params.put("mobile", "" + sharedPreferences.getString("mobile", "13000000000"));
                    params.put("code", "" + passModifyPhone.getText().toString().trim());
                    params.put("password", "" + passModifyNewPass.getText().toString().trim());
                    // passModifyOldPass is sent as rePassword, the confirmation, while
                    // passModifyNewPass is sent as password.
                    params.put("rePassword", "" + passModifyOldPass.getText().toString().trim());
                    PSBCHttpClient.setPayPwdModify(params, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
                        @Override
                        public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                            showToast("设置成功");
                            finish();
                        }

                        @Override
                        public void onError(String code, String message) {
                            showToast(message);
                        }
                    });
                }else{
                    Toast.makeText(this,"两次输入的密码不一致",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.passModifyYZM:
                // No input check comes first: the label is locked and a code is requested for the
                // stored number at once, and an error unlocks it.
                passModifyYZM.setClickable(false);
                HashMap<String, Object> params = new HashMap<>();
                params.put("mobile", "" + sharedPreferences.getString("mobile", "13000000000"));
                PSBCHttpClient.setPayPwdCode(params, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
                    @Override
                    public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                        // Trace: the first tick comes one second after success and shows 59; the
                        // sixtieth reaches 0, restores the get-code text and unlocks the label.
                        dinshi = 60;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                dinshi--;
                                passModifyYZM.setTextColor(Color.parseColor("#CCCCCC"));
                                passModifyYZM.setText("剩余" + dinshi + "秒");
                                if (dinshi == 0) {
                                    passModifyYZM.setText("获取验证码");
                                    passModifyYZM.setClickable(true);
                                    passModifyYZM.setTextColor(Color.parseColor("#0AB4FF"));
                                } else {
                                    // Reposts only while time remains, so a finished countdown
                                    // leaves nothing queued.
                                    handler.postDelayed(this, 1000);
                                }
                            }
                        };
                        handler.postDelayed(runnable, 1000);
                    }

                    @Override
                    public void onError(String code, String message) {
                        passModifyYZM.setClickable(true);
                        showToast(message);
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops every pending tick, so the runnable never updates views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void backError(String message, String type) {
        // Unlocks the code label when this base-class hook runs, so an error reported through it
        // doesn't leave the label stuck.
        passModifyYZM.setClickable(true);
    }
}
