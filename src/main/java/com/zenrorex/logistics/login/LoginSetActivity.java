/*
 * Lets a user set a login password and, on success, opens PSBCTableLayout as the root of a fresh
 * task. One watcher enables the confirm button once the field has any text. The click handler then
 * enforces the 6 to 16 length before loginPassSet posts the trimmed password. The flag field links
 * the network result to onDestroy: unless the request succeeded, leaving the screen clears the
 * WLUSERINFO preferences.
 */
package com.zenrorex.logistics.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorex.logistics.PSBCTableLayout;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.entity.PSBCEntity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.HashMap;

public class LoginSetActivity extends BaseActivity implements View.OnClickListener {
    Button loginToMain;
    TextView loginBackButton;
    EditText loginPhoneText;
    CommonInterface commonInterface;
     Activity context;
     String flag="1"; //1的时候销毁activity 清除sharedPreferences中的登录信息

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_set);
        commonInterface = this;
        context = this;
        initView();
    }

    void initView() {
        loginToMain = (Button) findViewById(R.id.loginToMain);
        loginBackButton = (TextView) findViewById(R.id.loginBackButton);
        loginPhoneText = (EditText) findViewById(R.id.loginPhoneText);
        loginBackButton.setOnClickListener(this);
        loginToMain.setOnClickListener(this);
        loginToMain.setAlpha(0.5f);
        loginToMain.setBackgroundResource(R.drawable.button_circle2);
        loginToMain.setClickable(false);
        // Input is masked because this field's text is sent as the password.
        loginPhoneText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        loginPhoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabling tests the untrimmed length, so a field holding only spaces enables the
                // button; the click handler then rejects it because its trimmed length is 0.
                if (s.length() > 0) {
                    loginToMain.setClickable(true);
                    loginToMain.setAlpha(1.0f);
                    loginToMain.setBackgroundResource(R.drawable.button_circle2);
                } else {
                    loginToMain.setClickable(false);
                    loginToMain.setAlpha(0.5f);
                    loginToMain.setBackgroundResource(R.drawable.button_circle2);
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
            case R.id.loginBackButton:
                finish();
                break;
            case R.id.loginToMain:
                // Length 6 to 16 is counted on the trimmed text, the same value that is
                // sent.
                if (loginPhoneText.getText().toString().trim().length()>5&&loginPhoneText.getText().toString().trim().length()<17){
                    loginPassSet();
                }else {
                    Toast.makeText(LoginSetActivity.this,"请填写6-16位密码",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void loginPassSet() {
        HashMap hashMap = new HashMap();
        hashMap.put("password", loginPhoneText.getText().toString().trim());
        showDialog("");
        // The progress dialog is hidden in both callbacks.
        PSBCHttpClient.loginPassSet(hashMap, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
            @Override
            public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                hideDialog();
                Intent intent = new Intent(LoginSetActivity.this, PSBCTableLayout.class);
                // CLEAR_TASK together with NEW_TASK makes the new screen the only activity in a
                // fresh task, so this screen and any before it are finished and Back cannot return
                // to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Marking success keeps onDestroy from wiping the stored login when the cleared
                // task destroys this screen.
                flag="2";
            }

            @Override
            public void onError(String code, String message) {
                hideDialog();
                // On failure the screen stays open and flag remains 1, so leaving later still
                // clears the stored login.
                showToast(message);
            }
        });
    }

    @Override
    public void backError(String message, String type) {
        // Errors reported through this hook are shown as a long toast with the message as given.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();

    }

    @Override
    protected void onDestroy() {

        // Any destroy while flag is still 1, including the back button and a failed request
        // followed by leaving, clears every key in WLUSERINFO.
        if (flag.equals("1")){
            SharedPreferences sharedPreferences= getSharedPreferences("WLUSERINFO",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.clear();
            // commit writes synchronously, so the cleared values are stored before the activity
            // finishes being destroyed.
            editor.commit();
        }

        super.onDestroy();

    }
}
