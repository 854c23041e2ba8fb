/*
 * Lists either drivers (opType 1) or vehicle plates (opType 2), optionally filtered by a typed
 * name, and returns the tapped entry to the caller. The list is fetched with PSBCHttpClient.post
 * under the key "carPersonOrBanCheList". The tag on driverAdd holds the current list type as "1"
 * or "2". The search box, the tabs, onResume and the add button all read that tag, so each reload
 * and each add screen follows the visible list. The intent extra "flag" picks a fixed driver or
 * plate title, or the tab bar for "3". The extra "type" picks the first load, and the static
 * addflag lets PersonCarInfoAdd ask for a reload on return.
 */
package com.zenrorex.logistics.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.utils.DivideItemDecoration;
import com.zenrorex.logistics.utils.IsChineseOrEnglish;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.personal.adapter.PersonCarInfoAdapter;
import com.zenrorex.logistics.model.PersonCarInfoModle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvarel.psbccore.core.PSBCBase;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.HashMap;
import java.util.List;

public class PersonCarInfo extends PSBCBase implements View.OnClickListener{
	RecyclerView driverList;
	ImageView driverBack;
	TextView driverTitle,driverName,driverCard,driverPhone,sousuo;
	ImageView driverAdd;
	TabLayout driverTablayout;
	String name;
	Activity context;
	CommonInterface commonInterface;
	PersonCarInfoAdapter personCarInfoAdapter;
	/**
	 * Rows from the latest reply. Item clicks index into this list, so it must match the adapter
	 * on screen.
	 */
	List<PersonCarInfoModle> list;
	/**
	 * Static so that PersonCarInfoAdd can set it to "flag" before closing; onResume resets it to
	 * empty after reloading.
	 */
	public static String addflag ="";
	/**
	 * Becomes true on the first tab selection and is never cleared. After that, every onResume
	 * reloads by the tag instead of by "type".
	 */
	private boolean tabChosen = false;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_list);
		commonInterface=this;
		context = this;
		initView();
		initContent();
	}
	void initView(){
		driverName=(TextView)findViewById(R.id.driverName);
		driverTitle=(TextView)findViewById(R.id.driverTitle);
		driverPhone=(TextView)findViewById(R.id.driverPhone);
		driverCard=(TextView)findViewById(R.id.driverCard);
		driverList=(RecyclerView)findViewById(R.id.driverList);
		driverAdd=(ImageView)findViewById(R.id.driverAdd);
		driverTablayout=(TabLayout)findViewById(R.id.driverTablayout);
		driverBack=(ImageView)findViewById(R.id.driverBack);
		sousuo=(EditText)findViewById(R.id.sousuo);
		driverBack.setOnClickListener(this);
		driverAdd.setOnClickListener(this);
		driverTitle.setVisibility(View.INVISIBLE);
		// Default list type before the intent is read; flag "3" keeps it at 1 until a tab is
		// picked.
		driverAdd.setTag("1");
		// name starts empty, so the first requests are unfiltered and the watcher's else branch
		// can tell whether a search was active.
		name="";
		sousuo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only non-empty text that IsChineseOrEnglish.isChinese accepts starts a search.
				// Clearing the box resets name and reloads the list without a filter.
				if(!TextUtils.isEmpty(s)){
					if(IsChineseOrEnglish.isChinese(s.toString())){
						name = s.toString();
						getList(Integer.parseInt(driverAdd.getTag().toString()));
					}
				}else if(!name.isEmpty()){
					name = "";
					getList(Integer.parseInt(driverAdd.getTag().toString()));
				}
			}
		});
		// Callers must pass "flag": without it, getStringExtra gives null and this call throws a
		// NullPointerException.
		if(getIntent().getStringExtra("flag").equals("1")){
			driverTablayout.setVisibility(View.INVISIBLE);
			driverTitle.setVisibility(View.VISIBLE);
			driverTitle.setText("司机列表");
			driverAdd.setTag("1");
		}
		else if(getIntent().getStringExtra("flag").equals("2")){
			driverTablayout.setVisibility(View.INVISIBLE);
			driverTitle.setVisibility(View.VISIBLE);
			driverTitle.setText("车牌列表");
			driverAdd.setTag("2");
		}else if(getIntent().getStringExtra("flag").equals("3")){
			driverAdd.setTag("1");
			driverTablayout.setVisibility(View.VISIBLE);
			driverTitle.setVisibility(View.INVISIBLE);
		}
		driverTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Setting the tag here keeps later reloads (search, add, onResume) on this tab.
				// sousuo.setText("") clears name and reloads the list if a search was active.
				tabChosen = true;
				// Any tab whose text is not "司机列表" (driver list) is treated as the plate list.
				if(tab.getText().equals("司机列表")){
					// The tag is set before sousuo.setText("") so that any reload the watcher
					// triggers already asks for this tab.
					driverAdd.setTag("1");
					driverName.setVisibility(View.VISIBLE);
					driverTitle.setVisibility(View.VISIBLE);
					driverPhone.setVisibility(View.VISIBLE);
					sousuo.setText("");
					getList(1);
					sousuo.setHint("请输入司机姓名");
				}
				else {
					driverAdd.setTag("2");
					// Hides the driverName, driverTitle and driverPhone views, which the driver
					// tab shows again.
					driverName.setVisibility(View.GONE);
					driverTitle.setVisibility(View.GONE);
					driverPhone.setVisibility(View.GONE);
					sousuo.setText("");
					getList(2);
					sousuo.setHint("请输入车辆信息");
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

	}
	void initContent(){
		LinearLayoutManager mLinearLayoutManager=new LinearLayoutManager(this);
		driverList.setLayoutManager(mLinearLayoutManager);
		mLinearLayoutManager.setAutoMeasureEnabled(true);
		mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		driverList.addItemDecoration(new DivideItemDecoration(this, mLinearLayoutManager.getOrientation(), 1, "#F6F7FB"));
		driverList.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on return from PersonCarInfoAdd. It clears the marker and reloads the list for
		// the current tab. After a tab has been chosen a plain resume also reloads that tab;
		// otherwise it falls through to the load based on "type".
		if(addflag.equals("flag") || tabChosen){
			addflag= "";
			Log.e("WWWWW", "" + driverAdd.getTag());
			getList(Integer.parseInt(driverAdd.getTag().toString()));
		}else{
			if(getIntent().getStringExtra("type").equals("driver")){
				getList(1);
			}else if(getIntent().getStringExtra("type").equals("car")){
				getList(2);
			}else if(getIntent().getStringExtra("type").equals("modifyT")){
				getList(1);
			}else if(getIntent().getStringExtra("type").equals("modifyB")){
				getList(2);
			}
		}
	}

	/**
	 * Sends the current name filter and list type; flag is 1 for drivers and 2 for plates,
	 * matching the tag values. The reply arrives in backString, which rebuilds the list.
	 */
	void getList(int flag){
		HashMap<String, Object> map=new HashMap<>();
		map.put("name",name);
		map.put("opType",flag);
		PSBCHttpClient.post(this, map,"carPersonOrBanCheList", context);
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()){
			case R.id.driverAdd:
				intent.setClass(this, PersonCarInfoAdd.class);
				Log.e("EEEE",""+v.getTag());
				// Passes the current tag, so the add screen opens as a driver form for "1" and as
				// a plate form for "2".
				intent.putExtra("flag",v.getTag().toString());
				startActivity(intent);
				break;
			case R.id.driverBack:
				finish();
				break;
		}
	}

	@Override
	public void backString(String tString, String keyname) {
		Gson gson = new Gson();
		list = gson.fromJson(tString, new TypeToken<List<PersonCarInfoModle>>() {	}.getType()); //此处将json数据转成list
		personCarInfoAdapter = new PersonCarInfoAdapter(this,list,commonInterface);
		personCarInfoAdapter.setOnItemClickLitener(new PersonCarInfoAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent();
				Bundle bundle=new Bundle();
				// The picked model is serialized into a Bundle under "bundle", and "type" and
				// "postion" are copied back unchanged from the launching intent. The caller
				// receives all of this with result code 5005.
				bundle.putSerializable("PersonCarInfoModle",list.get(position));
				intent.putExtra("bundle",bundle);
				intent.putExtra("type",getIntent().getStringExtra("type"));
				intent.putExtra("postion",getIntent().getStringExtra("postion"));
				setResult(5005, intent);
				finish();
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}

			@Override
			public void onItemDeleteClick(View view, int position) {

			}

			@Override
			public void onItemModifyClick(View view, int position) {

			}
		});
		driverList.setAdapter(personCarInfoAdapter);
	}
}
