/*
 * Shows the user's balance and lets them start a withdrawal or open the income records. The
 * balance is read once from the "WLUSERINFO" preferences when the screen is built, and the
 * withdraw button is made usable only when the balance is above zero. Tapping withdraw starts a
 * series of PSBCHttpClient.post requests that all report to backString. The request name in each
 * answer decides the next step, and a failed check ends the series with a toast or a dialog
 * instead.
 */
package com.zenrorex.logistics.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.PersonInfoModle;
import com.zenrorex.logistics.personal.money.PersonMoneyWithdrawActivity;
import com.zenrorex.logistics.personal.money.modle.PersonBankModle;
import com.zenrorex.logistics.view.PSBCDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvarel.psbccore.core.PSBCBase;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Income screen. Withdrawal runs as a chain of requests: getUserInfo, then personBankList, then
 * isSetPayPwd, then PersonMoneyWithdrawActivity.
 */
public class PersonalEarningsActivity extends PSBCBase implements View.OnClickListener{
    ImageView moneyBack;
    TextView moneyTitle;
    TextView moneyInfo;
    TextView moneyCount;
    TextView moneyDesc;
    Button moneyCommit;
    /**
     * Set to this activity and passed as the receiver of every request, so answers arrive in
     * backString.
     */
    CommonInterface commonInterface;
    Activity context;
    TextView personShouYiTitle;
    PSBCDialog psbcDialog;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_baozhengjin);
        commonInterface=this;
        context=this;
        initView();
    }
    void initView(){
        moneyBack=(ImageView)findViewById(R.id.moneyBack);
        // moneyTitle and personShouYiTitle are looked up from the same view id, so both refer to
        // one view.
        moneyTitle=(TextView)findViewById(R.id.personCarInfoTitle);
        moneyInfo=(TextView)findViewById(R.id.moneyInfo);
        moneyCount=(TextView)findViewById(R.id.baoCount);
        moneyDesc=(TextView)findViewById(R.id.moneyDesc);
        moneyCommit=(Button)findViewById(R.id.moneyCommit);
        personShouYiTitle=(TextView)findViewById(R.id.personCarInfoTitle) ;
        moneyBack.setOnClickListener(this);
        moneyCommit.setOnClickListener(this);
        moneyInfo.setOnClickListener(this);
        // Stays unclickable when no balance is stored or the balance is not above zero.
        moneyCommit.setClickable(false);
        moneyDesc.setText("");
        sharedPreferences=getSharedPreferences("WLUSERINFO", Context.MODE_PRIVATE);
        if(sharedPreferences.contains("balance")){
            moneyCount.setText(""+sharedPreferences.getString("balance","0"));
            // The stored balance is text parsed as a float: "0.00" keeps the button off and "12.5"
            // turns it on. The text has to be numeric, since parseFloat throws on anything else.
            if(Float.parseFloat(sharedPreferences.getString("balance","0"))>0){
                moneyCommit.setClickable(true);
                moneyCommit.setAlpha(1.0f);
                moneyCommit.setBackgroundResource(R.drawable.button_circle2);
            }

        }
        personShouYiTitle.setText("我的收益");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.moneyBack:
                finish();
                break;
            case  R.id.moneyCommit:
                HashMap<String,String> map=new HashMap<String, String>();
                // The map is empty; the request name alone selects the user-info call, and its
                // answer starts the checks.
                PSBCHttpClient.post(commonInterface, map, "getUserInfo", context);
                break;
            case R.id.moneyInfo:
                Intent intent=new Intent(this,com.zenrorex.logistics.personal.money.PersonalEarningsActivity.class);
                // "INCOME" selects which records the records screen shows.
                intent.putExtra("name","INCOME");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void backString(String tString, String keyname) {
        if (keyname.equals("personBankList")) {
            // Answer to the bank list request: the JSON text is read as a list of PersonBankModle.
            List<PersonBankModle> personBankModleList = new ArrayList<>();
            Type listType = new TypeToken<List<PersonBankModle>>() {
            }.getType();
            Gson gson = new Gson();
            personBankModleList = gson.fromJson(tString, listType);
            // At least one bound card moves on to the payment-password check; an empty list stops
            // with a non-cancellable notice.
            if (personBankModleList.size() > 0) {
                HashMap<String, String> map = new HashMap<String, String>();
                PSBCHttpClient.post(commonInterface, map, "isSetPayPwd", context);
            } else {
                PSBCDialog psbcDialog = new PSBCDialog();
                psbcDialog.setCancelable(false);
                psbcDialog.init(this);
                psbcDialog.show(getFragmentManager(), "PSBCDialog");
                psbcDialog.title = "温馨提示";
                psbcDialog.content = "您尚未绑定银行卡，无法进行提现操作";
                // flag is static on PSBCDialog, so every dialog instance shares this value. It is
                // set after show.
                PSBCDialog.flag = 7;
            }

        } else if (keyname.equals("isSetPayPwd")) {
            // Only the exact text "未设置" means no payment password; any other answer opens the
            // withdraw screen.
            if (tString.equals("未设置")) {
                PSBCDialog psbcDialog = new PSBCDialog();
                psbcDialog.setCancelable(false);
                psbcDialog.init(this);
                psbcDialog.show(getFragmentManager(), "PSBCDialog");
                psbcDialog.title = "温馨提示";
                psbcDialog.content = "请设置支付密码，进行提现";
                PSBCDialog.flag = 6;
            } else {
                Intent intent=new Intent(this,PersonMoneyWithdrawActivity.class);
                startActivity(intent);
            }
        }else if(keyname.equals("getUserInfo")){
            PersonInfoModle personInfoModle = new Gson().fromJson(tString, PersonInfoModle.class);
            // An accountMark of 1 stops everything before the certification state is looked at.
            if(personInfoModle.getAccountMark()==1){
                Toast.makeText(context,"您的账号无权操作",Toast.LENGTH_SHORT).show();
            }else {
                // Only CERTIFIED goes on to the bank list. The other listed states show a toast,
                // and an authType not listed here does nothing.
                if (personInfoModle.getAuthType().equals("UNCERTIFIED")) {
                    Toast.makeText(context,"您的账户未认证认证，无法提现",Toast.LENGTH_SHORT).show();
                } else if (personInfoModle.getAuthType().equals("WAIT_CERTIFIED")) {
                    Toast.makeText(context,"您的账户在审核中，无法提现",Toast.LENGTH_SHORT).show();
                    PSBCDialog.flag = 2;
                } else if (personInfoModle.getAuthType().equals("CERTIFIED")) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    PSBCHttpClient.post(commonInterface, map, "personBankList", context);
                } else if (personInfoModle.getAuthType().equals("FAILED_CERTIFIED")) {
                    Toast.makeText(context,"您的账户认证失败，无法提现",Toast.LENGTH_SHORT).show();
                } else if (personInfoModle.getAuthType().equals("FREEZE")) {
                    Toast.makeText(context,"您的账户已被冻结",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
