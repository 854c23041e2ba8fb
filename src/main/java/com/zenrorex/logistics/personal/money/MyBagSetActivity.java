/*
 * Menu with back, change-password and forgot-password entries, all dispatched by view id in
 * onClick. Neither payment-password screen is started for a result.
 */
package com.zenrorex.logistics.personal.money;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.valvarel.psbccore.core.PSBCBase;

/**
 * Menu screen leading either to changing the payment password (ModifyPaymentCodeActivity) or to
 * resetting a forgotten one (ForgetPaymentCodeActivity).
 */
public class MyBagSetActivity extends PSBCBase implements View.OnClickListener{
    ImageView   orderGetCarBack;
    TextView    payPassModify,payPassForget;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bag_set_pass);
        initView();
    }
    void    initView(){
        orderGetCarBack = (ImageView) findViewById(R.id.orderGetCarBack);
        payPassModify = (TextView) findViewById(R.id.payPassModify);
        payPassForget = (TextView) findViewById(R.id.payPassForget);

        // All three views share this activity as their listener, so onClick tells them apart by
        // id.
        orderGetCarBack.setOnClickListener(this);
        payPassModify.setOnClickListener(this);
        payPassForget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case are ignored.
        switch (v.getId()){
            case R.id.orderGetCarBack:
                finish();
                break;
            case R.id.payPassForget:
                // Started without a result. ForgetPaymentCodeActivity finishes itself on success, which returns
                // the user to this list.
                Intent intent = new Intent(this,ForgetPaymentCodeActivity.class);
                   startActivity(intent);
                break;
            case R.id.payPassModify:
                // Also started without a result, so finishing it lands back on this menu.
                Intent intent1 = new Intent(this,ModifyPaymentCodeActivity.class);
                startActivity(intent1);
                break;


        }
    }
}
