/*
 * Shows the user's bound bank card, or an add prompt when there is none, and lets them add or
 * unbind it. onResume calls getList every time the screen comes forward, so returning from the
 * bind screen reloads the card. getList fills the shared list and switches between the card views
 * and the add views. Only the first entry of list is displayed or used: onClick passes its id to
 * the bottom menu, and onActivityResult sends that id with the password extra to the unbind call,
 * then dismisses the same menu and shows the add views.
 */
package com.zenrorex.logistics.personal.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCApi;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.personal.money.modle.PersonBankModle;
import com.zenrorex.logistics.utils.GlideRoundTransform;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.entity.PSBCEntity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行卡管理
 */
public class PersonCardManagerActivity extends BaseActivity implements View.OnClickListener {
    CommonInterface commonInterface;
    Activity context;
    //银行卡名称及后四位数字
    TextView cardManagerText;
    TextView cardManagerAddText;
    //返回
    ImageView cardManagerBack;
    //银行图标
    ImageView cardManagerImage;
    //添加
    ImageView cardManagerAddImage;
    //解绑
    ImageView cardManagerJieBang;
    /**
     * Cards from the last getList response; every use reads only index 0, so the display and
     * unbind paths depend on it holding at least one card.
     */
    List<PersonBankModle> list;
    /**
     * Kept as a field so the unbind success callback in onActivityResult can dismiss the menu that
     * onClick opened.
     */
    BottomMenuFragment bottomMenuFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_manager);
        commonInterface = this;
        context = this;
        initView();
        // Created before onResume runs getList, so the response callback has a list to fill.
        list = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getList();
    }

    /**
     * 初始化
     */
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

    /**
     * 获取银行卡列表
     */
    void getList() {
        HashMap<String, Object> map = new HashMap<>();
        PSBCHttpClient.getPersonBankList(map, new HttpResultListener<List<PersonBankModle>>() {
            @Override
            public void onSuccess(String msg, List<PersonBankModle> data) {
                // Clearing before adding replaces the previous response, so repeated resumes do
                // not stack the same cards twice.
                list.clear();
                list.addAll(data);
                if (list.size() <= 0) {
                    cardManagerImage.setVisibility(View.INVISIBLE);
                    cardManagerText.setVisibility(View.INVISIBLE);
                    cardManagerJieBang.setVisibility(View.INVISIBLE);
                }
                if (list.size() > 0) {
                    // The logo path loses its first character before it is joined to BASE_URL,
                    // e.g. "/logo/a.png" becomes BASE_URL + "logo/a.png"; the fallback image
                    // covers both loading and a failed load.
                    Glide.with(self)
                            .load(PSBCApi.BASE_URL + list.get(0).getLogo3xUrl().substring(1, list.get(0).getLogo3xUrl().length()))
                            .centerCrop()
                            .error(R.mipmap.morentouxiang)
                            .placeholder(R.mipmap.morentouxiang)
                            .transform(new GlideRoundTransform(self))
                            .into(cardManagerImage);
                    // The label is bank type plus the last four digits in parentheses, e.g. a card
                    // ending 1234 reads "<type>(1234)".
                    cardManagerText.setText(list.get(0).getBankType() + "(" + list.get(0).getCardNoLast4() + ")");
                    cardManagerText.setVisibility(View.VISIBLE);
                    cardManagerImage.setVisibility(View.VISIBLE);
                    // While a card is shown, both add controls are hidden and the unbind icon is
                    // visible.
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
            }

            @Override
            public void onError(String code, String message) {
                // On error the views keep their previous state and only the server message is
                // shown.
                showToast(message);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //添加银行卡
            case R.id.cardManagerAddImage:
                Intent intent = new Intent();
                intent.setClass(this, PersonalBankBindActivity.class);
                startActivity(intent);
                break;
            //解绑页面
            case R.id.cardManagerJieBang:
                bottomMenuFragment = new BottomMenuFragment();
                // Reads list.get(0), so this branch depends on getList having loaded a card; the
                // id is turned into a string by the "" prefix.
                bottomMenuFragment.BottomMenuFragment(this, "" + list.get(0).getId());
                bottomMenuFragment.show(getFragmentManager(), "BottomMenuFragment");
                break;
            //返回
            case R.id.cardManagerBack:
                finish();
                break;
            case R.id.cardManagerAddText:
                Intent intent3 = new Intent();
                intent3.setClass(this, PersonalBankBindActivity.class);
                startActivity(intent3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only results with request code 8000 that carry data; appending "" to the extra
        // turns a missing "zhifupass" value into the string "null" rather than a null entry.
        if (requestCode == 8000 && data != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("id", list.get(0).getId());
            map.put("payPwd", data.getStringExtra("zhifupass") + "");

            PSBCHttpClient.setPersonBankUnBind(map, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
                @Override
                public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                    // The views switch to the add state without calling getList; list still holds
                    // the unbound card until the next onResume reloads it.
                    bottomMenuFragment.dismiss();
                    cardManagerImage.setVisibility(View.INVISIBLE);
                    cardManagerText.setVisibility(View.INVISIBLE);
                    cardManagerJieBang.setVisibility(View.INVISIBLE);
                    cardManagerAddImage.setVisibility(View.VISIBLE);
                    cardManagerAddText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(String code, String message) {
                    showToast(message);
                }
            });
        }
    }
}
