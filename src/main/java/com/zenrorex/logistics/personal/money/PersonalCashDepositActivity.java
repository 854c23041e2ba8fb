/*
 * Shows the driver's deposit balance and frozen amount. Both are fetched from the server in
 * onResume, so returning from the detail or recharge screen reloads the figures. Until the first
 * response arrives, the frozen line reads 0.00. The detail link opens PersonalEarningsActivity
 * with the "DEPOSIT" kind, and the recharge button opens PayPersonalCashDepositActivity.
 */
package com.zenrorex.logistics.personal.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.personal.money.modle.PersonMoneyQueryModle;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

/*
 司机-我的-保证金
 */
public class PersonalCashDepositActivity extends BaseActivity implements View.OnClickListener {
    private static final int SDK_PAY_FLAG = 1;
    ImageView moneyBack;
    TextView moneyTitle, moneyInfo, moneyCount, moneyDesc, moneyContentTitle;
    Button moneyCommit;
    CommonInterface commonInterface;
    Activity activity;
    PersonMoneyQueryModle personMoneyQueryModle;
    String[] aa = new String[0];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_baozhengjin);
        commonInterface = this;
        activity = this;
        initView();
    }

    void initView() {
        moneyBack = findViewById(R.id.moneyBack);
        moneyTitle = findViewById(R.id.personCarInfoTitle);
        moneyInfo = findViewById(R.id.moneyInfo);
        moneyCount = findViewById(R.id.baoCount);
        moneyDesc = findViewById(R.id.moneyDesc);
        moneyCommit = findViewById(R.id.moneyCommit);
        moneyContentTitle = findViewById(R.id.moneyContentTitle);

        moneyBack.setOnClickListener(this);
        moneyCommit.setOnClickListener(this);
        moneyInfo.setOnClickListener(this);

        // These placeholder texts stay until getData's response replaces the frozen amount and
        // balance. A failed request leaves them in place and only shows a toast.
        moneyDesc.setText("冻结中保证金0.00元");
        moneyContentTitle.setText("保证金(元)");
        moneyInfo.setText("保证金明细");
        moneyCommit.setText("充值");
        moneyCommit.setBackgroundResource(R.drawable.button_circle2);
        moneyCommit.setAlpha(1f);
        moneyCommit.setClickable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate repeats the query every time the activity resumes,
        // including after a child screen closes.
        getData();
    }

    void getData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("assetsTypeEnum", "DEPOSIT");
        PSBCHttpClient.personMoneyOutShenQingQuery(map, new HttpResultListener<PersonMoneyQueryModle>() {
            @Override
            public void onSuccess(String msg, PersonMoneyQueryModle data) {
                // The pattern has no grouping and always shows two decimals, so 5 becomes "5.00"
                // and 1234.5 becomes "1234.50".
                NumberFormat nf = new DecimalFormat("##0.00");
                personMoneyQueryModle = data;
                moneyDesc.setText("冻结中保证金" + nf.format(personMoneyQueryModle.getFreezeAmount()) + "元");
                moneyCount.setText(nf.format(personMoneyQueryModle.getRemainAmount()) + "");
            }

            @Override
            public void onError(String code, String message) {
                showToast(message);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.moneyBack:
                finish();
                break;
            case R.id.moneyInfo:
                intent = new Intent(this, PersonalEarningsActivity.class);
                // PersonalEarningsActivity uses this extra both for its title and for its
                // assetsType request parameter, so the detail list shows deposit entries.
                intent.putExtra("name", "DEPOSIT");
                startActivity(intent);
                break;
            case R.id.moneyCommit:
                intent = new Intent();
                intent.setClass(this, PayPersonalCashDepositActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
