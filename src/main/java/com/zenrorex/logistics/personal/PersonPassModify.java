/*
 * Lets a user set a new password with a verification code: the code button asks the server to send
 * a code to the mobile number kept in the "WLUSERINFO" preferences, and commit sends that code
 * with the password typed twice. Both requests go through PSBCHttpClient.post with this screen as
 * the receiver, and each answer comes back into backString under the request name. A code answer
 * starts a 60-tick countdown on countdownHandler that keeps the code button disabled. Any other
 * answer is taken as a finished reset, which wipes the stored login and returns to the login
 * screen. backError reads that shared countdown state, and onDestroy stops it.
 */
package com.zenrorex.logistics.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.zenrorex.logistics.login.LoginActivity;
import com.valvarel.psbccore.core.PSBCBase;

import java.util.HashMap;

public class PersonPassModify extends PSBCBase implements View.OnClickListener {
    ImageView passModifyBackButton;
    TextView passModifyYZM;
    EditText passModifyNewPass;
    /**
     * Second password entry; its text is sent as "rePassword" and must equal the new password.
     */
    EditText passModifyOldPass;
    /**
     * Holds the verification code, not a phone number: its text is sent as "code" and is cut to 8
     * characters.
     */
    EditText passModifyPhone;
    Button passModifyCommit;
    /**
     * Same object as this activity, passed to PSBCHttpClient.post as the context argument.
     */
    Activity context;
    /**
     * Seconds left on the resend countdown for the code button, or -1 when no countdown runs.
     * It is only changed in backString.
     */
    int dingshi=-1;
    /**
     * Kept in a field so onDestroy can drop the countdown ticks it still has queued.
     */
    private final Handler countdownHandler = new Handler();
    /**
     * Opened in onCreate. It supplies the mobile number for both requests and is cleared after a
     * successful reset.
     */
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pass_modify);
        sharedPreferences=getSharedPreferences("WLUSERINFO", Context.MODE_PRIVATE);
        context=this;
        initView();
    }
    void initView(){
        passModifyBackButton=(ImageView)findViewById(R.id.passModifyBackButton);
        passModifyCommit=(Button)findViewById(R.id.passModifyCommit);
        passModifyNewPass=(EditText)findViewById(R.id.passModifyNewPass);
        passModifyPhone=(EditText)findViewById(R.id.passModifyPhone);
        passModifyOldPass=(EditText)findViewById(R.id.passModifyOldPass);
        passModifyYZM=(TextView)findViewById(R.id.passModifyYZM);
        // Masks both password fields; TYPE_CLASS_TEXT is combined in because the password
        // variation alone carries no input class.
        passModifyNewPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        passModifyOldPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        passModifyYZM.setOnClickListener(this);
        passModifyCommit.setOnClickListener(this);
        passModifyBackButton.setOnClickListener(this);
        // Commit starts disabled, and only the three watchers below turn it back on.
        passModifyCommit.setClickable(false);
        passModifyPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts the code to 8 characters. setText fires this watcher again with the
                // shortened text, which passes the check, so the recursion stops after one round;
                // setSelection then puts the cursor at the end.
                if(s.length()>8){
                    passModifyPhone.setText(s.toString().substring(0,8));
                    passModifyPhone.setSelection(8);
                }
                // Commit is usable only when the code has 4 or more characters and both passwords
                // have 6 to 16. For example, code "1234" with passwords of 6 and 17 characters
                // leaves it disabled. The same test sits in all three watchers so typing in any
                // field refreshes the button.
                if(passModifyPhone.getText().length()>3&&passModifyNewPass.getText().length()>5&&passModifyOldPass.getText().length()>5&&passModifyNewPass.getText().length()<17
                        &&passModifyOldPass.getText().length()<17){
                    passModifyCommit.setClickable(true);
                    // Both branches set the same background, so only the alpha (1.0 against 0.5)
                    // shows the state.
                    passModifyCommit.setAlpha(1.0f);
                    passModifyCommit.setBackgroundResource(R.drawable.button_circle2);
                }else {
                    passModifyCommit.setClickable(false);
                    passModifyCommit.setAlpha(0.5f);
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
                // 16-character cap, matching the upper bound (<17) of the commit test; the second
                // password field uses the same cap.
                if(s.length()>16){
                    passModifyNewPass.setText(s.toString().substring(0,16));
                    passModifyNewPass.setSelection(16);
                }
                if(passModifyPhone.getText().length()>3&&passModifyNewPass.getText().length()>5&&passModifyOldPass.getText().length()>5&&passModifyNewPass.getText().length()<17
                        &&passModifyOldPass.getText().length()<17){
                    passModifyCommit.setClickable(true);
                    passModifyCommit.setAlpha(1.0f);
                    passModifyCommit.setBackgroundResource(R.drawable.button_circle2);
                }else {
                    passModifyCommit.setClickable(false);
                    passModifyCommit.setAlpha(0.5f);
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
                if(s.length()>16){
                    passModifyOldPass.setText(s.toString().substring(0,16));
                    passModifyOldPass.setSelection(16);
                }
                if(passModifyPhone.getText().length()>3&&passModifyNewPass.getText().length()>5&&passModifyOldPass.getText().length()>5&&passModifyNewPass.getText().length()<17
                        &&passModifyOldPass.getText().length()<17){
                    passModifyCommit.setClickable(true);
                    passModifyCommit.setAlpha(1.0f);
                    passModifyCommit.setBackgroundResource(R.drawable.button_circle2);
                }else {
                    passModifyCommit.setClickable(false);
                    passModifyCommit.setAlpha(0.5f);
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
        switch (v.getId()){
            case R.id.passModifyBackButton:
                finish();
                break;
            case R.id.passModifyCommit:
                // The two password fields must match after trimming. Only then is the reset sent,
                // with the new field as "password" and the second entry as "rePassword".
                if(passModifyNewPass.getText().toString().trim().equals(passModifyOldPass.getText().toString().trim())){
                    HashMap<String,String> map=new HashMap<String, String>();
                    // The number comes from the stored login, not from this form; the second
                    // argument is only the fallback when no "mobile" is stored.
                    map.put("mobile",""+sharedPreferences.getString("mobile","13000000000"));
                    map.put("code",""+passModifyPhone.getText().toString().trim());
                    map.put("password",""+passModifyNewPass.getText().toString().trim());
                    map.put("rePassword",""+passModifyOldPass.getText().toString().trim());
                    // The key "loginForgetPassSet" is handed back to backString, which treats any
                    // key other than the code key as this request's success.
                    PSBCHttpClient.post(this,map,"loginForgetPassSet",context);
                }else{
                    Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
                }


                break;
            case R.id.passModifyYZM:
                // Disabled before the request so repeated taps cannot send several codes. The
                // countdown's end or backError turns it on again.
                passModifyYZM.setClickable(false);
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("mobile",""+sharedPreferences.getString("mobile","13000000000"));
                PSBCHttpClient.post(this,map,"loginForgetPassGetYzm",context);
                break;
        }
    }

    @Override
    public void backString(String tString, String keyname) {
        if(keyname.equals("loginForgetPassGetYzm")){
            // Trace: the first tick runs one second later and shows 59. Ticks keep posting while
            // the value stays at 0 or above, so the tick that reaches -1 restores the button about
            // 61 seconds after the response. Ending at -1 is what lets backError enable the button
            // again.
            dingshi=60;
            // The handler is bound to the looper of the thread that created the activity, so the
            // ticks run on that thread.
            final Handler handler = countdownHandler;
            Runnable runnable=new Runnable(){
                @Override
                public void run() {
                    dingshi--;
                    passModifyYZM.setTextColor(Color.parseColor("#CCCCCC"));
                    passModifyYZM.setText("剩余"+dingshi+"秒");
                    if(dingshi>=0){
                        handler.postDelayed(this,1000);
                    }else {
                        // At -1 the countdown text just set is overwritten by the original label
                        // and blue colour.
                        passModifyYZM.setText("获取验证码");
                        passModifyYZM.setClickable(true);
                        passModifyYZM.setTextColor(Color.parseColor("#0AB4FF"));
                    }
                }
            };
            handler.postDelayed(runnable,1000);
        }else{
            // Any other key means the reset succeeded. The whole "WLUSERINFO" store is cleared, so
            // the old login is gone, and commit() writes this synchronously before the login
            // screen starts.
            Toast.makeText(this, "设置成功", Toast.LENGTH_LONG).show();
            SharedPreferences sharedPreferences=getSharedPreferences("WLUSERINFO", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.commit();
            Intent intent=new Intent(this,LoginActivity.class);
            // CLEAR_TASK with NEW_TASK empties the current task, so back cannot return to this
            // screen or those below it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void backError(String message, String type) {
         // Re-enables the code button after any failure, including a failed commit, so the user
         // can request again, unless the resend countdown is still running.
         if(dingshi<0){
             passModifyYZM.setClickable(true);
         }
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so the runnable cannot touch this screen's views after it
        // is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
