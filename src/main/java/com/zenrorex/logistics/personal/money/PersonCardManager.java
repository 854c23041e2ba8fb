/*
 * Shows the user's bound bank card and lets them bind a new one or unbind it. Each resume posts a
 * "personBankList" request, and backString fills the shared list field from the response. It then
 * switches between the card view (logo, bank name, last four digits, unbind control) and the
 * add-card controls. Only the first entry of the list is displayed or acted on. Unbinding goes
 * through BottomMenuFragment; onActivityResult then posts "personBankUnBind" with the first card's
 * id and the entered payment password, and that response switches the screen back to the add-card
 * state.
 */
package com.zenrorex.logistics.personal.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.utils.GlideRoundTransform;
import com.zenrorex.logistics.api.PSBCApi;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.personal.money.modle.PersonBankModle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvarel.psbccore.core.PSBCBase;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonCardManager extends PSBCBase implements View.OnClickListener {
    ImageView cardManagerBack, cardManagerJieBang, cardManagerImage, cardManagerAddImage;
    TextView cardManagerText, cardManagerAddText;
    CommonInterface commonInterface;
    Activity context;
    /**
     * Replaced on every "personBankList" response and null until the first one arrives; index 0 is
     * read both by the unbind menu and by onActivityResult.
     */
    List<PersonBankModle> list;
    /**
     * Kept in a field so the "personBankUnBind" response can dismiss the same menu that was shown.
     */
    BottomMenuFragment bottomMenuFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_manager);
        commonInterface = this;
        context = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The card is reloaded every time the screen comes back, including after returning from
        // PersonBankBind.
        getList();
    }

    void initView() {
        cardManagerBack = (ImageView) findViewById(R.id.cardManagerBack);
        cardManagerImage = (ImageView) findViewById(R.id.cardManagerImage);
        cardManagerAddImage = (ImageView) findViewById(R.id.cardManagerAddImage);
        cardManagerText = (TextView) findViewById(R.id.cardManagerText);
        cardManagerAddText = (TextView) findViewById(R.id.cardManagerAddText);
        cardManagerJieBang = (ImageView) findViewById(R.id.cardManagerJieBang);
        cardManagerAddText.setOnClickListener(this);
        cardManagerAddImage.setOnClickListener(this);
        cardManagerJieBang.setOnClickListener(this);
        cardManagerBack.setOnClickListener(this);
    }

    void getList() {
        Map<String, Object> params = new HashMap<>();
        // Sends no parameters; the response is handled in backString under the same
        // "personBankList" key.
        PSBCHttpClient.post(this, params, "personBankList", context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The image and the text both open the bind screen, so either control starts binding.
            case R.id.cardManagerAddImage:
                Intent intent = new Intent();
                intent.setClass(this, PersonBankBind.class);
                startActivity(intent);
                break;
            case R.id.cardManagerAddText:
                Intent it = new Intent();
                it.setClass(this, PersonBankBind.class);
                startActivity(it);
                break;
            case R.id.cardManagerBack:
                finish();
                break;
            case R.id.cardManagerJieBang:
                bottomMenuFragment = new BottomMenuFragment();
                // Hands the first card's id to the menu as a string, so the list must already hold
                // at least one card here.
                bottomMenuFragment.BottomMenuFragment(this, list.get(0).getId() + "");
                bottomMenuFragment.show(getFragmentManager(), "BottomMenuFragment");
                break;
        }
    }

    @Override
    public void backString(String tString, String keyname) {
        // Gson parses "[]" to an empty list, so size() is 0 below and the else branch runs too,
        // repeating this hiding and also showing the add controls.
        if (keyname.equals("personBankList")) {
            list = new ArrayList<>();
            if (tString.equals("[]")) {
                cardManagerImage.setVisibility(View.INVISIBLE);
                cardManagerText.setVisibility(View.INVISIBLE);
                cardManagerJieBang.setVisibility(View.INVISIBLE);
            }
            list = new Gson().fromJson(tString, new TypeToken<List<PersonBankModle>>() {
            }.getType());
            if (list.size() > 0) {
                // Drops the first character of the 3x logo path before appending it to BASE_URL.
                // The rest of the 3x path is kept whole.
                Log.e("$$$$$", PSBCApi.BASE_URL + list.get(0).getLogo3xUrl().substring(1));
                Glide.with(this).load(PSBCApi.BASE_URL + list.get(0).getLogo3xUrl().substring(1)).centerCrop()
                        .error(R.mipmap.morentouxiang).placeholder(R.mipmap.morentouxiang).transform(new GlideRoundTransform(this)).into(cardManagerImage);
                // Example: a bank type "ABC" with last four "1234" is shown as "ABC(1234)".
                cardManagerText.setText(list.get(0).getBankType() + "(" + list.get(0).getCardNoLast4() + ")");
                cardManagerText.setVisibility(View.VISIBLE);
                cardManagerImage.setVisibility(View.VISIBLE);
                // With a card present, the add controls are hidden and only unbinding is offered.
                cardManagerAddImage.setVisibility(View.INVISIBLE);
                cardManagerAddText.setVisibility(View.INVISIBLE);
                cardManagerJieBang.setVisibility(View.VISIBLE);
            } else {
                cardManagerImage.setVisibility(View.INVISIBLE);
                cardManagerText.setVisibility(View.INVISIBLE);
                cardManagerJieBang.setVisibility(View.INVISIBLE);
                cardManagerAddImage.setVisibility(View.VISIBLE);
                cardManagerAddText.setVisibility(View.VISIBLE);
            }
        } else if (keyname.equals("personBankUnBind")) {
            // Dismisses the menu stored when unbinding started, then shows the add-card state
            // without requesting the list again.
            bottomMenuFragment.dismiss();
            cardManagerImage.setVisibility(View.INVISIBLE);
            cardManagerText.setVisibility(View.INVISIBLE);
            cardManagerJieBang.setVisibility(View.INVISIBLE);
            cardManagerAddImage.setVisibility(View.VISIBLE);
            cardManagerAddText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to request code 8000 with a non-null result Intent; any other result is
        // ignored.
        if (requestCode == 8000 && data != null) {
            Map<String, Object> params = new HashMap<>();
            // Uses the first list entry's id, the same one handed to the menu, together with the
            // password from the "zhifupass" extra.
            params.put("id", list.get(0).getId());
            params.put("payPwd", data.getStringExtra("zhifupass") + "");
            PSBCHttpClient.post(this, params, "personBankUnBind", context);
        }
    }
}
