/*
 * Shows the wallet screen: a vertical list of wallet entries whose taps open related screens, plus
 * a back button and a settings link. onCreate inflates the layout, then initView wires the two
 * header views, then initContent builds the list and its tap handler. Tapping the first entry asks
 * the server for the user's bank cards. It then either opens card management or shows a notice
 * that no card is bound. The second and third entries open the earnings and cash deposit screens.
 */
package com.zenrorex.logistics.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.personal.adapter.PersonBagAdapter;
import com.zenrorex.logistics.personal.money.MyBagSetActivity;
import com.zenrorex.logistics.personal.money.PersonCardManagerActivity;
import com.zenrorex.logistics.personal.money.PersonalCashDepositActivity;
import com.zenrorex.logistics.personal.money.modle.PersonBankModle;
import com.zenrorex.logistics.utils.DivideItemDecoration;
import com.zenrorex.logistics.view.PSBCDialog;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener{
	CommonInterface commonInterface;
	Activity context;

	PersonBagAdapter personBagAdapter;
	RecyclerView personBagRecycle;
	ImageView personBagBack;
	TextView  personBagSet;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.person_bag);
		commonInterface=this;
		context=this;
		// initView must run first, because initContent and the click handlers use the views it
		// looks up.
		initView();
		initContent();
	}


	void initView(){
		personBagRecycle = (RecyclerView)findViewById(R.id.personSetRecycle);
		personBagBack    =(ImageView)findViewById(R.id.personBagBack);
		personBagSet     =(TextView) findViewById(R.id.personBagSet);

		personBagBack.setOnClickListener(this);
		personBagSet.setOnClickListener(this);
	}

	void initContent(){

		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);

		personBagRecycle.setLayoutManager(linearLayoutManager);
		linearLayoutManager.setAutoMeasureEnabled(true);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// The divider takes its orientation from the layout manager, so it matches the vertical
		// setting made just above.
		personBagRecycle.addItemDecoration(new DivideItemDecoration(this,linearLayoutManager.getOrientation(),1,"#CCCCCC"));
		personBagRecycle.setItemAnimator(new DefaultItemAnimator());

		//设置点击事件
		personBagAdapter=new PersonBagAdapter(this);
		personBagRecycle.setAdapter(personBagAdapter);
		personBagAdapter.setOnItemClickLitener(new PersonBagAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				// Positions map to fixed entries: 0 is bank cards, 1 is earnings and 2 is cash
				// deposit. Any other position does nothing.
				switch (position){
					case 0:
						//需要联网请求
						HashMap<String,String>personbankmap=new HashMap<String, String>();
						// The request is sent with an empty parameter map, and the reply is the
						// list of bound cards.
						PSBCHttpClient.getPersonBankList(personbankmap, new HttpResultListener<List<PersonBankModle>>() {
							@Override
							public void onSuccess(String msg, List<PersonBankModle> data) {
								// A non-empty list opens card management. An empty one shows a
								// dialog titled 温馨提示 (friendly reminder) saying no bank card is
								// bound, and that dialog cannot be cancelled by tapping outside.
								if(data.size()>0){
									//有银行信息
									Intent intent=new Intent();
									intent.setClass(self,PersonCardManagerActivity.class);
									startActivity(intent);
								}else{
									PSBCDialog psbcDialog=new PSBCDialog();
									psbcDialog.setCancelable(false);
									psbcDialog.init(self);
									psbcDialog.show(getFragmentManager(),PSBCDialog.class.getSimpleName());
									psbcDialog.title="温馨提示";
									psbcDialog.content="您尚未绑定银行卡";
									// flag is a static field on PSBCDialog, shared by every
									// instance, and 7 marks this no-card case for it.
									PSBCDialog.flag=7;
								}
							}
							@Override
							public void onError(String code, String message) {
									// A failed request only shows the server's message, and the
									// user stays on this screen.
									showToast(message);
							}
						});

					break;
					case 1:
						Intent intent1=new Intent();
						intent1.setClass(context,PersonalEarningsActivity.class);
						context.startActivity(intent1);
					break;
					case 2:
						Intent intent2=new Intent();
						intent2.setClass(context,PersonalCashDepositActivity.class);
						context.startActivity(intent2);
					break;

				}

			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});

	}


	@Override
	public void onClick(View v) {
		// Back closes this screen, and the settings text opens the wallet settings screen.
		switch (v.getId()) {
			case R.id.personBagBack:
				finish();
				break;

			case R.id.personBagSet:
				Intent intent=new Intent();
				intent.setClass(context,MyBagSetActivity.class);
				context.startActivity(intent);
				break;

		}
	}

}
