/*
 * Shows a searchable list of drivers (opType 1) or trailers (opType 2) fetched with
 * PSBCHttpClient.getDriverOrBanCheList, and lets the user pick, edit, delete or add an entry. The
 * kind shown is kept as the tag of driverAdd. That tag is set from the "flag" extra and read back
 * by search, reload and the add button. onResume loads the list by the "type" extra, or reloads
 * the current kind once the static addflag has been set to "flag". Picking a row ends the activity
 * with result code 5005 and the chosen entry. Deleting removes the row locally only after the
 * server confirms.
 */
package com.zenrorex.logistics.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.PersonCarInfoModle;
import com.zenrorex.logistics.personal.adapter.PersonCarInfoAdapter;
import com.zenrorex.logistics.utils.DivideItemDecoration;
import com.zenrorex.logistics.utils.ScreenUtils;
import com.zenrorex.logistics.view.MyLinearLayoutManager;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 司机信息列表
 */
public class MyPersonalCarInfoActivity extends BaseActivity implements View.OnClickListener {

    TextView sousuo;

    TextView driverName, driverPhone, driverCard;

    RecyclerView driverList;

    ImageView driverAdd, driverBack;

    PersonCarInfoAdapter personCarInfoAdapter;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    List<PersonCarInfoModle> list;
    CommonInterface commonInterface;
    Activity context;
    /**
     * Search text sent as "name" with every list request. It starts empty and follows the search
     * box.
     */
    String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_list);
        commonInterface = this;
        context = this;
        initView();
    }

    void initView() {
        driverName = (TextView) findViewById(R.id.driverName); //司机
        driverPhone = (TextView) findViewById(R.id.driverPhone); //电话
        driverCard = (TextView) findViewById(R.id.driverCard); //编号

        driverList = (RecyclerView) findViewById(R.id.driverList); //列表

        driverAdd = (ImageView) findViewById(R.id.driverAdd);//添加
        driverBack = (ImageView) findViewById(R.id.driverBack); //返回

        sousuo = (EditText) findViewById(R.id.sousuo); //搜索

        driverBack.setOnClickListener(this);
        driverAdd.setOnClickListener(this);

        // Kind 1 is the default until the "flag" extra is read at the end of initView.
        driverAdd.setTag("1");
        name = "";

        list = new ArrayList<>();
        //RecycleView
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        driverList.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Draws a 1-unit divider in #F6F7FB between rows, following the layout's vertical
        // orientation.
        driverList.addItemDecoration(new DivideItemDecoration(this, layoutManager.getOrientation(), 1, "#F6F7FB"));
        driverList.setItemAnimator(new DefaultItemAnimator());
        personCarInfoAdapter = new PersonCarInfoAdapter(this, list, commonInterface);
        driverList.setAdapter(personCarInfoAdapter);
        personCarInfoAdapter.setOnItemClickLitener(new PersonCarInfoAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                // A position past the end of the list returns an empty PersonCarInfoModle instead
                // of an element, so the caller receives an entry with no data rather than an index
                // error.
                if (position >= list.size()) {
                    PersonCarInfoModle personCarInfoModle = new PersonCarInfoModle();
                    b.putSerializable("PersonCarInfoModle", personCarInfoModle);
                } else {
                    b.putSerializable("PersonCarInfoModle", list.get(position));
                }
                intent.putExtra("bundle", b);
                // The "type" and "postion" extras of the launching intent are copied unchanged
                // into the result.
                intent.putExtra("type", getIntent().getStringExtra("type"));
                intent.putExtra("postion", getIntent().getStringExtra("postion"));
                // Result code 5005 tells the launching activity that a selection came back.
                setResult(5005, intent);
                finish();
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }

            @Override
            public void onItemDeleteClick(View v, int position) {
                // Passes the entry's id rather than its position, so the later removal looks the
                // entry up by id.
                showDeleteTip("确认删除该司机信息吗?", list.get(position).getId());
            }

            @Override
            public void onItemModifyClick(View v, int position) {
                Intent intent = new Intent(self, ModifyDriverInfoActivity.class);
                intent.putExtra("DATA", list.get(position));
                startActivity(intent);
            }
        });
        //搜索
        RxTextView.textChanges(sousuo).subscribeOn(AndroidSchedulers.mainThread()).debounce(500, TimeUnit.MILLISECONDS).map(Object::toString).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                list.clear();
                personCarInfoAdapter.notifyDataSetChanged();
                name = s;
                // The kind to search comes from driverAdd's tag, "1" or "2".
                getList(Integer.parseInt(driverAdd.getTag().toString()));
            }
        });

        // Flags "1" and "3" both select drivers and "2" selects trailers. Any other value leaves
        // the default tag "1".
        if (getIntent().getStringExtra("flag").equals("1")) { //司机
            driverAdd.setTag("1");

        } else if (getIntent().getStringExtra("flag").equals("2")) { //挂车
            driverAdd.setTag("2");

        } else if (getIntent().getStringExtra("flag").equals("3")) { //司机
            driverAdd.setTag("1");

        }

    }

    /**
     * Static, so it is shared by every instance. Once it is set to "flag", the next onResume does
     * one reload of the current kind and resets it.
     */
    public static String addflag = "";

    @Override
    protected void onResume() {
        super.onResume();
        if (addflag.equals("flag")) {
            addflag = "";
            getList(Integer.parseInt(driverAdd.getTag().toString()));
            return;
        }

        // Types "driver" and "modifyT" load opType 1, and "car" and "modifyB" load opType 2. Any
        // other type loads nothing here.
        if (getIntent().getStringExtra("type").equals("driver")) {
            getList(1);
        } else if (getIntent().getStringExtra("type").equals("car")) {
            getList(2);
        } else if (getIntent().getStringExtra("type").equals("modifyT")) {
            getList(1);
        } else if (getIntent().getStringExtra("type").equals("modifyB")) {
            getList(2);
        }

    }

    /**
     * Sends the current search name and the given kind. On success it replaces the list contents
     * and hides the three column headers when the result is empty.
     */
    void getList(int flag) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("opType", flag);
        PSBCHttpClient.getDriverOrBanCheList(map, new HttpResultListener<List<PersonCarInfoModle>>() {
            @Override
            public void onSuccess(String msg, List<PersonCarInfoModle> data) {
                // Clearing before addAll makes each response replace the rows instead of
                // appending. When requests overlap, the last response to arrive decides the
                // contents.
                list.clear();
                list.addAll(data);
                if(list.size() == 0){
                    driverName.setVisibility(View.GONE);
                    driverPhone.setVisibility(View.GONE);
                    driverCard.setVisibility(View.GONE);
                } else {
                    driverName.setVisibility(View.VISIBLE);
                    driverPhone.setVisibility(View.VISIBLE);
                    driverCard.setVisibility(View.VISIBLE);
                }
                personCarInfoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String message) {
                showToast(message);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.driverAdd:
                Intent intent = new Intent();
                intent.setClass(this, AddPersonalCarInfoActivity.class);
                // The tag passes on the kind shown, "1" or "2", as the add screen's "flag".
                intent.putExtra("flag", view.getTag().toString());
                startActivity(intent);

                break;
            case R.id.driverBack: //返回键
                finish();
                break;
            default:
                break;
        }
    }

    /***
     * 删除司机
     */
    private void showDeleteTip(String content, final int id) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        dialog.setContentView(R.layout.dialog_tip);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tvTip = (TextView) dialog.findViewById(R.id.tv_tip);
        tvTip.setText(content);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip dialog closes before the request. A progress dialog with empty text
                // stays up until a callback hides it.
                dialog.cancel();
                showDialog("");
                HashMap<String, Object> map = new HashMap<>();
                map.put("driverId", id);
                PSBCHttpClient.deleteDriver(map, new HttpResultListener() {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        hideDialog();
                        showToast("删除成功");
                        // Removes only the first entry with a matching id. If none matches, for
                        // example because a search reloaded the list meanwhile, the list is left
                        // unchanged.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getId() == id) {
                                list.remove(i);
                                break;
                            }
                        }
                        // Every row is bound again, so the positions the rows' listeners hold
                        // follow the shortened list.
                        personCarInfoAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String code, String message) {
                        hideDialog();
                        showToast("删除失败");
                    }
                });

            }
        });
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog width is the screen width minus 60 dp. On a 1080 px screen at density 3, that
        // is 1080 − 180 = 900 px. The height wraps the tip's content.
        lp.width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 60);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

}
