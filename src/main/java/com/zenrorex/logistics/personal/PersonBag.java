/*
 * Shows the wallet menu as a vertical list and routes each row tap: the first row asks the server
 * for the user's bank cards, the next two open the earnings and cash deposit screens, and the
 * fourth does nothing. The bank card request goes through PSBCHttpClient.post with the key
 * "personBankList". backString receives the reply and opens PersonCardManager when at least one
 * card comes back; otherwise it shows a PSBCDialog saying no card is bound. The back arrow closes
 * the screen and the settings text opens MyBagSetActivity.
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
import com.zenrorex.logistics.utils.DivideItemDecoration;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.personal.adapter.PersonBagAdapter;
import com.zenrorex.logistics.personal.money.MyBagSetActivity;
import com.zenrorex.logistics.personal.money.PersonalCashDepositActivity;
import com.zenrorex.logistics.personal.money.PersonCardManager;
import com.zenrorex.logistics.personal.money.modle.PersonBankModle;
import com.zenrorex.logistics.view.PSBCDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvarel.psbccore.core.PSBCBase;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonBag extends PSBCBase implements View.OnClickListener{
	RecyclerView personBagRecycle;
	ImageView personBagBack;
	TextView personBagSet;
	PersonBagAdapter personBagAdapter;
	/**
	 * Both fields hold this activity. Inside the anonymous item listener, this means the listener,
	 * so the listener uses these fields to start screens and to pass the activity to
	 * PSBCHttpClient.post.
	 */
	Activity context;
	CommonInterface commonInterface;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_bag);
		commonInterface=this;
		context=this;
		initView();
		initContent();
	}
	void initView(){
		personBagRecycle=(RecyclerView)findViewById(R.id.personSetRecycle);
		personBagBack=(ImageView)findViewById(R.id.personBagBack);
		personBagSet=(TextView)findViewById(R.id.personBagSet);
		personBagBack.setOnClickListener(this);
		personBagSet.setOnClickListener(this);
	}
	void initContent(){
		LinearLayoutManager mLinearLayoutManager=new LinearLayoutManager(this);
		personBagRecycle.setLayoutManager(mLinearLayoutManager);
		mLinearLayoutManager.setAutoMeasureEnabled(true);
		mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		personBagRecycle.addItemDecoration(new DivideItemDecoration(this, mLinearLayoutManager.getOrientation(), 1, "#CCCCCC"));
		personBagRecycle.setItemAnimator(new DefaultItemAnimator());
		personBagAdapter=new PersonBagAdapter(this);
		personBagRecycle.setAdapter(personBagAdapter);
		personBagAdapter.setOnItemClickLitener(new PersonBagAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent=new Intent();
				// Positions are adapter positions of PersonBagAdapter, so reordering its rows
				// changes which screen each case opens.
				switch (position){
					case 0:
						// Row 0 opens no screen directly: it sends an empty request and leaves the
						// choice of screen to backString.
						HashMap<String, Object> map = new HashMap<>();
						PSBCHttpClient.post(commonInterface, map,"personBankList", context);
						break;
					case 1:
						intent.setClass(context,PersonalEarningsActivity.class);
						context.startActivity(intent);
						break;
					case 2:
						intent.setClass(context,PersonalCashDepositActivity.class);
						context.startActivity(intent);
						break;
					case 3:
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

	@Override
	public void backString(String tString, String keyname) {
		// Only replies to the bank card request are handled here; replies under any other key are
		// ignored.
		if(keyname.equals("personBankList")){
			List<PersonBankModle> list = new ArrayList<>();
			Gson gson = new Gson();
			// The reply must be a JSON array of PersonBankModle; the parsed list replaces the
			// empty one built above.
			list = gson.fromJson(tString, new TypeToken<List<PersonBankModle>>() {}.getType());
			if(list.size()>0){
				Intent intent=new Intent();
				intent.setClass(this, PersonCardManager.class);
				startActivity(intent);
			}
			else{
				PSBCDialog psbcDialog = new PSBCDialog();
				psbcDialog.setCancelable(false);
				psbcDialog.init(this);
				psbcDialog.show(this.getFragmentManager(), "PSBCDialog");
				psbcDialog.title = "温馨提示";
				psbcDialog.content = "您尚未绑定银行卡";
				// flag is assigned through the class name, so this value is shared by every
				// PSBCDialog.
				PSBCDialog.flag=7;
			}
		}
	}
}
