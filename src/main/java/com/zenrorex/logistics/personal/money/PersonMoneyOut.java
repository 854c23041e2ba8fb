/*
 * Withdrawal screen that loads the bound card and available balance, checks the typed amount
 * against that balance and submits a withdrawal after a payment-password dialog. onCreate posts
 * "personMoneyOutInfo". Its response fills personMoneyOutInfoModle and only then attaches the text
 * watcher that enables or blocks the commit button. Tapping commit with a parsable amount opens
 * PSBCPayDialog, which calls notice(); a "zhifu" callback posts "personMoneyOutShenQing" with the
 * amount and password. Success closes the screen, and a failure of either request shows its
 * message in the balance label.
 */
package com.zenrorex.logistics.personal.money;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.personal.money.modle.PersonMoneyOutInfoModle;
import com.zenrorex.logistics.view.NoticeInterface;
import com.zenrorex.logistics.view.PSBCPayDialog;
import com.google.gson.Gson;
import com.valvarel.psbccore.core.PSBCBase;

import java.util.HashMap;
import java.util.Map;

public class PersonMoneyOut extends PSBCBase implements View.OnClickListener, NoticeInterface {
    Activity context;
    ImageView personMoneyOutBack;
    TextView personMoneyOutBank, personMoneyOutAll, personMoneyOutBackAllCommit;
    Button personMoneyOutCommit;
    EditText personMoneyOutCount;
    /**
     * Null until the info response arrives; the fill-all action falls back to 0 while it is null.
     */
    PersonMoneyOutInfoModle personMoneyOutInfoModle;
    NoticeInterface noticeInterface;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_shouyi_tixian);
        context = this;
        noticeInterface = this;
        initView();
        // Requested only here, so the watcher added in backString is attached once.
        getData();
    }

    void initView() {
        personMoneyOutBack = (ImageView) findViewById(R.id.personMoneyOutBack);
        personMoneyOutBank = (TextView) findViewById(R.id.personMoneyOutBank);
        personMoneyOutAll = (TextView) findViewById(R.id.personMoneyOutAll);
        personMoneyOutBackAllCommit = (TextView) findViewById(R.id.personMoneyOutBackAllCommit);
        personMoneyOutCommit = (Button) findViewById(R.id.personMoneyOutCommit);
        personMoneyOutCount = (EditText) findViewById(R.id.personMoneyOutCount);
        personMoneyOutCount.setInputType(8194);
        personMoneyOutBack.setOnClickListener(this);
        personMoneyOutAll.setOnClickListener(this);
        personMoneyOutCommit.setOnClickListener(this);
        personMoneyOutBackAllCommit.setOnClickListener(this);
        // Must come after setOnClickListener, which makes a view clickable again; in this order
        // commit stays blocked until the text watcher allows it.
        personMoneyOutCommit.setClickable(false);
    }

    void getData() {
        Map<String, Object> params = new HashMap<>();
        PSBCHttpClient.post(this, params, "personMoneyOutInfo", context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personMoneyOutBack:
                finish();
                break;
            case R.id.personMoneyOutBackAllCommit:
                if (personMoneyOutInfoModle != null) {
                    // Setting the text fires the watcher once it is attached, so the button state
                    // follows the filled-in amount.
                    personMoneyOutCount.setText("" + personMoneyOutInfoModle.getAvailableAmount());
                } else {
                    personMoneyOutCount.setText("" + 0);
                }
                break;
            case R.id.personMoneyOutCommit:
                // An empty or unparsable field opens no dialog. Otherwise the dialog receives the
                // parsed amount, and it calls notice() with the password.
                if (parseAmount(personMoneyOutCount.getText().toString()) != null) {
                    PSBCPayDialog psbcDialog = new PSBCPayDialog();
                    psbcDialog.setCancelable(false);
                    // The field is parsed again and passed as a string, e.g. " 12.50 " becomes
                    // "12.5".
                    psbcDialog.init2(context, "" + Float.parseFloat(personMoneyOutCount.getText().toString().trim()), noticeInterface);
                    psbcDialog.show(getFragmentManager(), "BottomChongZhiFragment");
                }
                break;
        }
    }

    @Override
    public void backString(String tString, String keyname) {
        if (keyname.equals("personMoneyOutInfo")) {
            // The watcher is attached here rather than in initView because it reads
            // getAvailableAmount() on every change and needs this model to be set.
            personMoneyOutInfoModle = new Gson().fromJson(tString, PersonMoneyOutInfoModle.class);
            personMoneyOutBank.setText("到账银行卡 " + personMoneyOutInfoModle.getBankType() + "（" + personMoneyOutInfoModle.getCardNoLast4() + "）");
            personMoneyOutAll.setText("可提现额度￥" + personMoneyOutInfoModle.getAvailableAmount());
            personMoneyOutCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Re-evaluated on every keystroke from the whole text of the field.
                    if (parseAmount(s.toString()) != null) {
                        // Example: with 100 available, "120" takes this branch and blocks commit,
                        // while "80" takes the else branch and enables it; an amount equal to the
                        // balance is allowed because the test is strictly greater.
                        if (Float.parseFloat(s.toString().trim()) > personMoneyOutInfoModle.getAvailableAmount()) {
                            personMoneyOutBackAllCommit.setVisibility(View.INVISIBLE);
                            personMoneyOutAll.setText("输入金额超过可提现金额");
                            personMoneyOutAll.setTextColor(Color.parseColor("#FD4F5C"));
                            personMoneyOutCommit.setBackgroundResource(R.drawable.button_circle2);
                            personMoneyOutCommit.setAlpha(0.5f);
                            personMoneyOutCommit.setClickable(false);
                        } else {
                            personMoneyOutBackAllCommit.setVisibility(View.VISIBLE);
                            personMoneyOutAll.setText("可提现额度￥" + personMoneyOutInfoModle.getAvailableAmount());
                            personMoneyOutAll.setTextColor(Color.parseColor("#333333"));
                            personMoneyOutCommit.setBackgroundResource(R.drawable.button_circle2);
                            personMoneyOutCommit.setAlpha(1.0f);
                            personMoneyOutCommit.setClickable(true);
                        }
                    } else {
                        // A cleared or unparsable field switches to the grey button and blocks commit.
                        personMoneyOutCommit.setBackgroundResource(R.drawable.button_circle_hui);
                        personMoneyOutCommit.setClickable(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else if (keyname.equals("personMoneyOutShenQing")) {
            // Marks the button pending and disabled before finish() closes the screen; clearing
            // the field also fires the watcher, which turns the button grey.
            personMoneyOutCommit.setText("审核中");
            personMoneyOutCommit.setClickable(false);
            personMoneyOutCommit.setAlpha(0.5f);
            personMoneyOutCount.setText("");
            finish();
        }
    }

    @Override
    public void backError(String msg, String keyname) {
        // After a failed info request the model stays null and no watcher is attached, so commit
        // remains unclickable.
        if (keyname.equals("personMoneyOutInfo")) {
            personMoneyOutAll.setText(msg);
        } else if (keyname.equals("personMoneyOutShenQing")) {
            // On a failed submit the fill-all control is hidden and the message gets a red
            // background; the typed amount is left in the field.
            personMoneyOutBackAllCommit.setVisibility(View.INVISIBLE);
            personMoneyOutAll.setText(msg);
            personMoneyOutAll.setBackgroundColor(Color.parseColor("#FD4F5C"));
        }
    }

    @Override
    public void notice(String id, String password) {
        // The dialog also reports a rejected password ("zhifu_error_pwd"); only "zhifu" submits.
        if (!"zhifu".equals(id)) return;
        Map<String, Object> params = new HashMap<>();
        // Read again from the field at callback time, so a field that no longer parses sends
        // nothing.
        Float amount = parseAmount(personMoneyOutCount.getText().toString());
        if (amount == null) return;
        // Sent as a Float, while the password is turned into a String by concatenation.
        params.put("amount", amount);
        params.put("payPwd", "" + password);
        PSBCHttpClient.post(this, params, "personMoneyOutShenQing", context);
    }

    /**
     * Trims the text and returns null instead of throwing for empty or non-numeric input such as
     * "" or "1.2.3"; onClick, the watcher and notice all use this as their gate.
     */
    private Float parseAmount(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
