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
import com.zenrorex.logistics.Util.DivideItemDecoration;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.login.LoginActivity;
import com.zenrorex.logistics.personal.adapter.PersonSetAdapter;
import com.zenrorex.logistics.personal.model.PersonSetModle;
import com.zenrorex.logistics.view.NoticeInterface;
import com.zenrorex.logistics.view.PSBCDialog1;
import com.google.gson.Gson;
import com.valvarel.psbccore.core.PSBCBase;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.HashMap;

/**
 * Settings list screen. It loads its rows from "personSet" and offers logout through a
 * confirmation dialog.
 */
public class PersonSet extends PSBCBase implements View.OnClickListener,NoticeInterface {
    CommonInterface commonInterface;
    NoticeInterface noticeInterface;
    RecyclerView personSetRecycle;
    ImageView personSetBack;
    TextView personSetButton;
    Activity context;
    /**
     * Static, so it is shared by every PersonSet instance. Each "personSet" response replaces it.
     */
    public static PersonSetModle personSetModle=new PersonSetModle();
    PersonSetAdapter personSetAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_set);
        // The activity is both the HTTP callback and the dialog notice target.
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
        // Adds 1-pixel-thick grey dividers between rows in the list's orientation.
        personSetRecycle.addItemDecoration(new DivideItemDecoration(this, layoutManager.getOrientation(), 1, "#CCCCCC"));
        personSetRecycle.setItemAnimator(new DefaultItemAnimator());
        HashMap<String ,String>map=new HashMap<String, String>();
        map.put("appType","ANDROID");
        PSBCHttpClient.post(commonInterface,map,"personSet",context);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.personSetBack:
                finish();
                break;
            case R.id.personSetButton:
                final PSBCDialog1 psbcDialog = new PSBCDialog1();
                psbcDialog.setCancelable(false);
                psbcDialog.init3(context, 1, commonInterface,noticeInterface);
                psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                psbcDialog.title="";
                psbcDialog.content="是否退出";
                // flag is static on PSBCDialog1, so it is shared by all of its dialogs. 10 tags
                // the logout prompt.
                PSBCDialog1.flag=10;
                break;
        }
    }

    @Override
    public void backString(String tString, String keyname) {
        // After an update request, the list is fetched again so the rows reflect the change.
        if(keyname.equals("personSetUpdata")){
            HashMap<String,String> map=new HashMap<String, String>();
            map.put("appType","ANDROID");
            PSBCHttpClient.post(commonInterface,map,"personSet",context);
        }else if(keyname.equals("personSet")){
            // The reply "无" means no settings. An empty model is shown so the list still has an
            // adapter.
            if(!tString.equals("无")){
                personSetModle=new Gson().fromJson(tString,PersonSetModle.class);
                personSetAdapter=new PersonSetAdapter(this,personSetModle,commonInterface);
                personSetAdapter.setOnItemClickLitener(new PersonSetAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Only row 1 has an action: it opens the password change screen.
                        if(position==1){
                            Intent intent=new Intent();
                            intent.setClass(context,PersonPassModify.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });
                personSetRecycle.setAdapter(personSetAdapter);
            }else{
                personSetModle=new PersonSetModle();
                personSetAdapter=new PersonSetAdapter(this,personSetModle,commonInterface);
                personSetAdapter.setOnItemClickLitener(new PersonSetAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if(position==1){
                            Intent intent=new Intent();
                            intent.setClass(context,PersonPassModify.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });
                personSetRecycle.setAdapter(personSetAdapter);
            }

        }
    }

    @Override
    public void notice(String type, String name) {
        // Logs out for any notice, whatever its type or name. All "WLUSERINFO" values are removed.
        SharedPreferences sharedPreferences=getSharedPreferences("WLUSERINFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        Intent intent=new Intent(this,LoginActivity.class);
        // No finish() is needed; CLEAR_TASK removes this activity along with the rest of the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
