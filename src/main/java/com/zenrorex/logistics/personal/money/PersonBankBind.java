/*
 * Binds a bank card. Input rows come from PersonBankAddAdapter and are read by child position: 0
 * card number, 1 bank name, 2 holder name, 3 ID number, 4 mobile. Commit posts "checkIdCard"; when
 * that succeeds, backString posts "personBankBind" with every row and the card type from the
 * earlier "queryCardBin" result. A successful bind stores the holder's name and closes the screen.
 * The commit button is also published through a static field shared with PersonalBankBindActivity,
 * and onDestroy clears those statics.
 */
package com.zenrorex.logistics.personal.money;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.utils.Whole;
import com.zenrorex.logistics.api.PSBCApi2;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.personal.decoration.DividerItemDecoration;
import com.zenrorex.logistics.personal.money.adapter.PersonBankAddAdapter;
import com.zenrorex.logistics.personal.money.modle.PersonBankCardsModle;
import com.google.gson.Gson;
import com.valvarel.psbccore.core.PSBCBase;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.HashMap;

public class PersonBankBind extends PSBCBase implements View.OnClickListener {
    ImageView personBankAddBack;
    RecyclerView personBankAddRecycle;
    PersonBankAddAdapter personBankAddAdapter;
    InputFilter filter;
    boolean flag;
    /**
     * Public static, so it refers to the button of the most recently created instance until that instance is destroyed.
     */
    public static Button personBankAddCommit;
    Activity context;
    CommonInterface commonInterface;
    int intFlag;
    /**
     * Result of the latest "queryCardBin"; it must be set before a "checkIdCard" response arrives,
     * because that branch reads its card type.
     */
    PersonBankCardsModle cardsModle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_bank_add);
        context = this;
        commonInterface = this;
        initView();
        initContent();
    }

    @Override
    protected void onDestroy() {
        // Each static is cleared only if it still points at this screen's button, so a newer
        // instance's button is left in place.
        View commit = findViewById(R.id.personBankAddCommit);
        if (personBankAddCommit == commit) personBankAddCommit = null;
        if (PersonalBankBindActivity.personBankAddCommit == commit) PersonalBankBindActivity.personBankAddCommit = null;
        super.onDestroy();
    }

    void initView() {
        flag = true;
        personBankAddBack = (ImageView) findViewById(R.id.personBankAddBack);
        personBankAddRecycle = (RecyclerView) findViewById(R.id.personBankAddRecycle);
        // The shared row adapter enables the button through PersonalBankBindActivity's static.
        personBankAddCommit = PersonalBankBindActivity.personBankAddCommit = (Button) findViewById(R.id.personBankAddCommit);
        personBankAddCommit.setOnClickListener(this);
        personBankAddCommit.setClickable(false);
        personBankAddBack.setOnClickListener(this);
    }

    void initContent() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        personBankAddRecycle.setLayoutManager(llm);
      llm.setAutoMeasureEnabled(true);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        personBankAddRecycle.addItemDecoration(new DividerItemDecoration(this, 1));
        //设置Item增加、移除动画
        personBankAddRecycle.setItemAnimator(new DefaultItemAnimator());
        // If building the adapter throws, the error is dropped and the list stays empty.
        try {
            personBankAddAdapter = new PersonBankAddAdapter(this,commonInterface);
            personBankAddAdapter.setmRecyclerView(personBankAddRecycle);
            personBankAddRecycle.setAdapter(personBankAddAdapter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personBankAddBack:

                finish();
                break;
            case R.id.personBankAddCommit:
                HashMap<String, String> hashMap32 = new HashMap<String, String>();
                // Sends row 3, the ID number, as contactCard and row 2 as name; getChildAt needs
                // those rows to be attached children in order.
                hashMap32.put("contactCard", "" + ((EditText) personBankAddRecycle.getChildAt(3).findViewById(R.id.bank_add_item_right)).getText().toString().trim());
                hashMap32.put("name", "" +((EditText) personBankAddRecycle.getChildAt(2).findViewById(R.id.bank_add_item_right)).getText().toString().trim());
                // Sets the shared static BASE_URL3 before the ID check; requests that read it
                // later also use this value.
                PSBCApi2.BASE_URL3 = Whole.BASEURL3;
                PSBCHttpClient.post(commonInterface, hashMap32, "checkIdCard", context);
                break;

        }
    }

    /**
     * The row adapter hands the card-bin result over as a bean.
     */
    @Override
    public void backBean(Object tObject, String keyname) {
        // Turns the bean into JSON and reuses the string path, so "queryCardBin" is handled the
        // same way whichever way it arrives.
        backString(new Gson().toJson(tObject), keyname);
    }

    @Override
    public void backString(String tString, String keyname) {

        if(keyname.equals("queryCardBin")){
            cardsModle = new Gson().fromJson(tString, PersonBankCardsModle.class);
            if(cardsModle!=null) {
                // Type "2" is labelled 储蓄卡 and "3" 借记卡; any other type leaves row 1's text as it
                // is but still recolours it.
                if(cardsModle.getCardType().equals("2")) {
                    ((EditText) personBankAddRecycle.getChildAt(1).findViewById(R.id.bank_add_item_right)).setText(cardsModle.getBankName() + " 储蓄卡");
                }else if(cardsModle.getCardType().equals("3")){
                    ((EditText)personBankAddRecycle.getChildAt(1).findViewById(R.id.bank_add_item_right)).setText(cardsModle.getBankName() + " 借记卡");
                }
                ((EditText)personBankAddRecycle.getChildAt(1).findViewById(R.id.bank_add_item_right)).setTextColor(Color.parseColor("#333333"));
            }
        }else if(keyname.equals("checkIdCard")){
            HashMap<String, String> hashMap3 = new HashMap<String, String>();
            // Spaces are removed from the card number, so "1234 5678" is sent as "12345678".
            hashMap3.put("cardNo", ((EditText) personBankAddRecycle.getChildAt(0).findViewById(R.id.bank_add_item_right)).getText().toString().trim().replace(" ", ""));
            hashMap3.put("bankOfDeposit", "" + ((EditText) personBankAddRecycle.getChildAt(1).findViewById(R.id.bank_add_item_right)).getText().toString().trim());
            hashMap3.put("name", "" + ((EditText) personBankAddRecycle.getChildAt(2).findViewById(R.id.bank_add_item_right)).getText().toString().trim());
            hashMap3.put("idcard", "" + ((EditText) personBankAddRecycle.getChildAt(3).findViewById(R.id.bank_add_item_right)).getText().toString().trim());
            hashMap3.put("mobile", "" + ((EditText) personBankAddRecycle.getChildAt(4).findViewById(R.id.bank_add_item_right)).getText().toString().trim());
            // Types "2" and "3" are sent as their labels; any other type is sent as the raw value.
            if(cardsModle.getCardType().equals("2")) {
                hashMap3.put("bankType", "储蓄卡");
            }else if(cardsModle.getCardType().equals("3")){
                hashMap3.put("bankType", "借记卡");
            }else{
                hashMap3.put("bankType", ""+cardsModle.getCardType());
            }
            PSBCHttpClient.post(commonInterface, hashMap3, "personBankBind", context);

        }else if(keyname.equals("personBankBind")){
            // Stores the holder's name as idCardName in "WLUSERINFO"; commit() writes it
            // synchronously before finish().
            SharedPreferences sp =getSharedPreferences("WLUSERINFO", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("idCardName", "" + ((EditText) personBankAddRecycle.getChildAt(2).findViewById(R.id.bank_add_item_right)).getText().toString().trim());
            editor.commit();
            finish();
        }

    }

}
