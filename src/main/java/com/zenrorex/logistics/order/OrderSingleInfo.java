/*
 * Shows one auction's vehicle and route details and lets the user bid on it, with the button state
 * chosen by the "status" int extra. onCreate binds the views and posts "mainPageDetail" with the
 * "auctionId" extra. backString fills the screen from that reply and, for status 1, starts a
 * one-second countdown on a Handler that onDestroy clears. Pressing the bid button first posts
 * "getUserInfo". Only a reply whose auth type is "CERTIFIED" sends the "mainPageGrap" bid, and
 * that reply either closes the screen or shows its message in a dialog.
 */
package com.zenrorex.logistics.order;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.utils.TimeUtil;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.MainPageDetailModle;
import com.zenrorex.logistics.model.MainPageDetailSonModle;
import com.zenrorex.logistics.model.PersonInfoModle;
import com.zenrorex.logistics.view.PSBCDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvarel.psbccore.core.PSBCBase;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.HashMap;
import java.util.List;

/**
 * 抢单详情
 */

public class OrderSingleInfo extends PSBCBase implements View.OnClickListener{


    ImageView MainPageInfoBack;
    ImageView MainPageInfoTopImage;
    TextView  MainPageInfoCityFrom;
    TextView  MainPageInfoCityTo;
    TextView mainPageInfoTopMoney;
    TextView MainPageInfoBianHao;
    TextView MainPageInfoHopeTo;
    TextView MainPageInfoStartCity;
    TextView MainPageInfoEndCity;
    TextView MainPageInfoGetCarAddress;
    TextView MainPageInfoCarName;
    TextView MainPageInfoCarColor;
    TextView MainPageInfoCarNO;
    TextView MainPageInfoBottomMoney;
    Button MainPageInfoBottomCommit;
    ImageView  MainPageBatInfoNeed;
    TextView MainPageInfoBottomStatus;

    Activity activity;
    Activity context;
    /**
     * Points at this activity. Every request here is posted with it, and backString branches on
     * the key strings those requests used.
     */
    CommonInterface commonInterface;
    PSBCDialog psbcDialog;

    List<MainPageDetailModle> list;
    List<MainPageDetailSonModle>  listSon;

    /**
     * Set by the "mainPageDetail" reply. The bid request reads its auction id, so the bid path
     * depends on the detail having been loaded first.
     */
    MainPageDetailModle mainPageDetailModle;

    /**
     * Seconds left until bidding closes. It is computed once from the reply and then lowered by
     * one on each countdown tick.
     */
    long timeflag;
    /**
     * Created only in the status 1 branch and stays null otherwise, which is why onDestroy checks
     * it.
     */
    Handler handler;
    TextView qiangdanxuzhi;
    @RequiresApi (api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_single_info);
        context = this;
        activity = this;
        commonInterface = this;
        iniView();
        getDetails();
    }
    @RequiresApi (api = Build.VERSION_CODES.LOLLIPOP)
    void  iniView(){
        MainPageInfoBack = (ImageView) findViewById(R.id.MainPageInfoBack);
        MainPageInfoTopImage = (ImageView) findViewById(R.id.MainPageInfoTopImage);
        MainPageInfoCityFrom = (TextView) findViewById(R.id.MainPageInfoCityFrom);
        MainPageInfoCityTo = (TextView) findViewById(R.id.MainPageInfoCityTo);
        mainPageInfoTopMoney = (TextView) findViewById(R.id.mainPageInfoTopMoney);
        MainPageInfoBianHao = (TextView) findViewById(R.id.MainPageInfoBianHao);
        MainPageInfoHopeTo = (TextView) findViewById(R.id.MainPageInfoHopeTo);
        MainPageInfoStartCity = (TextView) findViewById(R.id.MainPageInfoStartCity);
        MainPageInfoEndCity = (TextView) findViewById(R.id.MainPageInfoEndCity);
        MainPageInfoGetCarAddress = (TextView) findViewById(R.id.MainPageInfoGetCarAddress);
        MainPageInfoCarName = (TextView) findViewById(R.id.MainPageInfoCarName);
        MainPageInfoCarColor = (TextView) findViewById(R.id.MainPageInfoCarColor);
        MainPageInfoCarNO = (TextView) findViewById(R.id.MainPageInfoCarNO);
        MainPageInfoBottomMoney = (TextView) findViewById(R.id.MainPageBatBottomMoney);
        MainPageInfoBottomCommit = (Button) findViewById(R.id.MainPageBatBottomCommit);
        MainPageBatInfoNeed = (ImageView) findViewById(R.id.MainPageBatInfoNeed);

        MainPageInfoBottomStatus = (TextView) findViewById(R.id.MainPageInfoBottomStatus);

        qiangdanxuzhi = (TextView) findViewById(R.id.qiangdanxuzhi);
        qiangdanxuzhi.setOnClickListener(this);
        MainPageInfoBack.setOnClickListener(this);
        MainPageInfoBottomCommit.setOnClickListener(this);
        MainPageBatInfoNeed.setOnClickListener(this);
    }
    void getDetails(){
        HashMap<String, Object> map = new HashMap<>();
        // The auction id defaults to 1 when the launching intent carries none.
        map.put("auctionId",getIntent().getIntExtra("auctionId",1));
        PSBCHttpClient.post(commonInterface, map, "mainPageDetail",context);
    }
    @RequiresApi (api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void backString(String tString, String keyname) {
        if(keyname.equals("mainPageDetail")) {
            mainPageDetailModle = new Gson().fromJson(tString, MainPageDetailModle.class);
            Gson gson = new Gson();
            // The car list is written back to JSON and parsed again with a TypeToken, so each
            // entry comes out as a MainPageDetailSonModle.
            String sss = gson.toJson(mainPageDetailModle.getCarInfoList());
            Log.e("ssss", "" + sss);
            listSon = new Gson().fromJson(sss, new TypeToken<List<MainPageDetailSonModle>>() {
            }.getType());
            // Every car writes into the same views, so with several cars the screen ends up
            // showing the last one in the list.
            for (MainPageDetailSonModle mainPageDetailSonModle : listSon) {
                MainPageInfoCarName.setText(mainPageDetailSonModle.getCarBrand() + " " + mainPageDetailSonModle.getCarType());

                MainPageInfoCarColor.setText("" + mainPageDetailSonModle.getColour());

                // Shows only the last four characters of the VIN after eight asterisks. For
                // example, a VIN ending in "4567" appears as "********4567".
                MainPageInfoCarNO.setText("********" + mainPageDetailSonModle.getVin().substring(mainPageDetailSonModle.getVin().length() - 4, mainPageDetailSonModle.getVin().length()));

                // Glide loads the car's default image into the top banner, showing the login
                // background while it loads and on error.
                Glide.with(context)
                        .load(mainPageDetailSonModle.getDefaultImg())
                        .placeholder(R.mipmap.login_back)
                        .error(R.mipmap.login_back)
                        .into(MainPageInfoTopImage);
            }
            mainPageInfoTopMoney.setText("￥" + mainPageDetailModle.getPrice() );
            MainPageInfoBottomMoney.setText("￥" + mainPageDetailModle.getPrice() );
            MainPageInfoCityFrom.setText(""+mainPageDetailModle.getStartCityName());
            MainPageInfoCityTo.setText(""+mainPageDetailModle.getEndCityName());
            MainPageInfoBianHao.setText(""+mainPageDetailModle.getLogisticsOrderNo());
            MainPageInfoHopeTo.setText(""+ TimeUtil.getTime(mainPageDetailModle.getExpectTime()));
            MainPageInfoStartCity.setText(""+mainPageDetailModle.getStartCityName());
            MainPageInfoEndCity.setText(""+mainPageDetailModle.getEndCityName());
            MainPageInfoGetCarAddress.setText(""+mainPageDetailModle.getMentionStoreAddress());

            // Status comes from the launching intent, not from the reply. A missing extra reads as
            // 0, which matches no branch, so the button keeps its layout state.
            if (getIntent().getIntExtra("status",0) == 1) {
                //可以竞价
                MainPageInfoBottomCommit.setText("我要承运");
                MainPageInfoBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
                MainPageInfoBottomCommit.setBackgroundColor(Color.parseColor("#0AB4FF"));
                MainPageInfoBottomCommit.setClickable(true);

                // Dividing the difference of the two parsed longs by 1000 gives the starting
                // count. For example, an end time 90000 above the server's current time gives 90.
                timeflag = (Long.parseLong(getIntent().getStringExtra("endTime"))-Long.parseLong(mainPageDetailModle.getCurrentTime()))/1000;

                handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // handler自带方法实现定时器
                        timeflag = timeflag-1;
                        MainPageInfoBottomStatus.setText("距离抢单结束还有" + TimeUtil.getTimeCha(timeflag));
                        // The runnable reposts itself every second and stops once the count
                        // reaches 0 or below. It then shows the same closed state as status 2.
                        if (timeflag <= 0) {
                            MainPageInfoBottomCommit.setText("我要承运");
                            MainPageInfoBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
                            MainPageInfoBottomCommit.setBackgroundColor(Color.parseColor("#CCCCCC"));
                            MainPageInfoBottomStatus.setText("本次抢单结束");
                            MainPageInfoBottomCommit.setClickable(false);
                        } else {
                            handler.postDelayed(this, 1000);
                        }
                    }
                };
                // The first tick is delayed by one second, so the status line keeps its layout
                // text until then.
                handler.postDelayed(runnable, 1000);
            }else if (getIntent().getIntExtra("status",0) == 2){
                // In the closed state the button is grey and no longer reacts to clicks, and no
                // countdown runs.
                MainPageInfoBottomCommit.setText("我要承运");
                MainPageInfoBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
                MainPageInfoBottomCommit.setBackgroundColor(Color.parseColor("#CCCCCC"));
                MainPageInfoBottomStatus.setText("本次抢单结束");
                MainPageInfoBottomCommit.setClickable(false);

            }else if(getIntent().getIntExtra("status",0) == 3){
                // Statuses 3, 4 and 5 each show a fixed label, colour and status line with the
                // button disabled; none of them starts a countdown.
                MainPageInfoBottomCommit.setText("已投标");
                MainPageInfoBottomCommit.setBackgroundColor(Color.parseColor("#FEBC2F"));
                MainPageInfoBottomCommit.setClickable(false);
                MainPageInfoBottomStatus.setText("您已抢单，请等待公布结果");
                MainPageInfoBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
            }else  if(getIntent().getIntExtra("status",0) == 4){
                MainPageInfoBottomCommit.setText("已中标");
                MainPageInfoBottomCommit.setBackgroundColor(Color.parseColor("#FB8112"));
                MainPageInfoBottomCommit.setClickable(false);
                MainPageInfoBottomStatus.setText("本次抢单结束");
                MainPageInfoBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
            } else if(getIntent().getIntExtra("status",0) == 5){
                MainPageInfoBottomCommit.setText("抢单失败");
                MainPageInfoBottomCommit.setBackgroundColor(Color.parseColor("#FD4F5C"));
                MainPageInfoBottomCommit.setClickable(false);
                MainPageInfoBottomStatus.setText("本次抢单结束");
                MainPageInfoBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (getIntent().getIntExtra("status",0) == 6){
                // The text colour is set twice in this branch, and the later white value is the
                // one that stays.
                MainPageInfoBottomCommit.setText("我要承运");
                MainPageInfoBottomStatus.setText("抢单未开始");
                MainPageInfoBottomCommit.setTextColor(Color.parseColor("#FD4F5C"));
                MainPageInfoBottomCommit.setBackgroundColor(Color.parseColor("#CCCCCC"));
                MainPageInfoBottomCommit.setClickable(false);
                MainPageInfoBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }else if(keyname.equals("mainPageGrap")){
            // The reply is read as a code and a message joined by an underscore. A code of
            // "000000" closes the screen; any other code shows the message part, so "E1_text"
            // shows "text".
            if(tString.split("_")[0].equals("000000")){
                finish();
            }else {
                psbcDialog = new PSBCDialog();
                psbcDialog.setCancelable(false);
                psbcDialog.init(context);
                psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                psbcDialog.title = "温馨提示";
                psbcDialog.content = "" + tString.split("_")[1];
                // flag is static, so one value is shared by every PSBCDialog. Each dialog branch
                // in this method sets it after show().
                PSBCDialog.flag = 3;
            }
        }else if(keyname.equals("getUserInfo")){
            PersonInfoModle personInfoModle = new Gson().fromJson(tString,PersonInfoModle.class);
            // An accountMark of 1 only shows a toast. It skips both the auth checks and the
            // profile caching below.
            if(personInfoModle.getAccountMark()==1){
                Toast.makeText(context,"您的账号无权操作",Toast.LENGTH_SHORT).show();
            }else {
                // Each non-certified state shows a dialog and stops there, and only "CERTIFIED"
                // goes on to post the bid. An auth type matching none of these branches does
                // neither.
                if(personInfoModle.getAuthType().equals("UNCERTIFIED")){
                    psbcDialog = new PSBCDialog();
                    psbcDialog.setCancelable(false);
                    psbcDialog.init(context);
                    psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                    psbcDialog.title = "温馨提示";
                    psbcDialog.content = "您尚未完成认证，暂时无法参与抢单";
                    PSBCDialog.flag = 1;
                }else if(personInfoModle.getAuthType().equals("WAIT_CERTIFIED")){
                    psbcDialog = new PSBCDialog();
                    psbcDialog.setCancelable(false);
                    psbcDialog.init(context);
                    psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                    psbcDialog.title = "温馨提示";
                    psbcDialog.content = "您的账户正在等待认证，暂时无法参与抢单";
                    PSBCDialog.flag = 2;
                }else if(personInfoModle.getAuthType().equals("CERTIFIED")){
                    HashMap<String, Object> map = new HashMap<>();
                    // The bid uses the auction id from the loaded detail, not the intent extra.
                    map.put("auctionId",mainPageDetailModle.getAuctionId());
                    PSBCHttpClient.post(commonInterface, map, "mainPageGrap",context);
                 }else if(personInfoModle.getAuthType().equals("FAILED_CERTIFIED")){
                    psbcDialog = new PSBCDialog();
                    psbcDialog.setCancelable(false);
                    psbcDialog.init(context);
                    psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                    psbcDialog.title = "温馨提示";
                    psbcDialog.content = "您的账户认证失败，暂时无法参与抢单";
                    PSBCDialog.flag = 2;
                }else if(personInfoModle.getAuthType().equals("FREEZE")){
                    psbcDialog = new PSBCDialog();
                    psbcDialog.setCancelable(false);
                    psbcDialog.init(context);
                    psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                    psbcDialog.title = "温馨提示";
                    psbcDialog.content = "您的账户已被冻结，暂时无法参与抢单";
                    PSBCDialog.flag = 2;
                }
                // Runs for every auth type once accountMark is not 1, caching the profile under
                // "WLUSERINFO" with mode 0 (private). commit writes synchronously and its result
                // is ignored.
                SharedPreferences musefinfo = context.getSharedPreferences("WLUSERINFO", 0);
                SharedPreferences.Editor editor = musefinfo.edit();
                editor.putString("name",personInfoModle.getName());
                editor.putString("balance",""+personInfoModle.getBalance());
                editor.putString("guarantee",""+personInfoModle.getGuarantee());
                editor.putString("region",""+personInfoModle.getRegion());
                editor.putString("accountMark",""+personInfoModle.getAccountMark());
                editor.putString("idCardNo",""+personInfoModle.getIdCardNo());
                editor.commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removing all callbacks and messages stops the countdown from reposting itself and
            // touching views after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // This image and the qiangdanxuzhi text both open the same notice screen.
            case R.id.MainPageBatInfoNeed:
                //抢单须知
                Intent intent = new Intent(this,QianDanXuZhi.class);
                startActivity(intent);
                break;
            case R.id.MainPageInfoBack:
                finish();
                break;
            case R.id.MainPageBatBottomCommit:
                //提交竞价
                HashMap<String, Object> map = new HashMap<>();
                PSBCHttpClient.post(commonInterface, map, "getUserInfo",context);
                break;
            case R.id.qiangdanxuzhi:
                //抢单须知
                Intent intent2 = new Intent(this,QianDanXuZhi.class);
                startActivity(intent2);
                break;

        }
    }
}
