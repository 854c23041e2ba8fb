/*
 * Builds the settings screen: a vertical list whose rows come from the server's personSet answer,
 * plus a back button and a logout button. The answer is stored in the static personSetModle and
 * wrapped in a new PersonSetAdapter each time it arrives. Row taps open the password screen or run
 * an update check. The update and logout prompts are dialogs that report back through notice. The
 * adapter reports switch changes through backsucess, which loads the settings again and rebuilds
 * the list.
 */
package com.zenrorex.logistics.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.zenrorex.logistics.login.LoginActivity;
import com.zenrorex.logistics.personal.adapter.PersonSetAdapter;
import com.zenrorex.logistics.model.PersonSetModle;
import com.zenrorex.logistics.service.DownloadApkService;
import com.zenrorex.logistics.utils.DivideItemDecoration;
import com.zenrorex.logistics.utils.Util;
import com.zenrorex.logistics.view.NoticeInterface;
import com.zenrorex.logistics.view.PSBCDialog;
import com.zenrorex.logistics.view.PSBCDialog1;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.HashMap;

/**
 * Implements NoticeInterface so the dialogs it opens can call notice on this screen.
 */
public class PersonalSetActivity extends BaseActivity implements View.OnClickListener,NoticeInterface {
    /**
     * commonInterface and noticeInterface both hold this activity; they are handed to the adapter
     * and dialogs as their callback targets.
     */
    CommonInterface commonInterface;
    NoticeInterface noticeInterface;
    RecyclerView personSetRecycle;
    ImageView personSetBack;
    TextView personSetButton;
    Activity context;
    /**
     * Static, so it is shared by every PersonalSetActivity instance; PersonSetAdapter reads it for
     * the push switch. Each "personSet" response replaces it.
     */
    public static PersonSetModle personSetModle=new PersonSetModle();
    PersonSetAdapter personSetAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_set);
        commonInterface=this;
        noticeInterface=this;
        context=this;
        initView();
        initContent();
    }
    void  initView(){
        personSetRecycle=(RecyclerView)findViewById(R.id.personSetRecycle);
        personSetButton=(TextView)findViewById(R.id.personSetButton);
        personSetBack=(ImageView)findViewById(R.id.personSetBack);
        personSetButton.setOnClickListener(this);
        personSetBack.setOnClickListener(this);
    }
    void initContent(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        personSetRecycle.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        personSetRecycle.addItemDecoration(new DivideItemDecoration(this, layoutManager.getOrientation(), 1, "#CCCCCC"));
        personSetRecycle.setItemAnimator(new DefaultItemAnimator());
        // The list has no adapter until this request answers, because the adapter is set inside
        // its success callback.
        getPersonSet();
    }
    void getPersonSet(){
        HashMap<String ,String>map=new HashMap<String, String>();
        // The request is marked as coming from Android, as in checkUpdate.
        map.put("appType","ANDROID");
        PSBCHttpClient.personSet(map, new HttpResultListener<PersonSetModle>() {
            @Override
            public void onSuccess(String msg, PersonSetModle data) {
                // No data means no settings. An empty model is shown so the list still has an
                // adapter.
                personSetModle = data != null ? data : new PersonSetModle();
                // A fresh adapter is built on every answer, so a refetch from backsucess replaces
                // the whole list rather than updating rows.
                personSetAdapter=new PersonSetAdapter(context,personSetModle,commonInterface);
                personSetAdapter.setOnItemClickLitener(new PersonSetAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Row 1 opens the password change screen; row 3 checks for an update.
                        if(position==1){
                            Intent intent=new Intent();
                            intent.setClass(context,ModifyPersonalPswActivity.class);
                            startActivity(intent);
                        }else if(position==3){
                            checkUpdate();
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });
                personSetRecycle.setAdapter(personSetAdapter);
            }

            @Override
            public void onError(String code, String message) {
                // On failure the list keeps whatever adapter it had, or stays empty on the first
                // load.
                showToast(message);
            }
        });
    }
    /**
     * 检查更新：与 PSBCTableLayout 相同的版本比较；有新版本时弹出更新框，否则提示已是最新版本。
     */
    void checkUpdate(){
        HashMap<String, String> map = new HashMap<>();
        map.put("appType", "ANDROID");
        PSBCHttpClient.getAppInfo2(map, new HttpResultListener<PersonSetModle>() {
            @Override
            public void onSuccess(String msg, PersonSetModle data) {
                // Versions are compared as whole numbers after dots and "v" are removed. Local
                // "1.2.3" gives 123; server "V1.3.0" is lower-cased and then gives 130; 123 < 130
                // opens the dialog. The server version must contain a dot, or the check falls
                // through to the up-to-date toast.
                if (data.getVersion() != null && data.getVersion().contains(".")
                        && Long.parseLong(Util.getVersionName(context).replace(".", "").replace("v", ""))
                        < Long.parseLong(data.getVersion().toLowerCase().replace(".", "").replace("v", ""))) {
                    // The static flag is set before the dialog is built, and the update address
                    // goes to init3 as text.
                    PSBCDialog.flag = 10;
                    PSBCDialog psbcDialog = new PSBCDialog();
                    psbcDialog.setCancelable(false);
                    psbcDialog.init3(context, data.getUpdateUrl() + "", commonInterface, noticeInterface);
                    psbcDialog.show(getFragmentManager(), "PSBCDialog");
                    psbcDialog.title = "检测到新版本";
                    psbcDialog.content = "已检测到新版本，是否进行更新～";
                } else {
                    showToast("已是最新版本");
                }
            }

            @Override
            public void onError(String code, String message) {
                showToast(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.personSetBack:
                finish();
                break;
            case R.id.personSetButton:
                // The logout button only asks for confirmation here; the logout itself runs when
                // the dialog calls notice.
                final PSBCDialog1 psbcDialog = new PSBCDialog1();
                psbcDialog.setCancelable(false);
                psbcDialog.init3(context, 1, commonInterface,noticeInterface,0);
                psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                psbcDialog.title="";
                psbcDialog.content="是否退出";
                // flag is static on PSBCDialog1 and, like the title and content, is set after
                // show.
                PSBCDialog1.flag=10;
                break;
        }
    }

    @Override
    public void backsucess(String flg) {
        // PersonSetAdapter reports each push-switch update here ("success" or "error"). The
        // settings are fetched again so the rows reflect the server's state.
        getPersonSet();
    }

    @Override
    public void notice(String type, String name) {
        // "马上更新" of the update dialog: the download service fetches the APK with progress.
        if (type.equals("gengxin")) {
            startService(new Intent(this, DownloadApkService.class).putExtra("APKURL", name));
            return;
        }
        // Any other notice is the logout prompt's: the server is told first, then all
        // "WLUSERINFO" values are removed.
        PSBCHttpClient.loginOut(new HashMap(), null);
        SharedPreferences sharedPreferences=getSharedPreferences("WLUSERINFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        Intent intent=new Intent(this,LoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes this screen and the rest of the task, so no finish()
        // call is needed to leave it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
