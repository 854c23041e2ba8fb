/*
 * Registers a new account from a four-row form built by LoginAdapter. A row click opens the city
 * picker or requests an SMS code, and a code request starts a 60-second countdown that blocks new
 * requests. The commit button checks the phone number and password and submits the registration
 * with the picked city's number. Field values are read straight from the visible row views through
 * row and rowEdit instead of being kept in fields. A successful registration closes the screen.
 */
package com.zenrorex.logistics.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.login.hoder.LoginAdapter;
import com.zenrorex.logistics.personal.CityListActivity;
import com.zenrorex.logistics.utils.MatcheUtils;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.entity.PSBCEntity;

import java.util.HashMap;

/**
 * 注册：LoginAdapter 的四行表单（0 所在城市，1 手机号，2 验证码，3 密码）。
 * 先发注册验证码，再提交注册；成功后手机号留在 phone 里，登录页 onResume 时填入。
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it outlives this activity; it is set only after a successful registration and
     * stays empty until then.
     */
    public static String phone = "";

    ImageView registerBack;
    RecyclerView registerList;
    Button registerCommit;
    LoginAdapter loginAdapter;
    /**
     * Seconds left in the code countdown; 0 means idle, and only then does a click on row 2 send a
     * new code.
     */
    int dingshi;
    /**
     * One handler for all countdown ticks, so onDestroy can remove them in one call.
     */
    private final Handler countdownHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    void initView() {
        registerBack = (ImageView) findViewById(R.id.registerBack);
        registerList = (RecyclerView) findViewById(R.id.registerList);
        registerCommit = (Button) findViewById(R.id.registerCommit);
        registerList.setLayoutManager(new LinearLayoutManager(this));
        loginAdapter = new LoginAdapter(this);
        loginAdapter.setOnItemClickLitener(new LoginAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // 第 0 行选城市；第 2 行是验证码行，点击“获取验证码”；倒计时中不再发送
                if (position == 0) {
                    Intent intent = new Intent(RegisterActivity.this, CityListActivity.class);
                    intent.putExtra("getCity", "register");
                    startActivityForResult(intent, 9001);
                } else if (position == 2 && dingshi == 0) {
                    // The phone number in row 1 must pass MatcheUtils before any request goes out.
                    if (!MatcheUtils.isPhoneNumber(rowEdit(1))) {
                        showToast("请输入正确的手机号码");
                    } else {
                        registerCode();
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        registerList.setAdapter(loginAdapter);
        registerBack.setOnClickListener(this);
        registerCommit.setOnClickListener(this);
    }

    /**
     * findViewByPosition gives the row's view only while that row is laid out; every form read and
     * write goes through it.
     */
    View row(int position) {
        return registerList.getLayoutManager().findViewByPosition(position);
    }

    String rowEdit(int position) {
        // Reads the EditText of a row, trimmed, so spaces around a number or password are not
        // sent.
        return ((EditText) row(position).findViewById(R.id.loginItemLeftEdit)).getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选中的城市是 "名称_编号"：名称显示在城市行，编号作为标签随注册提交
        if (requestCode == 9001 && resultCode == 9001) {
            String city = data.getStringExtra("getCity");
            TextView cityText = (TextView) row(0).findViewById(R.id.loginItemRightText);
            // Example: "Name_12" shows Name in row 0 and stores 12 as the tag.
            cityText.setText(city.split("_")[0]);
            cityText.setTag(Integer.parseInt(city.split("_")[1]));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registerBack:
                finish();
                break;
            case R.id.registerCommit:
                // Checks run in order and stop at the first failure: phone format first, then a
                // password length of 6 to 16 characters inclusive; the code row is not checked
                // here.
                if (!MatcheUtils.isPhoneNumber(rowEdit(1))) {
                    showToast("请输入正确的手机号码");
                } else if (rowEdit(3).length() < 6 || rowEdit(3).length() > 16) {
                    showToast("请填写6-16位密码");
                } else {
                    loginRegister();
                }
                break;
        }
    }

    /**
     * 注册验证码
     */
    private void registerCode() {
        HashMap bodyMap = new HashMap<>();
        bodyMap.put("mobile", rowEdit(1));
        showDialog("获取验证码...");
        PSBCHttpClient.registerCode(bodyMap, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
            @Override
            public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                hideDialog();
                // Looked up once, so every tick updates the same TextView.
                final TextView getCode = (TextView) row(2).findViewById(R.id.loginItemRightTextCenter);
                // Example: the first tick, one second later, shows 59; the sixtieth tick reaches
                // 0, restores the label and colour, stops rescheduling, and lets row 2 send again.
                dingshi = 60;
                final Handler handler = countdownHandler;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dingshi--;
                        getCode.setTextColor(Color.parseColor("#CCCCCC"));
                        getCode.setText("剩余" + dingshi + "秒");
                        if (dingshi != 0) {
                            handler.postDelayed(this, 1000);
                        } else {
                            getCode.setText("获取验证码");
                            getCode.setTextColor(Color.parseColor("#0AB4FF"));
                        }
                    }
                }, 1000);
            }

            @Override
            public void onError(String code, String message) {
                hideDialog();
                showToast(message);
            }
        });
    }

    /**
     * 注册
     */
    private void loginRegister() {
        // Captured as final, so the success callback stores exactly the number that was submitted.
        final String mobile = rowEdit(1);
        HashMap bodyMap = new HashMap<>();
        bodyMap.put("mobile", mobile);
        bodyMap.put("code", rowEdit(2));
        // Row 0's tag is null when no city was picked, and the region below is then sent as the
        // text "null".
        bodyMap.put("password", rowEdit(3));
        // 城市行的标签是城市编号
        bodyMap.put("region", "" + row(0).findViewById(R.id.loginItemRightText).getTag());
        showDialog("注册中...");
        PSBCHttpClient.loginRegister(bodyMap, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
            @Override
            public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                hideDialog();
                // Set before finish(), so it is already stored when the screen underneath resumes.
                phone = mobile;
                showToast("注册成功");
                finish();
            }

            @Override
            public void onError(String code, String message) {
                hideDialog();
                showToast(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks, so none of them runs against this activity's views after it is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
