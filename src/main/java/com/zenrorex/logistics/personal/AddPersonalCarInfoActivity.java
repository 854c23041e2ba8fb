/*
 * Lets the user add either a person record (name, identification and phone) or a plate number,
 * depending on the numeric "flag" string extra in the launching intent. onCreate builds the views,
 * then the RecyclerView of input rows whose adapter gets the same mode. The save buttons check the
 * typed rows and set the flag field before initData posts them through PSBCHttpClient. The success
 * callback either closes the screen or clears the form for another entry.
 */
package com.zenrorex.logistics.personal;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.PersonCarInfoAddModle;
import com.zenrorex.logistics.personal.adapter.PersonCarInfoAddAdapter;
import com.zenrorex.logistics.utils.DivideItemDecoration;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;

import java.util.HashMap;

public class AddPersonalCarInfoActivity extends BaseActivity implements View.OnClickListener {
    ImageView personCarInfoAddBack;
    RecyclerView personCarInfoAddRecycle;
    /**
     * Static, so these refer to whichever instance last ran initView rather than to one activity
     * object.
     */
    public static Button personCarInfoAddSaveAdd;
    public static Button personCarInfoAddSave;
    TextView personCarInfoTitle;
    PersonCarInfoAddAdapter personCarInfoAddAdapter;
    //1 保存后关闭  0 保存后继续添加
    int flag;
    Activity context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_add);
        context = AddPersonalCarInfoActivity.this;
        // initView must run first because initContent attaches the adapter to the RecyclerView
        // that initView looks up.
        initView();
        initContent();
    }

    void initView() {
        personCarInfoAddBack = (ImageView) findViewById(R.id.personCarInfoAddBack);
        personCarInfoAddRecycle = (RecyclerView) findViewById(R.id.personCarInfoAddRecycle);
        personCarInfoAddSaveAdd = (Button) findViewById(R.id.personCarInfoAddSaveAdd);
        personCarInfoAddSave = (Button) findViewById(R.id.personCarInfoAddSave);
        personCarInfoTitle = (TextView) findViewById(R.id.personCarInfoTitle);
        personCarInfoAddBack.setOnClickListener(AddPersonalCarInfoActivity.this);
        personCarInfoAddSaveAdd.setOnClickListener(AddPersonalCarInfoActivity.this);
        personCarInfoAddSave.setOnClickListener(AddPersonalCarInfoActivity.this);
        //1 显示继续添加按钮  2 新增板车信息
        if (Integer.parseInt(getIntent().getStringExtra("flag")) == 1) {
            personCarInfoAddSaveAdd.setVisibility(View.VISIBLE);
        } else {
            personCarInfoAddSaveAdd.setVisibility(View.GONE);
            if (Integer.parseInt(getIntent().getStringExtra("flag")) == 2) {
                personCarInfoTitle.setText("新增板车信息");
            }
        }
        // Both buttons start at half opacity and unclickable, the same state the success handler
        // restores after a continue-add save.
        personCarInfoAddSaveAdd.setAlpha(0.5f);
        personCarInfoAddSaveAdd.setClickable(false);
        personCarInfoAddSave.setAlpha(0.5f);
        personCarInfoAddSave.setClickable(false);
    }

    void initContent() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        personCarInfoAddRecycle.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        personCarInfoAddRecycle.addItemDecoration(new DivideItemDecoration(this, linearLayoutManager.getOrientation(),
                1, "#CCCCCC"));
        personCarInfoAddRecycle.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the same mode number that initData and onClick use to decide how many
        // rows to read by position.
        personCarInfoAddAdapter = new PersonCarInfoAddAdapter(this, Integer.parseInt(getIntent().getStringExtra("flag")));
        personCarInfoAddRecycle.setAdapter(personCarInfoAddAdapter);
    }

    /**
     * Reads the typed values straight out of the RecyclerView's child rows, builds the request map
     * and posts it. It relies on onClick having set flag just before, because both the request and
     * the success branch depend on it.
     */
    void initData() {
        HashMap<String, Object> map = new HashMap<>();
        if (Integer.parseInt(getIntent().getStringExtra("flag")) == 1) {
            // Rows are read by position: 0 is leader, 1 is identification, 2 is leaderPhone, so
            // the keys are not in row order. getChildAt counts only laid-out children, so these
            // rows must currently be on screen.
            map.put("leader", ((EditText) personCarInfoAddRecycle.getChildAt(0).findViewById(R.id.personCarInfoAddRight)).getText() + "");
            map.put("leaderPhone", ((EditText) personCarInfoAddRecycle.getChildAt(2).findViewById(R.id.personCarInfoAddRight)).getText() + "");
            map.put("identification", ((EditText) personCarInfoAddRecycle.getChildAt(1).findViewById(R.id.personCarInfoAddRight)).getText() + "");
            // opType repeats the launch mode, and isContinue sends 1 or 0 from the button that was
            // pressed.
            map.put("opType", Integer.parseInt(getIntent().getStringExtra("flag")));
            map.put("isContinue", flag);
        } else {
            map.put("plateNo", ((EditText) personCarInfoAddRecycle.getChildAt(0).findViewById(R.id.personCarInfoAddRight)).getText() + "");
            map.put("opType", Integer.parseInt(getIntent().getStringExtra("flag")));
        }

        // Shown before the asynchronous call; both callbacks hide it again so the dialog never
        // stays open.
        showDialog("添加信息中...");
        PSBCHttpClient.personCarInfoAdd(map, new HttpResultListener<PersonCarInfoAddModle>() {
            @Override
            public void onSuccess(String message, PersonCarInfoAddModle data) {
                hideDialog();
                // flag 1 comes from the plain save button, so the screen closes and leaves the
                // same addflag marker the back button sets.
                if (flag == 1) {
                    finish();
                    MyPersonalCarInfoActivity.addflag="flag";
                } else {
                    ((EditText) personCarInfoAddRecycle.getChildAt(0).findViewById(R.id.personCarInfoAddRight)).setText("");
                    ((EditText) personCarInfoAddRecycle.getChildAt(1).findViewById(R.id.personCarInfoAddRight)).setText("");
                    ((EditText) personCarInfoAddRecycle.getChildAt(2).findViewById(R.id.personCarInfoAddRight)).setText("");
                    // After the rows are blanked, both buttons go back to their dimmed,
                    // unclickable look with their original backgrounds, so another entry starts
                    // from the initial state.
                    personCarInfoAddSave.setBackgroundResource(R.drawable.button_circle2);
                    personCarInfoAddSave.setAlpha(0.5f);
                    personCarInfoAddSave.setClickable(false);
                    personCarInfoAddSaveAdd.setBackgroundResource(R.drawable.edge_yellow);
                    personCarInfoAddSaveAdd.setAlpha(0.5f);
                    personCarInfoAddSaveAdd.setClickable(false);
                }
            }

            @Override
            public void onError(String code, String message) {
                // The typed rows are left untouched, so the user can correct them and press save
                // again.
                hideDialog();
                showToast(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving through the back icon sets the same addflag marker as a successful
            // save-and-close.
            case R.id.personCarInfoAddBack:
                finish();
                MyPersonalCarInfoActivity.addflag="flag";
                break;
            case R.id.personCarInfoAddSave:
                // Person mode sends only when all three rows are non-blank after trimming;
                // otherwise it shows a toast and sends nothing.
                if (Integer.parseInt(getIntent().getStringExtra("flag")) == 1) {
                    if (((EditText) personCarInfoAddRecycle.getChildAt(0).findViewById(R.id.personCarInfoAddRight)).getText().toString().trim().length() > 0 &&
                            ((EditText) personCarInfoAddRecycle.getChildAt(1).findViewById(R.id.personCarInfoAddRight)).getText().toString().trim().length() > 0 &&
                            ((EditText) personCarInfoAddRecycle.getChildAt(2).findViewById(R.id.personCarInfoAddRight)).getText().toString().trim().length() > 0){
                        flag = 1;
                        initData();
                    } else {
                        Toast.makeText(this, "请先完善信息", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (((EditText) personCarInfoAddRecycle.getChildAt(0).findViewById(R.id.personCarInfoAddRight)).getText().toString().trim().length() > 0){

                        // matches() needs the whole trimmed text to fit: one character in the CJK
                        // ideograph range U+4E00 to U+9FA5, then at least one character of any
                        // kind, then one or more ASCII letters or digits at the end. For
                        // "京A12345", 京 fills the first group, ".+" takes "A1234" and the final
                        // group takes "5", so it passes. "A12345" fails on its first character,
                        // and anything shorter than three characters cannot match.
                        String regex = "^([\\u4e00-\\u9fa5]).+([A-Za-z0-9])+";
                        if (((EditText) personCarInfoAddRecycle.getChildAt(0).findViewById(R.id.personCarInfoAddRight)).getText().toString().trim().matches(regex)) {
                            flag = 1;
                            initData();
                        } else {
                            Toast.makeText(this, "车牌格式不对", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "请先完善信息", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // flag 0 tells the success handler to keep the activity open and clear the form for
            // the next entry.
            case R.id.personCarInfoAddSaveAdd:
                if (Integer.parseInt(getIntent().getStringExtra("flag")) == 1) {
                    if (((EditText) personCarInfoAddRecycle.getChildAt(0).findViewById(R.id.personCarInfoAddRight)).getText().toString().trim().length() > 0 &&
                            ((EditText) personCarInfoAddRecycle.getChildAt(1).findViewById(R.id.personCarInfoAddRight)).getText().toString().trim().length() > 0 &&
                            ((EditText) personCarInfoAddRecycle.getChildAt(2).findViewById(R.id.personCarInfoAddRight)).getText().toString().trim().length() > 0){
                        flag = 0;
                        initData();
                    } else {
                        Toast.makeText(this, "请先完善信息", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // In plate mode this button sends whatever non-blank text is present.
                    if (((EditText) personCarInfoAddRecycle.getChildAt(0).findViewById(R.id.personCarInfoAddRight)).getText().toString().trim().length() > 0){
                        flag = 0;
                        initData();
                    } else {
                        Toast.makeText(this, "请先完善信息", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }
}
