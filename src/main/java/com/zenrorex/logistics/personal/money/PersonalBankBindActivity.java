/*
 * Collects bank card details from a five-row RecyclerView form and submits them to bind the card.
 * At commit the rows are read back by position: 0 card number, 1 bank of deposit, 2 holder name, 3
 * ID card, 4 mobile. The card model that supplies the card type comes in through backBean under
 * the key "queryCardBin", which also fills row 1, so it must arrive before commit is pressed. When
 * the bind succeeds, the holder name is stored in the "WLUSERINFO" preferences and the screen
 * closes.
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
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.personal.decoration.DividerItemDecoration;
import com.zenrorex.logistics.personal.money.adapter.PersonBankAddAdapter;
import com.zenrorex.logistics.personal.money.modle.PersonBankCardsModle;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.entity.PSBCEntity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.HashMap;

public class PersonalBankBindActivity extends BaseActivity implements View.OnClickListener {
    CommonInterface commonInterface;
    /**
     * Set only by a queryCardBin result in backBean, and read without a null check when commit is
     * pressed.
     */
    PersonBankCardsModle cardsModle;
    ImageView personBankAddBack;
    RecyclerView personBankAddRecycle;
    /**
     * The field is static, so it holds the commit button of the most recently created instance
     * until that instance is destroyed.
     */
    public static Button personBankAddCommit;
    Activity context;
    InputFilter filter;
    PersonBankAddAdapter personBankAddAdapter;
    int intFlag;
    boolean flag;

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
        // Clears the static button only while it still points at this instance's view, so a newer
        // instance that has already replaced it keeps its own reference.
        if (personBankAddCommit == findViewById(R.id.personBankAddCommit)) {
            personBankAddCommit = null;
        }
        super.onDestroy();
    }

    void initView() {
        flag = true;
        personBankAddBack = findViewById(R.id.personBankAddBack);
        personBankAddRecycle = findViewById(R.id.personBankAddRecycle);
        personBankAddCommit = findViewById(R.id.personBankAddCommit);
        personBankAddCommit.setOnClickListener(this);
        // This must come after setOnClickListener, which makes the view clickable again. Commit
        // therefore starts disabled, and the public static field lets other code change that.
        personBankAddCommit.setClickable(false);
        personBankAddBack.setOnClickListener(this);

    }

    void initContent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        personBankAddRecycle.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        personBankAddRecycle.addItemDecoration(new DividerItemDecoration(this, 1));
        personBankAddRecycle.setItemAnimator(new DefaultItemAnimator());
        try {
            personBankAddAdapter = new PersonBankAddAdapter(this, commonInterface);
            personBankAddAdapter.setmRecyclerView(personBankAddRecycle);
            personBankAddRecycle.setAdapter(personBankAddAdapter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personBankAddBack:
                finish();
                break;
            case R.id.personBankAddCommit:
                HashMap<String, Object> map = new HashMap<>();
                // getChildAt counts only the rows currently attached to the RecyclerView, so all
                // five form rows must be laid out as children 0 to 4. Every space is removed from
                // the card number, so "1234 5678" is sent as "12345678".
                String names = ((EditText) personBankAddRecycle.getChildAt(0).findViewById(R.id.bank_add_item_right)).getText().toString().trim();
                map.put("cardNo", names.replace(" ", ""));

                names = ((EditText) personBankAddRecycle.getChildAt(1).findViewById(R.id.bank_add_item_right)).getText().toString().trim();
                map.put("bankOfDeposit", names);

                names = ((EditText) personBankAddRecycle.getChildAt(2).findViewById(R.id.bank_add_item_right)).getText().toString().trim();
                map.put("name", names);

                names = ((EditText) personBankAddRecycle.getChildAt(3).findViewById(R.id.bank_add_item_right)).getText().toString().trim();
                map.put("idcard", names);

                names = ((EditText) personBankAddRecycle.getChildAt(4).findViewById(R.id.bank_add_item_right)).getText().toString().trim();
                map.put("mobile", names);

                // Types "2" and "3" are sent as their Chinese card labels. Any other type is sent
                // as the raw type string, so "1" stays "1".
                if (cardsModle.getCardType().equals("2")) {
                    map.put("bankType", "储蓄卡");
                } else if (cardsModle.getCardType().equals("3")) {
                    map.put("bankType", "借记卡");
                } else
                    map.put("bankType", cardsModle.getCardType() + "");

                // On error only a toast is shown, and the form stays open for another try.
                PSBCHttpClient.bindPersonBank(map, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
                    @Override
                    public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                        SharedPreferences preferences = getSharedPreferences("WLUSERINFO", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // Row 2 is read again when the response arrives, so the stored name is
                        // whatever the field holds then. commit() writes synchronously before
                        // finish() closes the screen.
                        editor.putString("idCardName", "" + ((EditText) personBankAddRecycle.getChildAt(2).findViewById(R.id.bank_add_item_right)).getText().toString().trim());
                        editor.commit();
                        finish();
                    }

                    @Override
                    public void onError(String code, String message) {
                        showToast(message);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void backBean(Object tObject, String keyname) {
        // Super runs first so the base class still sees every key. Only "queryCardBin" is handled
        // here.
        super.backBean(tObject, keyname);
        if ("queryCardBin".equals(keyname)) {
            cardsModle = (PersonBankCardsModle) tObject;
            if (cardsModle != null) {
                // Row 1 gets the bank name plus a card label only for types "2" and "3". For any
                // other type the text is left as it is, but the colour below is still set to
                // #333333.
                if (cardsModle.getCardType().equals("2"))
                    ((EditText) personBankAddRecycle.getChildAt(1).findViewById(R.id.bank_add_item_right)).setText(cardsModle.getBankName() + " 储蓄卡");
                else if (cardsModle.getCardType().equals("3"))
                    ((EditText) personBankAddRecycle.getChildAt(1).findViewById(R.id.bank_add_item_right)).setText(cardsModle.getBankName() + " 借记卡");
                ((EditText) personBankAddRecycle.getChildAt(1).findViewById(R.id.bank_add_item_right)).setTextColor(Color.parseColor("#333333"));
            }

        }
    }
}
