/*
 * Lets the user pick withdrawable orders and request a withdrawal of their amount to the bound
 * card. getData loads the card, available amount and order list once from onCreate. The amount
 * field cannot be focused, so its text is set only by order clicks, the select-all action and the
 * reset after success; a TextWatcher compares each new text with the available amount to enable or
 * disable submit. total and logisticsOrderIds track the selection, submit opens a PSBCPayDialog
 * with this activity as its NoticeInterface, and notice() posts the amount, password and selected
 * order ids.
 */
package com.zenrorex.logistics.personal.money;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.personal.money.adapter.PersonMoneyWidthdrawAdapter;
import com.zenrorex.logistics.personal.money.modle.PersonMoneyOutInfoModle;
import com.zenrorex.logistics.utils.CashierInputFilter;
import com.zenrorex.logistics.view.NoticeInterface;
import com.zenrorex.logistics.view.PSBCPayDialog;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.entity.PSBCEntity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonMoneyWithdrawActivity extends BaseActivity implements View.OnClickListener, NoticeInterface {

    TextView personMoneyOutBackAllCommit;
    //返回
    ImageView personMoneyOutBack;
    //到账银行卡
    TextView personMoneyOutBank;
    //可提现额度
    TextView personMoneyOutAll;
    //提现申请按钮
    Button personMoneyOutCommit;
    //提现金额
    EditText personMoneyOutCount;
    Activity context;
    /**
     * Formats amounts with two decimals and no grouping, e.g. 5 gives "5.00" and 1234.5 gives
     * "1234.50".
     */
    NumberFormat df = new DecimalFormat("##0.00");
    String flag = "";
    NoticeInterface noticeInterface;
    RecyclerView rvContent;
    List<PersonMoneyOutInfoModle.WithDrawOrder> mDatas;
    PersonMoneyWidthdrawAdapter adapter;

    /**
     * Running sum of the selected order amounts; item clicks add to or subtract from it, and
     * select-all rebuilds it from zero.
     */
    private double total;
    /**
     * Selected order ids keyed by list position as a string, so deselecting removes exactly that
     * position and select-all overwrites existing keys instead of adding duplicates.
     */
    private Map<String, Integer> logisticsOrderIds = new HashMap<>();
    /**
     * Null until getData succeeds; the text watcher and select-all check it before reading the
     * available amount.
     */
    PersonMoneyOutInfoModle personMoneyOutInfoModle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_shouyi_tixian);
        context = this;
        noticeInterface = this;
        initView();
        getData();
    }

    /**
     * 初始化
     */
    void initView() {
        personMoneyOutBack = (ImageView) findViewById(R.id.personMoneyOutBack);

        personMoneyOutBank = (TextView) findViewById(R.id.personMoneyOutBank);

        personMoneyOutAll = (TextView) findViewById(R.id.personMoneyOutAll);

        personMoneyOutBackAllCommit = (TextView) findViewById(R.id.personMoneyOutBackAllCommit);

        personMoneyOutCommit = (Button) findViewById(R.id.personMoneyOutCommit);
        personMoneyOutCount = (EditText) findViewById(R.id.personMoneyOutCount);
        personMoneyOutCount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        personMoneyOutBack.setOnClickListener(this);
        personMoneyOutAll.setOnClickListener(this);
        personMoneyOutCommit.setOnClickListener(this);
        personMoneyOutBackAllCommit.setOnClickListener(this);
        // after setOnClickListener, which makes the view clickable
        personMoneyOutCommit.setClickable(false);

        personMoneyOutCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The comparison runs only when there is text and the info has loaded; otherwise
                // the else branch keeps submit disabled and dimmed.
                if (charSequence.length() > 0 && personMoneyOutInfoModle != null) {
                    personMoneyOutCount.setFilters(new InputFilter[]{new CashierInputFilter()});
                    // Example with an available amount of 100: "120.00" hides select-all, shows
                    // the red warning and disables submit, while "80.00" restores the balance line
                    // and enables submit.
                    if (Float.parseFloat(charSequence.toString().trim()) > personMoneyOutInfoModle.getAvailableAmount()) {
                        personMoneyOutBackAllCommit.setVisibility(View.INVISIBLE);
                        personMoneyOutAll.setText("输入金额超过可提现金额");
                        personMoneyOutAll.setTextColor(Color.parseColor("#FD4F5C"));
                        personMoneyOutCommit.setBackgroundResource(R.drawable.button_circle2);
                        personMoneyOutCommit.setAlpha(0.5f);
                        personMoneyOutCommit.setClickable(false);
                    } else {
                        personMoneyOutBackAllCommit.setVisibility(View.VISIBLE);
                        personMoneyOutAll.setText("可提现额度￥" + df.format(personMoneyOutInfoModle.getAvailableAmount()));
                        personMoneyOutAll.setTextColor(Color.parseColor("#333333"));
                        personMoneyOutCommit.setBackgroundResource(R.drawable.button_circle2);
                        personMoneyOutCommit.setAlpha(1.0f);
                        personMoneyOutCommit.setClickable(true);
                    }
                    // This second check overrides the first for zero-like text: "0", "0.", "0.0"
                    // and "0.00" disable submit even though they are within the limit.
                    if (charSequence.toString().trim().equals("0") || charSequence.toString().trim().equals("0.") || charSequence.toString().trim().equals("0.0") || charSequence.toString().trim().equals("0.00")) {
                        personMoneyOutCommit.setAlpha(0.5f);
                        personMoneyOutCommit.setBackgroundResource(R.drawable.button_circle2);
                        personMoneyOutCommit.setClickable(false);
                    } else if (Float.parseFloat(charSequence.toString().trim()) <= personMoneyOutInfoModle.getAvailableAmount()) {
                        personMoneyOutCommit.setAlpha(1.0f);
                        personMoneyOutCommit.setBackgroundResource(R.drawable.button_circle2);
                        personMoneyOutCommit.setClickable(true);
                    }
                } else {
                    personMoneyOutCommit.setBackgroundResource(R.drawable.button_circle2);
                    personMoneyOutCommit.setClickable(false);
                    personMoneyOutCommit.setAlpha(0.5f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Not clickable or focusable, so the user cannot type an amount; only the selection
        // handlers and the success reset write to it.
        personMoneyOutCount.setClickable(false);
        personMoneyOutCount.setFocusable(false);

        rvContent = (RecyclerView) findViewById(R.id.rvContent);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvContent.setLayoutManager(layoutManager);
        rvContent.setHasFixedSize(true);
        rvContent.setItemAnimator(new DefaultItemAnimator());
        mDatas = new ArrayList<>();
        adapter = new PersonMoneyWidthdrawAdapter(mDatas);
        adapter.setOnClick(new PersonMoneyWidthdrawAdapter.OnClick() {
            @Override
            public void onItemClick(int pos, boolean isSelect) {
                // pos indexes mDatas and isSelect is the item's new state, e.g. selecting 30.5
                // then 20 shows "50.50", and deselecting the 20 shows "30.50".
                PersonMoneyOutInfoModle.WithDrawOrder data = mDatas.get(pos);
                if (isSelect) {
                    total += data.getAmount();
                    logisticsOrderIds.put(pos + "", data.getLogisticsOrderId());
                } else {
                    total -= data.getAmount();
                    logisticsOrderIds.remove(pos + "");
                }
                // setText fires the TextWatcher above, so each selection change checks the new
                // total against the available amount.
                personMoneyOutCount.setText(df.format(total));
            }
        });
        rvContent.setAdapter(adapter);
    }

    void getData() {
        HashMap<String, Object> map = new HashMap<>();
        PSBCHttpClient.getPersonMoneyOutInfo(map, new HttpResultListener<PersonMoneyOutInfoModle>() {
            @Override
            public void onSuccess(String msg, PersonMoneyOutInfoModle data) {
                personMoneyOutInfoModle = data;
                personMoneyOutBank.setText("到账银行卡 " + personMoneyOutInfoModle.getBankType() +
                        "（" + personMoneyOutInfoModle.getCardNoLast4() + "）");
                personMoneyOutAll.setText("可提现额度￥" + df.format(personMoneyOutInfoModle.getAvailableAmount()));
                // Appends without clearing; getData is called only from onCreate, so the list is
                // filled once per screen.
                mDatas.addAll(data.getWithdrawOrderResponses());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String message) {
                showToast(message);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.personMoneyOutBack:
                finish();
                break;
            //全部提现
            case R.id.personMoneyOutBackAllCommit:
                if (personMoneyOutInfoModle != null) {
                    // The field shows the server's available amount, while the loop below rebuilds
                    // total from the listed orders, marks every order selected and stores its id;
                    // notifyDataSetChanged then redraws the marks.
                    personMoneyOutCount.setText("" + df.format(personMoneyOutInfoModle.getAvailableAmount()));
                } else {
                    personMoneyOutCount.setText("0");
                }

                total = 0;
                int mDatasSize = mDatas.size();
                for (int i = 0; i < mDatasSize; i++) {
                    total = total + mDatas.get(i).getAmount();
                    mDatas.get(i).isSelect = true;
                    logisticsOrderIds.put(i + "", mDatas.get(i).getLogisticsOrderId());
                }
                adapter.notifyDataSetChanged();
                break;
            //提交申请
            case R.id.personMoneyOutCommit:
                // Submitting needs at least one selected order and an amount above zero; an empty
                // or zero field simply skips the dialog.
                if (logisticsOrderIds.size()<=0){
                    showToast("没有订单");
                    return;
                }
                if (personMoneyOutCount.getText().toString().length() > 0 && Double.parseDouble(personMoneyOutCount.getText().toString().trim()) > 0) {
                    PSBCPayDialog psbcDialog = new PSBCPayDialog();
                    psbcDialog.setCancelable(false);
                    // The dialog receives the amount formatted to two decimals and this activity
                    // as its NoticeInterface; its outcomes come back through notice and backError.
                    psbcDialog.init2(context, df.format(Double.parseDouble(personMoneyOutCount.getText().toString().trim())), noticeInterface);
                    psbcDialog.show(getFragmentManager(), "BottomChongZhiFragment");
                }
                break;
        }
    }

    @Override
    public void backError(String message, String from) {
        // Only errors tagged "personMoneyOutShenQing" show a toast; other sources are ignored.
        if (from.equals("personMoneyOutShenQing")) {
            showToast("输入金额超过可提现金额");
        }
    }

    @Override
    public void notice(String flag, String content) {
        // "zhifu" carries the entered pay password in content; the other handled flag only shows a
        // wrong-password toast.
        if ("zhifu".equals(flag)) {
            HashMap<String, Object> map = new HashMap<>();
            // The text is reformatted to two decimals and then parsed as a Double, so "120.5"
            // becomes "120.50" and then 120.5.
            map.put("amount", Double.parseDouble(df.format(Double.parseDouble(personMoneyOutCount.getText().toString()))));
            map.put("payPwd", content + "");
            List<Integer> withdrawOrderRequests = new ArrayList<>();
            // HashMap keys are not kept in insertion order, so the order ids are sent in no
            // particular sequence.
            for (String value : logisticsOrderIds.keySet()){
                withdrawOrderRequests.add(logisticsOrderIds.get(value));
            }
            map.put("withdrawOrderRequests", withdrawOrderRequests);

            PSBCHttpClient.withdrawApplication(map, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
                @Override
                public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                    // The button is disabled and the field cleared before finish() closes the
                    // screen.
                    personMoneyOutCommit.setText("审核中");
                    personMoneyOutCommit.setClickable(false);
                    personMoneyOutCommit.setAlpha(0.5f);
                    personMoneyOutCount.setText("");
                    finish();
                }

                @Override
                public void onError(String code, String message) {
                    // Any withdrawal error shows the server's message in place of the balance line.
                    personMoneyOutBackAllCommit.setVisibility(View.INVISIBLE);
                    personMoneyOutAll.setText(message);
                    personMoneyOutAll.setTextColor(Color.parseColor("#FD4F5C"));
                }
            });
        } else if ("zhifu_error_pwd".equals(flag)) {
            showToast("支付密码错误，请重新输入");
        }
    }
}
