/*
 * Collects a new driver (name, ID number and phone in rows 0 to 2) or a new vehicle plate (row 0),
 * depending on the "flag" extra, and posts it under the key "personCarInfoAdd". Both buttons start
 * dimmed and unclickable; once enabled, onClick checks the rows, records in flag whether to close
 * or continue, and calls initData. backString reads that flag. With 1 it closes the screen and
 * sets PersonCarInfo.addflag so the list reloads; with 0 it empties the rows and dims the buttons
 * again for the next entry. Rows are read through getChildAt, so every row must be laid out when a
 * button is pressed.
 */
package com.zenrorex.logistics.personal;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.utils.DivideItemDecoration;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.personal.adapter.PersonCarInfoAddAdapter;
import com.zenrorex.logistics.model.PersonCarInfoAddModle;
import com.google.gson.Gson;
import com.valvarel.psbccore.core.PSBCBase;

import java.util.HashMap;

public class PersonCarInfoAdd extends PSBCBase implements View.OnClickListener {
	ImageView personCarInfoAddBack;
	RecyclerView personCarInfoAddRecycle;
	PersonCarInfoAddAdapter personCarInfoAddAdapter;
	Activity context;
	/**
	 * 1 for Save (close after success) and 0 for Save-and-add (clear and stay). It is set before
	 * initData and read again in backString.
	 */
	int flag;
	public static Button personCarInfoAddSaveAdd, personCarInfoAddSave;
	TextView personCarInfoTitle;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_add);
		context = this;
		initView();
		initContent();
	}

	void initView() {
		personCarInfoAddBack = (ImageView) findViewById(R.id.personCarInfoAddBack);
		personCarInfoAddRecycle = (RecyclerView) findViewById(R.id.personCarInfoAddRecycle);
		// The shared row adapter enables the buttons through AddPersonalCarInfoActivity's statics.
		personCarInfoAddSaveAdd = AddPersonalCarInfoActivity.personCarInfoAddSaveAdd = (Button) findViewById(R.id.personCarInfoAddSaveAdd);
		personCarInfoAddSave = AddPersonalCarInfoActivity.personCarInfoAddSave = (Button) findViewById(R.id.personCarInfoAddSave);

		personCarInfoTitle = (TextView) findViewById(R.id.personCarInfoTitle);
		personCarInfoAddBack.setOnClickListener(this);
		personCarInfoAddSaveAdd.setOnClickListener(this);
		personCarInfoAddSave.setOnClickListener(this);
		// Save-and-add is offered only for flag 1, the driver form. Flag 2 also gets the plate
		// title, and other values keep the layout's title.
		if (Integer.parseInt(getIntent().getStringExtra("flag")) != 1) {
			personCarInfoAddSaveAdd.setVisibility(View.GONE);
			if (Integer.parseInt(getIntent().getStringExtra("flag")) == 2) {
				personCarInfoTitle.setText("新增板车信息");
			}
		} else {
			personCarInfoAddSaveAdd.setVisibility(View.VISIBLE);
		}
		// Both buttons start at half opacity and unclickable, the same state backString restores
		// after a continue-save.
		personCarInfoAddSaveAdd.setAlpha(0.5f);
		personCarInfoAddSaveAdd.setClickable(false);
		personCarInfoAddSave.setAlpha(0.5f);
		personCarInfoAddSave.setClickable(false);
	}

	void initContent() {
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
		personCarInfoAddRecycle.setLayoutManager(mLinearLayoutManager);
		mLinearLayoutManager.setAutoMeasureEnabled(true);
		mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		personCarInfoAddRecycle.addItemDecoration(new DivideItemDecoration(this, mLinearLayoutManager.getOrientation(), 1, "#CCCCCC"));
		personCarInfoAddRecycle.setItemAnimator(new DefaultItemAnimator());
		// The adapter receives the same flag, and its rows must line up with the child indices
		// read in initData and onClick.
		personCarInfoAddAdapter = new PersonCarInfoAddAdapter(this, Integer.parseInt(getIntent().getStringExtra("flag")));
		personCarInfoAddRecycle.setAdapter(personCarInfoAddAdapter);
	}

	void initData() {
		HashMap<String, Object> map = new HashMap<>();
		if (Integer.parseInt(getIntent().getStringExtra("flag")) == 1) {
			// Row order is name, ID number, phone: child 2 goes to leaderPhone and child 1 to
			// identification.
			EditText editText = (EditText) personCarInfoAddRecycle.getChildAt(0).findViewById(R.id.personCarInfoAddRight);
			map.put("leader", "" + editText.getText());
			editText = (EditText) personCarInfoAddRecycle.getChildAt(2).findViewById(R.id.personCarInfoAddRight);
			map.put("leaderPhone", "" + editText.getText());
			editText = (EditText) personCarInfoAddRecycle.getChildAt(1).findViewById(R.id.personCarInfoAddRight);
			map.put("identification", "" + editText.getText());
			map.put("opType", Integer.parseInt(getIntent().getStringExtra("flag")));
			// isContinue is sent only with driver data; the plate request carries just plateNo and
			// opType.
			map.put("isContinue", flag);
			PSBCHttpClient.post(this, map, "personCarInfoAdd", context);
		} else {
			EditText editText = (EditText) personCarInfoAddRecycle.getChildAt(0).findViewById(R.id.personCarInfoAddRight);
			map.put("plateNo", "" + editText.getText());
			map.put("opType", Integer.parseInt(getIntent().getStringExtra("flag")));
			PSBCHttpClient.post(this, map, "personCarInfoAdd", context);
		}
	}

	@Override
	public void onClick(View v) {
		EditText editText;
		switch (v.getId()) {
			case R.id.personCarInfoAddBack:
				finish();
				// finish() only schedules the close, so this assignment still runs before
				// PersonCarInfo resumes and reloads its list.
				PersonCarInfo.addflag = "flag";
				break;
			case R.id.personCarInfoAddSave:
				if (Integer.parseInt(getIntent().getStringExtra("flag")) == 1) {
					editText = (EditText) personCarInfoAddRecycle.getChildAt(0).findViewById(R.id.personCarInfoAddRight);
					// The empty branch means the row passed. Otherwise the toast shows and its
					// break leaves the switch, which skips the later checks and initData.
					if (editText.getText().toString().trim().length() > 0) {
					} else {
						Toast.makeText(this, "请先完善信息", Toast.LENGTH_LONG).show();
						break;
					}
					editText = (EditText) personCarInfoAddRecycle.getChildAt(1).findViewById(R.id.personCarInfoAddRight);
					if (editText.getText().toString().trim().length() > 0) {
					} else {
						Toast.makeText(this, "请先完善信息", Toast.LENGTH_LONG).show();
						break;
					}
					editText = (EditText) personCarInfoAddRecycle.getChildAt(2).findViewById(R.id.personCarInfoAddRight);
					if (editText.getText().toString().trim().length() > 0) {
					} else {
						Toast.makeText(this, "请先完善信息", Toast.LENGTH_LONG).show();
						break;
					}
					flag = 1;
					initData();
				} else {
					editText = (EditText) personCarInfoAddRecycle.getChildAt(0).findViewById(R.id.personCarInfoAddRight);
					if (editText.getText().toString().trim().length() > 0) {
						// The trimmed plate must start with one CJK character, have at least one
						// more character, and end with a letter or digit. For example, "京A12345"
						// matches, while "A12345" and "京A" do not, so the shortest accepted plate
						// has three characters.
						String regex = "^([\\u4e00-\\u9fa5]).+([A-Za-z0-9])+";// 以中文开头，末尾输入英文或数字结尾
						if (editText.getText().toString().trim().matches(regex)) {
							flag = 1;
							initData();
						} else {
							Toast.makeText(this, "车牌格式不对", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "请先完善信息", Toast.LENGTH_LONG).show();
						break;
					}
				}
				break;
			case R.id.personCarInfoAddSaveAdd:
				if (Integer.parseInt(getIntent().getStringExtra("flag")) == 1) {
					editText = (EditText) personCarInfoAddRecycle.getChildAt(0).findViewById(R.id.personCarInfoAddRight);
					if (editText.getText().toString().trim().length() > 0) {
					} else {
						Toast.makeText(this, "请先完善信息", Toast.LENGTH_LONG).show();
						break;
					}
					editText = (EditText) personCarInfoAddRecycle.getChildAt(1).findViewById(R.id.personCarInfoAddRight);
					if (editText.getText().toString().trim().length() > 0) {
					} else {
						Toast.makeText(this, "请先完善信息", Toast.LENGTH_LONG).show();
						break;
					}
					editText = (EditText) personCarInfoAddRecycle.getChildAt(2).findViewById(R.id.personCarInfoAddRight);
					if (editText.getText().toString().trim().length() > 0) {
					} else {
						Toast.makeText(this, "请先完善信息", Toast.LENGTH_LONG).show();
						break;
					}
					// flag 0 makes backString clear the form instead of closing it.
					flag = 0;
					initData();
				} else {
					// On this path only an empty plate is rejected before posting.
					editText = (EditText) personCarInfoAddRecycle.getChildAt(0).findViewById(R.id.personCarInfoAddRight);
					if (editText.getText().toString().trim().length() > 0) {
					} else {
						Toast.makeText(this, "请先完善信息", Toast.LENGTH_LONG).show();
						break;
					}
					flag = 0;
					initData();
				}
				break;
		}
	}

	@Override
	public void backString(String tString, String keyname) {
		if (keyname.equals("personCarInfoAdd")) {
			Gson gson = new Gson();
			PersonCarInfoAddModle personCarInfoAddModle = gson.fromJson(tString, PersonCarInfoAddModle.class);
			Log.e("WWWW", "WW:" + personCarInfoAddModle.getIsContinue());
			// The branch follows the flag set at click time, not the isContinue value parsed from
			// the reply, which is only logged.
			if (flag == 1) {
				finish();
				PersonCarInfo.addflag = "flag";
			} else {
				// Empties the three rows by index and restores the buttons' dimmed, unclickable
				// state, so they stay disabled until enabled again for the next entry.
				EditText editText = (EditText) personCarInfoAddRecycle.getChildAt(0).findViewById(R.id.personCarInfoAddRight);
				editText.setText("");
				editText = (EditText) personCarInfoAddRecycle.getChildAt(1).findViewById(R.id.personCarInfoAddRight);
				editText.setText("");
				editText = (EditText) personCarInfoAddRecycle.getChildAt(2).findViewById(R.id.personCarInfoAddRight);
				editText.setText("");
				personCarInfoAddSave.setBackgroundResource(R.drawable.button_circle2);
				personCarInfoAddSave.setAlpha(0.5f);
				personCarInfoAddSave.setClickable(false);
				personCarInfoAddSaveAdd.setBackgroundResource(R.drawable.edge_yellow);
				personCarInfoAddSaveAdd.setAlpha(0.5f);
				personCarInfoAddSaveAdd.setClickable(false);
			}
		}
	}
}
