/*
 * Driver deposit top-up. The entered amount is checked, formatted to two decimals and kept in
 * payMoney, then a payment-method sheet is shown. The sheet's outcome comes back through backBean,
 * tagged by keyname. "alipay" carries an order that is paid directly. "personBankList" carries the
 * bound cards, and the first card with payMoney is sent to the server for payment parameters. pay
 * finishes the screen on completion; otherwise it shows a notice and stays.
 */
package com.zenrorex.logistics.personal.money;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCApi2;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.lianlianpay.pay.utils.PayOrder;
import com.zenrorex.logistics.personal.money.modle.PersonBankModle;
import com.zenrorex.logistics.utils.CashierInputFilter;
import com.zenrorex.logistics.utils.Whole;
import com.zenrorex.logistics.view.PSBCDialog;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import payment.PaymentStandIn;

/*
 司机-我的-保证金-充值：输入金额，选支付方式（BottomChongZhiFragment），把下单结果交给支付
 */
public class PayPersonalCashDepositActivity extends BaseActivity implements View.OnClickListener {
    ImageView payMoneyBack;
    EditText payMoneyCount;
    TextView payMoneyResult;
    Button payMoneyCommit;
    /**
     * Set only when a positive amount is committed. backBean reads it later, so the card branch
     * relies on a commit having run first.
     */
    String payMoney;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_personal_cash_deposit);
        initView();
    }

    void initView() {
        payMoneyBack = findViewById(R.id.payMoneyBack);
        payMoneyCount = findViewById(R.id.payMoneyCount);
        payMoneyResult = findViewById(R.id.payMoneyResult);
        payMoneyCommit = findViewById(R.id.payMoneyCommit);
        payMoneyCount.setFilters(new InputFilter[]{new CashierInputFilter()});
        payMoneyBack.setOnClickListener(this);
        payMoneyCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payMoneyBack:
                finish();
                break;
            case R.id.payMoneyCommit:
                String money = payMoneyCount.getText().toString().trim();
                // 输入只能是金额（CashierInputFilter），单独一个 "." 算 0
                double amount = money.replace(".", "").length() > 0 ? Double.parseDouble(money) : 0;
                if (amount > 0) {
                    // Clears an earlier "支付未完成" notice before a new attempt.
                    payMoneyResult.setText("");
                    BottomChongZhiFragment bottomChongZhiFragment = new BottomChongZhiFragment();
                    // For example, 12.5 becomes "12.50". This string goes to the sheet and later
                    // becomes money_order.
                    payMoney = new DecimalFormat("##0.00").format(amount);
                    bottomChongZhiFragment.init(this, payMoney, this);
                    bottomChongZhiFragment.show(getFragmentManager(), "BottomChongZhiFragment");
                } else {
                    showToast("请输入充值金额");
                }
                break;
        }
    }

    @Override
    public void backBean(Object tObject, String keyname) {
        // Keynames other than these two are ignored.
        if ("alipay".equals(keyname)) {
            // 支付宝：服务端返回的订单交给支付
            pay(tObject);
        } else if ("personBankList".equals(keyname)) {
            // 连连：带上金额和已绑定的银行卡向服务端取支付参数，再交给支付；没有卡先去绑定
            List<PersonBankModle> list = (List<PersonBankModle>) tObject;
            if (list.size() > 0) {
                HashMap<String, String> map = new HashMap<>();
                map.put("money_order", payMoney);
                // Only the first bound card is used.
                map.put("id", "" + list.get(0).getId());
                // A static assignment, so the shared base URL stays set to Whole.BASEURL3 for
                // every later request that reads it.
                PSBCApi2.BASE_URL3 = Whole.BASEURL3;
                PSBCHttpClient.lianlianpay(map, new HttpResultListener<PayOrder>() {
                    @Override
                    public void onSuccess(String msg, PayOrder data) {
                        pay(data);
                    }

                    @Override
                    public void onError(String code, String message) {
                        showToast(message);
                    }
                });
            } else {
                PSBCDialog psbcDialog = new PSBCDialog();
                psbcDialog.setCancelable(false);
                psbcDialog.init(this);
                psbcDialog.show(getFragmentManager(), "PSBCDialog");
                psbcDialog.title = "温馨提示";
                psbcDialog.content = "您尚未绑定银行卡";
                // flag is static on PSBCDialog, so it is shared by all PSBCDialog dialogs and set
                // here after show.
                PSBCDialog.flag = 7;
            }
        }
    }

    /*
      支付完成回到保证金页（保证金页 onResume 重新查询）；未完成则提示，保证金不变
     */
    void pay(Object order) {
        // A false result leaves the screen open with the entered amount, so the user can try
        // again.
        if (PaymentStandIn.pay(order)) {
            finish();
        } else {
            payMoneyResult.setText("支付未完成");
            showToast("支付未完成");
        }
    }
}
