/*
 * Shows one auction's transport details and lets a carrier bid on it. onCreate binds the views,
 * then getDetails posts a "mainPageDetail" request, and every server reply comes back through
 * backString, which branches on the request key. The detail reply fills the labels and loads the
 * car list, collapsed to three rows when it is longer. It also styles the bid button from the
 * intent's status extra and starts a one-second countdown while bidding is open. Tapping the
 * button chains two requests: "getUserInfo", then "mainPageGrap" only for a CERTIFIED account; a
 * success code on the bid closes the screen.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.utils.TimeUtil;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.MainPageDetailModle;
import com.zenrorex.logistics.model.MainPageDetailSonModle;
import com.zenrorex.logistics.order.adapter.OrderBatAdapter;
import com.zenrorex.logistics.model.PersonInfoModle;
import com.zenrorex.logistics.view.FullyLinearLayoutManager;
import com.zenrorex.logistics.view.PSBCDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvarel.psbccore.core.PSBCBase;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderBatInfo extends PSBCBase implements View.OnClickListener {

    /**
     * Same object as this; kept so code inside anonymous classes can still reach the activity for
     * requests, dialogs and preferences.
     */
    Activity context;
    TextView MainPageInfoCityFrom, MainPageInfoCityTo, MainPageBatTopMoney, MainPageBatInfoBianHao, MainPageBatInfoHopeTo, MainPageBatInfoToCity, MainPageBatInfoGetAddress,
            MainPageBatInfoCarCount, MainPageBatBottomMoney, MainPageBatBottomDesc;
    Button MainPageBatBottomCommit;
    ImageView MainPageBatInfoNeed, mainPageBatBack, MainPageBatRecycleOpenImage;
    TextView MainPageBatRecycleOpenText, chengyunxuzhi2, MainPageBatInfoStartCity;
    RecyclerView MainPageBatRecycle;
    /**
     * Built while the activity object is constructed; initContent later attaches it to the list
     * and sets it vertical.
     */
    FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(this);
    MainPageDetailModle mainPageDetailModle;
    /**
     * listSon holds every car from the detail reply; listSonFlag holds only its first three and
     * exists only when there are more than three.
     */
    List<MainPageDetailSonModle> listSon, listSonFlag;
    List<MainPageDetailModle> list;
    OrderBatAdapter orderBatAdapter;
    PSBCDialog psbcDialog;
    /**
     * Also this, stored as the callback type so the anonymous button listener can name the
     * activity as the response target; inside that listener, this would mean the listener.
     */
    CommonInterface commonInterface;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_bat_info);
        context = this;
        // Must be set before any request is posted, because backString replies for the button's
        // requests go to this reference.
        commonInterface = this;
        initView();
        initContent();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void initView() {
        MainPageInfoCityFrom = (TextView) findViewById(R.id.MainPageInfoCityFrom);
        MainPageInfoCityTo = (TextView) findViewById(R.id.MainPageInfoCityTo);
        MainPageBatTopMoney = (TextView) findViewById(R.id.MainPageBatTopMoney);
        MainPageBatInfoBianHao = (TextView) findViewById(R.id.MainPageBatInfoBianHao);
        MainPageBatInfoHopeTo = (TextView) findViewById(R.id.MainPageBatInfoHopeTo);
        MainPageBatInfoToCity = (TextView) findViewById(R.id.MainPageBatInfoToCity);
        MainPageBatInfoGetAddress = (TextView) findViewById(R.id.MainPageBatInfoGetAddress);
        MainPageBatRecycle = (RecyclerView) findViewById(R.id.MainPageBatRecycle);
        MainPageBatInfoCarCount = (TextView) findViewById(R.id.MainPageBatInfoCarCount);
        MainPageBatBottomMoney = (TextView) findViewById(R.id.MainPageBatBottomMoney);
        MainPageBatBottomDesc = (TextView) findViewById(R.id.MainPageBatBottomDesc);
        MainPageBatBottomCommit = (Button) findViewById(R.id.MainPageBatBottomCommit);
        MainPageBatInfoNeed = (ImageView) findViewById(R.id.MainPageBatInfoNeed);
        MainPageBatInfoStartCity = (TextView) findViewById(R.id.MainPageBatInfoStartCity);
        mainPageBatBack = (ImageView) findViewById(R.id.mainPageBatBack);
        MainPageBatRecycleOpenText = (TextView) findViewById(R.id.MainPageBatRecycleOpenText);
        MainPageBatRecycleOpenImage = (ImageView) findViewById(R.id.MainPageBatRecycleOpenImage);
        chengyunxuzhi2 = (TextView) findViewById(R.id.chengyunxuzhi2);
        mainPageBatBack.setOnClickListener(this);
        MainPageBatRecycleOpenText.setOnClickListener(this);
        MainPageBatRecycleOpenImage.setOnClickListener(this);
        chengyunxuzhi2.setOnClickListener(this);
        MainPageBatInfoNeed.setOnClickListener(this);
    }

    /**
     * Prepares an empty vertical list with dividers, then starts the detail request whose reply
     * supplies the adapter.
     */
    void initContent() {
        MainPageBatRecycle.setItemAnimator(new DefaultItemAnimator());
        MainPageBatRecycle.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        MainPageBatRecycle.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        getDetails();
    }

    void getDetails() {
        HashMap<String, Object> map = new HashMap<>();
        // Falls back to auction id 1 when the caller passed no "auctionId" extra.
        map.put("auctionId", getIntent().getIntExtra("auctionId", 1));
        PSBCHttpClient.post(this, map, "mainPageDetail", context);
    }

    /**
     * Remaining bid time in seconds, counted down by the runnable built in backString.
     */
    long timeflag;
    Handler handler;

    /**
     * Drops pending countdown ticks so the runnable stops updating views after the screen is gone;
     * handler is null unless a countdown was started.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void backString(String tString, String keyname) {
        if (keyname.equals("mainPageDetail")) {
            mainPageDetailModle = new Gson().fromJson(tString, MainPageDetailModle.class);
            Gson gson = new Gson();
            // Converts the car list into MainPageDetailSonModle objects, whatever element type
            // Gson gave it, by serializing it back to JSON and parsing it with an explicit list
            // type.
            String sss = gson.toJson(mainPageDetailModle.getCarInfoList());
            listSon = new Gson().fromJson(sss, new TypeToken<List<MainPageDetailSonModle>>() {
            }.getType());
            MainPageBatInfoCarCount.setText(mainPageDetailModle.getCarCount() + "台");
            // Show only the first three cars until the list is expanded
            if (listSon.size() > 3) {
                // Copies the first three cars into a separate list, so the full list can be
                // swapped in and out without losing the short one.
                listSonFlag = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    listSonFlag.add(listSon.get(i));
                }
                MainPageBatRecycleOpenText.setVisibility(View.VISIBLE);
                MainPageBatRecycleOpenImage.setVisibility(View.VISIBLE);
                orderBatAdapter = new OrderBatAdapter(this, listSonFlag, "mainpage");
                // The tag records the collapsed state; onClick reads it to decide which list to
                // show next. It is set only on this branch, where the toggle views are visible.
                MainPageBatRecycleOpenText.setTag("open");
            } else {
                MainPageBatRecycleOpenText.setVisibility(View.GONE);
                MainPageBatRecycleOpenImage.setVisibility(View.GONE);
                orderBatAdapter = new OrderBatAdapter(this, listSon, "mainpage");
            }
            // The adapter is replaced, not updated, every time the shown list changes.
            MainPageBatRecycle.setAdapter(orderBatAdapter);
            // The empty-string prefix turns each value into text before it is set on the label.
            MainPageInfoCityFrom.setText("" + mainPageDetailModle.getStartCityName());
            MainPageInfoCityTo.setText("" + mainPageDetailModle.getEndCityName());
            MainPageBatInfoStartCity.setText("" + mainPageDetailModle.getStartCityName());
            MainPageBatInfoBianHao.setText("" + mainPageDetailModle.getLogisticsOrderNo());
            // The expected time is formatted by TimeUtil.getTime before display.
            MainPageBatInfoHopeTo.setText("" + TimeUtil.getTime(mainPageDetailModle.getExpectTime()));
            MainPageBatBottomMoney.setText("￥" + mainPageDetailModle.getPrice());
            MainPageBatTopMoney.setText("￥" + mainPageDetailModle.getPrice());
            MainPageBatInfoToCity.setText("" + mainPageDetailModle.getEndCityName());
            MainPageBatInfoGetAddress.setText("" + mainPageDetailModle.getMentionStoreAddress());
            // The status extra comes from the caller: 1 open, 2 ended, 3 bid placed, 4 won, 5
            // lost, 6 not started, going by the texts set below. Any other value leaves the button
            // as the layout defines it.
            if (getIntent().getIntExtra("status", 0) == 1) {
                MainPageBatBottomCommit.setText("我要承运");
                MainPageBatBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
                MainPageBatBottomDesc.setText("抓紧抢单吧");
                MainPageBatBottomCommit.setBackgroundColor(Color.parseColor("#0AB4FF"));
                // Count down the remaining bidding time once per second while bidding is open
                if (((Long.parseLong(mainPageDetailModle.getCurrentTime()) - Long.parseLong(getIntent().getStringExtra("startTime"))) >= 0) && (Long.parseLong(getIntent().getStringExtra("endTime")) - Long.parseLong(mainPageDetailModle.getCurrentTime())) >= 0) {
                    // The times are divided by 1000, so with millisecond timestamps the result is
                    // seconds; for example an endTime of 1000090000 against a currentTime of
                    // 1000000000 gives 90.
                    timeflag = (Long.parseLong(getIntent().getStringExtra("endTime")) - Long.parseLong(mainPageDetailModle.getCurrentTime())) / 1000;
                    handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Decrements before showing, so the first tick, one second after
                            // posting, displays 89 in the example above.
                            timeflag--;
                            MainPageBatBottomDesc.setText("距离抢单结束还有" + TimeUtil.getTimeCha(timeflag));
                            if (timeflag > 0) {
                                handler.postDelayed(this, 1000);
                            } else {
                                MainPageBatBottomCommit.setText("我要承运");
                                MainPageBatBottomCommit.setBackgroundColor(Color.parseColor("#CCCCCC"));
                                MainPageBatBottomDesc.setText("本次抢单结束");
                                MainPageBatBottomCommit.setClickable(false);
                            }
                        }
                    };
                    // The countdown starts only when the server's current time lies between
                    // startTime and endTime inclusive; otherwise the description stays on the
                    // grab-it text.
                    handler.postDelayed(runnable, 1000);
                }
                // Runs whether or not a countdown was started, so the button stays tappable until
                // the countdown, if any, reaches zero.
                MainPageBatBottomCommit.setClickable(true);
                MainPageBatBottomCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, Object> map = new HashMap<>();
                        // Checks the account before bidding; the bid itself is sent from the
                        // "getUserInfo" branch below.
                        PSBCHttpClient.post(commonInterface, map, "getUserInfo", context);
                    }
                });
            } else if (getIntent().getIntExtra("status", 0) == 2) {
                MainPageBatBottomCommit.setText("我要承运");
                MainPageBatBottomCommit.setBackgroundColor(Color.parseColor("#CCCCCC"));
                MainPageBatBottomDesc.setText("本次抢单结束");
                MainPageBatBottomCommit.setClickable(false);
            } else if (getIntent().getIntExtra("status", 0) == 3) {
                MainPageBatBottomCommit.setText("已投标");
                MainPageBatBottomCommit.setBackgroundColor(Color.parseColor("#FEBC2F"));
                MainPageBatBottomCommit.setClickable(false);
                MainPageBatBottomDesc.setText("您已抢单，请等待公布结果");
                MainPageBatBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (getIntent().getIntExtra("status", 0) == 4) {
                MainPageBatBottomCommit.setText("已中标");
                MainPageBatBottomCommit.setBackgroundColor(Color.parseColor("#FB8112"));
                MainPageBatBottomCommit.setClickable(false);
                MainPageBatBottomDesc.setText("本次抢单结束");
                MainPageBatBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (getIntent().getIntExtra("status", 0) == 5) {
                MainPageBatBottomCommit.setText("抢单失败");
                MainPageBatBottomCommit.setBackgroundColor(Color.parseColor("#FD4F5C"));
                MainPageBatBottomCommit.setClickable(false);
                MainPageBatBottomDesc.setText("本次抢单结束");
                MainPageBatBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
            }else if(getIntent().getIntExtra("status", 0) == 6){
                MainPageBatBottomCommit.setText("我要承运");
                MainPageBatBottomDesc.setText("抢单未开始");
                MainPageBatBottomCommit.setBackgroundColor(Color.parseColor("#CCCCCC"));
                MainPageBatBottomCommit.setClickable(false);
                MainPageBatBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }else if(keyname.equals("mainPageGrap")){
            // The reply is an underscore-separated string; a first field of "000000" counts as
            // success and closes the screen.
            if(tString.split("_")[0].equals("000000")){
                finish();
            }else{
                // On failure the second underscore-separated field becomes the dialog text.
                psbcDialog = new PSBCDialog();
                psbcDialog.setCancelable(false);
                psbcDialog.init(context);
                psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                psbcDialog.title = "温馨提示";
                psbcDialog.content = "" + tString.split("_")[1];
                // flag is static, so it is shared by every PSBCDialog; this path sets 3 and the
                // account checks set 1 or 2.
                PSBCDialog.flag = 3;
            }
        }else if(keyname.equals("getUserInfo")){
            PersonInfoModle personInfoModle = new Gson().fromJson(tString , PersonInfoModle.class);
            // An account mark of 1 only shows a toast; nothing is stored and no bid is sent.
            if(personInfoModle.getAccountMark() == 1){
                Toast.makeText(context,"您的账号无权操作",Toast.LENGTH_SHORT).show();
            }else{
                // Each non-certified state shows a non-cancelable notice. Only CERTIFIED sends the
                // bid, and an unknown state does neither.
                if (personInfoModle.getAuthType().equals("UNCERTIFIED")) {
                    psbcDialog = new PSBCDialog();
                    psbcDialog.setCancelable(false);
                    psbcDialog.init(context);
                    psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                    psbcDialog.title = "温馨提示";
                    psbcDialog.content = "您尚未完成认证，暂时无法参与抢单";
                    PSBCDialog.flag = 1;
                } else if (personInfoModle.getAuthType().equals("WAIT_CERTIFIED")) {
                    psbcDialog = new PSBCDialog();
                    psbcDialog.setCancelable(false);
                    psbcDialog.init(context);
                    psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                    psbcDialog.title = "温馨提示";
                    psbcDialog.content = "您的账户正在等待认证，暂时无法参与抢单";
                    PSBCDialog.flag = 2;
                }else if(personInfoModle.getAuthType().equals("CERTIFIED")){
                    HashMap<String, Object> map = new HashMap<>();
                    // The auction id is taken from the loaded detail, not from the intent extra.
                    map.put("auctionId",mainPageDetailModle.getAuctionId());
                    PSBCHttpClient.post(commonInterface, map, "mainPageGrap", context);
                }else if(personInfoModle.getAuthType().equals("FAILED_CERTIFIED")){
                    psbcDialog = new PSBCDialog();
                    psbcDialog.setCancelable(false);
                    psbcDialog.init(context);
                    psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                    psbcDialog.title = "温馨提示";
                    psbcDialog.content = "您的账户认证失败，暂时无法参与抢单";
                    PSBCDialog.flag = 2;
                }else if(personInfoModle.getAuthType().equals("FREEZE")) {
                    psbcDialog = new PSBCDialog();
                    psbcDialog.setCancelable(false);
                    psbcDialog.init(context);
                    psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                    psbcDialog.title = "温馨提示";
                    psbcDialog.content = "您的账户已被冻结，暂时无法参与抢单";
                    PSBCDialog.flag = 2;
                }
                // Runs for every auth state once the account mark is not 1, so the cached profile
                // is refreshed even when no bid is made.
                SharedPreferences sharedPreferences = context.getSharedPreferences("WLUSERINFO", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("name", personInfoModle.getName());
                editor.putString("balance", "" + personInfoModle.getBalance());
                editor.putString("guarantee", "" + personInfoModle.getGuarantee());
                editor.putString("region", "" + personInfoModle.getRegion());
                editor.putString("accountMark", "" + personInfoModle.getAccountMark());
                editor.putString("idCardNo",""+personInfoModle.getIdCardNo());
                // commit writes synchronously on the calling thread.
                editor.commit();
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Both notice links open the same QianDanXuZhi screen.
        switch (view.getId()) {
            case R.id.MainPageBatInfoNeed:
                Intent intent = new Intent(this, QianDanXuZhi.class);
                startActivity(intent);
                break;
            case R.id.mainPageBatBack:
                finish();
                break;
            // The image and the text toggle the list identically, so a tap on either flips the
            // same tag. The tag is only ever read here, and both views are GONE unless there are
            // more than three cars, so it has been set whenever they can be tapped.
            case R.id.MainPageBatRecycleOpenImage:
                // "open" means only three rows are shown: switch to the full list, set the tag to
                // "close" and show the collapse icon and label. The other branch restores the
                // three-row list.
                if (MainPageBatRecycleOpenText.getTag().equals("open")) {
                    MainPageBatRecycleOpenText.setTag("close");
                    orderBatAdapter = new OrderBatAdapter(this, listSon, "mainpage");
                    MainPageBatRecycle.setAdapter(orderBatAdapter);
                    MainPageBatRecycleOpenImage.setImageResource(R.mipmap.shouqi);
                    MainPageBatRecycleOpenText.setText("收起");
                } else {
                    MainPageBatRecycleOpenText.setText("查看全部");
                    MainPageBatRecycleOpenText.setTag("open");
                    orderBatAdapter = new OrderBatAdapter(this, listSonFlag, "mainpage");
                    MainPageBatRecycle.setAdapter(orderBatAdapter);
                    MainPageBatRecycleOpenImage.setImageResource(R.mipmap.zhankai);
                }
                break;
            // Same toggle as the image case above; the two branches must be kept in step.
            case R.id.MainPageBatRecycleOpenText:
                if (MainPageBatRecycleOpenText.getTag().equals("open")) {
                    MainPageBatRecycleOpenText.setTag("close");
                    orderBatAdapter = new OrderBatAdapter(this, listSon, "mainpage");
                    MainPageBatRecycle.setAdapter(orderBatAdapter);
                    MainPageBatRecycleOpenImage.setImageResource(R.mipmap.shouqi);
                    MainPageBatRecycleOpenText.setText("收起");
                } else {
                    MainPageBatRecycleOpenText.setText("查看全部");
                    MainPageBatRecycleOpenText.setTag("open");
                    orderBatAdapter = new OrderBatAdapter(this, listSonFlag, "mainpage");
                    MainPageBatRecycle.setAdapter(orderBatAdapter);
                    MainPageBatRecycleOpenImage.setImageResource(R.mipmap.zhankai);
                }
                break;
            case R.id.chengyunxuzhi2:
                Intent intent1 = new Intent(this, QianDanXuZhi.class);
                startActivity(intent1);
                break;
        }
    }
}
