/*
 * Activity that takes a numeric password from its own on-screen keyboard, using the
 * bag_pass_six_jie_bang layout, and then either submits it as a new password or verifies it,
 * depending on the "set" intent extra. onCreate sets the layout, and only then do initView,
 * setSubView and initEvent run. The order matters: the keyboard labels and both listeners need the
 * views that initView finds. Digits collect in PayEditText, and its finished-input callback starts
 * the server request. On a successful check, the entered password is handed back through
 * setResult.
 */
package com.zenrorex.logistics.personal.money.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.HashMap;

public class BagSetPassJieBang extends BaseActivity {
    CommonInterface commonInterface;
    Activity context;
    private PayEditText payEditText;
    private Keyboard keyboard;

    /**
     * Labels laid out row by row: digits 1 to 9 at indices 0 to 8, delete at index 9, 0 at index
     * 10, and the finish key at index 11.
     */
    private static final String[] KEY = {
            "1", "2", "3",
            "4", "5", "6",
            "7", "8", "9",
            "<<", "0", "完成"
    };
    TextView shezhizhifumima;
    ImageView BagSixBack;
    /**
     * Read once in initView, so changing this static value affects only instances created
     * afterwards.
     */
    public static String titlename = "支付密码";

    /**
     * 页面被调用时执行的生命周期
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bag_pass_six_jie_bang);
        commonInterface = this;
        context = this;
        initView();
        setSubView();
        initEvent();
    }

    private void initView() {
        shezhizhifumima = (TextView) findViewById(R.id.shezhizhifumima);
        payEditText = (PayEditText) findViewById(R.id.PayEditText_pay);
        keyboard = (Keyboard) findViewById(R.id.KeyboardView_pay);
        BagSixBack = (ImageView) findViewById(R.id.BagSixBack);
        BagSixBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shezhizhifumima.setText(""+titlename);
    }

    private void setSubView() {
        keyboard.setKeyboardKeys(KEY);
    }

    private void initEvent() {
        // 设置键盘的监听
        keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // With positions matching KEY indices, a tap on 5 (position 4) appends "5",
                // position 9 removes one character, and position 11 closes the screen without
                // sending the entry.
                if (position < 11 && position != 9) {
                    payEditText.add(value);
                } else if (position == 9) {
                    payEditText.remove();
                } else if (position == 11) {
                    // 完成
                    finish();
                }
            }
        });
        // 设置输入完成监听
        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {

                // Only the exact string "set" in the extra chooses the new-password request; every
                // other value runs the verification request.
                if (getIntent().getStringExtra("set").equals("set")) {//设置支付密码
                    HashMap<String, String> data = new HashMap<>();
                    data.put("password", password);
                    PSBCHttpClient.bagSetSixPass(data, new HttpResultListener() {
                        @Override
                        public void onSuccess(String msg, Object data) {
                            finish();
                        }

                        @Override
                        public void onError(String code, String message) {
                            // On an error, a toast is the only effect: the typed entry stays and
                            // the activity remains open.
                            showToast(message);

                        }
                    });
                } else {//校验原支付密码
                    // Stored so the verification success callback can put this exact entry into
                    // the result intent.
                    pp = password;
                    HashMap<String, String> data = new HashMap<>();
                    data.put("payPwd", password);
                    PSBCHttpClient.bagSetSixPassCheck(data, new HttpResultListener() {
                        @Override
                        public void onSuccess(String msg, Object data) {
                            Intent intent = new Intent();
                            intent.putExtra("zhifupass", pp);
                            // Result code 9001 carries the verified password under the "zhifupass"
                            // key back to the activity that started this one.
                            setResult(9001, intent);
                            finish();
                        }

                        @Override
                        public void onError(String code, String message) {
                            // Calls remove six times, one character each, so a six-character entry
                            // is emptied for another attempt.
                            showToast(message);
                            payEditText.remove();
                            payEditText.remove();
                            payEditText.remove();
                            payEditText.remove();
                            payEditText.remove();
                            payEditText.remove();
                        }
                    });
                }

            }
        });
    }

    String pp;

}
