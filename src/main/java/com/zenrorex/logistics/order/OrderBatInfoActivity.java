/*
 * Shows the details of one auction order and lets a carrier bid on it while the auction is open.
 * onCreate binds the views in initView, then initContent sets up the car list and calls
 * getDetails, which fetches the order by the "auctionId" intent extra. Every view is filled inside
 * that response callback, and the bottom bar is set up from the "status" intent extra. In status 1
 * a Handler ticks a per-second countdown, and the bid button checks the price, then the account
 * via getUserInfo, then sends mainPageGrap. The fetched model and the two car lists are kept in
 * fields for the expand/collapse toggle in onClick, and onDestroy clears pending countdown ticks.
 */
package com.zenrorex.logistics.order;

import android.app.Activity;
import android.app.Dialog;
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
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.MainPageDetailModle;
import com.zenrorex.logistics.model.MainPageDetailSonModle;
import com.zenrorex.logistics.model.PersonInfoModle;
import com.zenrorex.logistics.order.adapter.OrderBatAdapter;
import com.zenrorex.logistics.utils.JsonUtils;
import com.zenrorex.logistics.utils.ScreenUtils;
import com.zenrorex.logistics.utils.TimeUtil;
import com.zenrorex.logistics.view.FullyLinearLayoutManager;
import com.zenrorex.logistics.view.PSBCDialog;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 抢单参与页面
 */
public class OrderBatInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The activity itself, kept as a field so the nested anonymous listeners can reach a Context
     * for toasts, dialogs and preferences, where `this` would be the listener.
     */
    Activity context;
    CommonInterface commonInterface;
    PSBCDialog psbcDialog;
    TextView MainPageInfoCityFrom, MainPageInfoCityTo, MainPageBatTopMoney, MainPageBatInfoBianHao;
    TextView textView50, textView51,textView52;
    ImageView mainPageBatBack;
    TextView MainPageBatInfoHopeTo, MainPageBatInfoToCity, MainPageBatInfoGetAddress;
    RecyclerView MainPageBatRecycle;
    TextView MainPageBatInfoCarCount, MainPageBatBottomMoney, MainPageBatBottomDesc;
    Button MainPageBatBottomCommit;
    ImageView MainPageBatInfoNeed;
    /**
     * Built during field initialization with this activity, before onCreate runs; initContent
     * later makes it vertical and attaches it to the car RecyclerView.
     */
    FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(this);
    TextView chengyunxuzhi2;
    List<MainPageDetailModle> list;
    /**
     * listSon holds every car parsed from the detail response; listSonFlag holds only the first
     * three and is built only when there are more than three cars. The expand/collapse toggle
     * swaps the adapter between these two lists.
     */
    List<MainPageDetailSonModle> listSon, listSonFlag;
    /**
     * Set in the detail callback. The bid request reads the auctionId from it, which works because
     * the bid button's listener is also attached inside that callback.
     */
    MainPageDetailModle<List<MainPageDetailSonModle>> mainPageDetailModle;
    TextView MainPageBatInfoStartCity;
    TextView MainPageBatRecycleOpenText;
    ImageView MainPageBatRecycleOpenImage;
    //投标价格
    EditText etPrice;
    //保留小数位数
    DecimalFormat df = new DecimalFormat("##0.00");
    //交接方式
    String songche = "", tiche = "";
    /**
     * Shows the note text from getBak; textView50 to textView52 are hidden when that text is
     * empty.
     */
    TextView tvNoteInfo;
    /**
     * initView must run before initContent, because initContent touches MainPageBatRecycle and the
     * detail callback writes to every bound view.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_bat_info);
        context = this;
        commonInterface = this;
        initView();
        initContent();
    }

    //记录倒计时时间（秒）
    long timeflag;
    /**
     * Set only when the status-1 countdown actually starts; otherwise it stays null, and onDestroy
     * checks for that.
     */
    private Handler countdownHandler;

    /**
     * Binds all views and routes the back button, both expand controls and both notice controls to
     * this activity's onClick. The top price label is hidden here, although the detail callback
     * still sets its text.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void initView() {

        etPrice = findViewById(R.id.et_price);
        tvNoteInfo = findViewById(R.id.tvNoteInfo);
        textView52 =  findViewById(R.id.textView52);
        textView50 = findViewById(R.id.textView50);
        textView51 = findViewById(R.id.textView51);
        MainPageInfoCityFrom = findViewById(R.id.MainPageInfoCityFrom);
        MainPageInfoCityTo = findViewById(R.id.MainPageInfoCityTo);
        MainPageBatTopMoney = findViewById(R.id.MainPageBatTopMoney);
        MainPageBatInfoBianHao = findViewById(R.id.MainPageBatInfoBianHao);
        MainPageBatInfoHopeTo = findViewById(R.id.MainPageBatInfoHopeTo);
        MainPageBatInfoToCity = findViewById(R.id.MainPageBatInfoToCity);
        MainPageBatInfoGetAddress = findViewById(R.id.MainPageBatInfoGetAddress);
        MainPageBatRecycle = findViewById(R.id.MainPageBatRecycle);
        MainPageBatInfoCarCount = findViewById(R.id.MainPageBatInfoCarCount);
        MainPageBatBottomMoney = findViewById(R.id.MainPageBatBottomMoney);
        MainPageBatBottomDesc = findViewById(R.id.MainPageBatBottomDesc);
        MainPageBatBottomCommit = findViewById(R.id.MainPageBatBottomCommit);
        MainPageBatInfoNeed = findViewById(R.id.MainPageBatInfoNeed);
        MainPageBatInfoStartCity = findViewById(R.id.MainPageBatInfoStartCity);
        mainPageBatBack = findViewById(R.id.mainPageBatBack);

        MainPageBatRecycleOpenText = findViewById(R.id.MainPageBatRecycleOpenText);
        MainPageBatRecycleOpenImage = findViewById(R.id.MainPageBatRecycleOpenImage);

        chengyunxuzhi2 = findViewById(R.id.chengyunxuzhi2);
        mainPageBatBack.setOnClickListener(this);
        MainPageBatRecycleOpenText.setOnClickListener(this);
        MainPageBatRecycleOpenImage.setOnClickListener(this);
        chengyunxuzhi2.setOnClickListener(this);
        MainPageBatInfoNeed.setOnClickListener(this);
        //顶部价格隐藏
        MainPageBatTopMoney.setVisibility(View.GONE);
    }

    OrderBatAdapter orderBatAdapter;

    /**
     * The adapter is not attached here; the list stays empty until getDetails' callback builds an
     * OrderBatAdapter.
     */
    void initContent() {
        MainPageBatRecycle.setItemAnimator(new DefaultItemAnimator());
        MainPageBatRecycle.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        MainPageBatRecycle.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        getDetails();
    }

    /**
     * Sends the intent's "auctionId" extra, or 1 when the extra is absent, and does all page
     * population in the success callback.
     */
    void getDetails() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("auctionId", getIntent().getIntExtra("auctionId", 1));

        PSBCHttpClient.getMainPageDetail(map, new HttpResultListener<MainPageDetailModle>() {
            @Override
            public void onSuccess(String resultCode, MainPageDetailModle mainPageDetailModle2) {
                mainPageDetailModle = mainPageDetailModle2;
                tvNoteInfo.setText(mainPageDetailModle.getBak());
                // The note text is set before the empty check, so an empty note leaves tvNoteInfo
                // blank and hides its three label views. Nothing in this class shows them again.
                if(TextUtils.isEmpty(mainPageDetailModle.getBak())){
                    textView52.setVisibility(View.GONE);
                    textView50.setVisibility(View.GONE);
                    textView51.setVisibility(View.GONE);
                }
                // The car list is turned into a JSON string and parsed back to get a typed List of
                // MainPageDetailSonModle.
                listSon = JsonUtils.strToMainPageDetailSonList(JsonUtils.objToStr(mainPageDetailModle.getCarInfoList()));
                // The count label comes from getCarCount, not from listSon.size().
                MainPageBatInfoCarCount.setText(mainPageDetailModle.getCarCount() + "台");
                //若车辆数多于3台，则隐藏三台以后的信息，且显示查看全部和向下箭头
                if (listSon.size() > 3) {
                    // Example: with 5 cars, listSonFlag gets indices 0, 1 and 2, and the tag is
                    // set to "open", so the first tap on the toggle expands the list to all 5.
                    listSonFlag = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        listSonFlag.add(listSon.get(i));
                    }
                    MainPageBatRecycleOpenText.setVisibility(View.VISIBLE);
                    MainPageBatRecycleOpenImage.setVisibility(View.VISIBLE);
                    orderBatAdapter = new OrderBatAdapter(self, listSonFlag, "mainpage", songche, tiche);
                    MainPageBatRecycleOpenText.setTag("open");
                } else {
                    //车辆数不多于3台，隐藏“点击展开”按钮
                    MainPageBatRecycleOpenText.setVisibility(View.GONE);
                    MainPageBatRecycleOpenImage.setVisibility(View.GONE);
                    // With three or fewer cars, the full list is shown and listSonFlag is not
                    // built. The toggle views are hidden, so their onClick branch is not reached
                    // from them.
                    orderBatAdapter = new OrderBatAdapter(self, listSon, "mainpage", songche, tiche);

                }
                //运送车辆信息的适配器
                MainPageBatRecycle.setAdapter(orderBatAdapter);
                MainPageInfoCityFrom.setText(mainPageDetailModle.getStartCityName() + "");
                MainPageInfoCityTo.setText(mainPageDetailModle.getEndCityName() + "");
                MainPageBatInfoStartCity.setText(mainPageDetailModle.getStartCityName() + "");
                //订单编号
                MainPageBatInfoBianHao.setText(mainPageDetailModle.getLogisticsOrderNo() + "");
                //期望时间
                MainPageBatInfoHopeTo.setText(TimeUtil.getTime(mainPageDetailModle.getExpectTime()) + "");
                if (!TextUtils.isEmpty(mainPageDetailModle.getUserBiddprice())) {
                    // The bid string is parsed as a double and formatted with df ("##0.00"):
                    // "1234.5" becomes "￥1234.50" and "0.5" becomes "￥0.50". When the string is
                    // empty, both labels keep their layout text.
                    MainPageBatBottomMoney.setText("￥" + df.format(Double.parseDouble(mainPageDetailModle.getUserBiddprice())));
                    MainPageBatTopMoney.setText("￥" + df.format(Double.parseDouble(mainPageDetailModle.getUserBiddprice())));
                }
                //目的地
                MainPageBatInfoToCity.setText(mainPageDetailModle.getEndCityName() + "");
                //提车门店地址
                MainPageBatInfoGetAddress.setText(mainPageDetailModle.getMentionStoreAddress() + "");
                //抢单进行中
                if (getIntent().getIntExtra("status", 0) == 1) {
                    // Status 1 swaps the bottom price label for the price input field and styles
                    // the button as active.
                    MainPageBatBottomCommit.setText("我要承运");
                    MainPageBatBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
                    MainPageBatBottomDesc.setText("抓紧抢单吧");
                    MainPageBatBottomMoney.setVisibility(View.GONE);
                    etPrice.setVisibility(View.VISIBLE);
                    MainPageBatBottomCommit.setBackgroundColor(Color.parseColor("#0AB4FF"));

                    // The countdown starts only when the server's currentTime lies between the
                    // intent's startTime and endTime, inclusive at both ends. All three strings
                    // are parsed as longs and compared directly.
                    if (Long.parseLong(mainPageDetailModle.getCurrentTime()) - Long.parseLong(getIntent().getStringExtra("startTime")) >= 0L && Long.parseLong(getIntent().getStringExtra("endTime")) - Long.parseLong(mainPageDetailModle.getCurrentTime()) >= 0L){
                        // The millisecond gap is turned into whole seconds: endTime − currentTime
                        // = 125400 gives 125, since integer division drops the 400. The first
                        // tick, one second later, shows 124.
                        timeflag = (Long.parseLong(getIntent().getStringExtra("endTime")) - Long.parseLong(mainPageDetailModle.getCurrentTime())) / 1000;
                    // The Handler binds to the looper of the thread running this callback. It is
                    // kept in countdownHandler so onDestroy can remove pending ticks.
                    final Handler handler = new Handler();
                    countdownHandler = handler;
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The decrement comes before the label update, so a starting value of
                            // 0 becomes −1 on the first tick and goes straight to the ended state.
                            timeflag--;
                            //剩余时间
                            MainPageBatBottomDesc.setText("距离抢单结束还有" + TimeUtil.getTimeCha(timeflag));
                            // The runnable reposts itself every 1000 ms while timeflag is above
                            // 0. It then switches the bottom bar to the same ended state used for
                            // status 2.
                            if(timeflag > 0)
                                handler.postDelayed(this, 1000);
                            else {
                                MainPageBatBottomCommit.setText("我要承运");
                                MainPageBatBottomCommit.setBackgroundColor(Color.parseColor("#CCCCCC"));
                                MainPageBatBottomMoney.setVisibility(View.VISIBLE);
                                etPrice.setVisibility(View.GONE);
                                MainPageBatBottomDesc.setText("本次抢单结束");
                                // The first tick runs at least one second after the listener is
                                // attached below, and setOnClickListener makes a view clickable.
                                // So this setClickable(false) comes last and keeps the ended
                                // button inert.
                                MainPageBatBottomCommit.setClickable(false);
                            }
                        }
                    };
                    //开始倒计时
                    handler.postDelayed(runnable, 1000);
                    }
                    // Runs whether or not the countdown started, so any status-1 page gets a
                    // clickable button with the bid listener.
                    MainPageBatBottomCommit.setClickable(true);
                    //立即点击投标事件
                    MainPageBatBottomCommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks in order: empty text or failing
                            // OrderDetailActivity.isValidPrice gives the "enter a price" toast,
                            // and only then is the text parsed as a double.
                            if (TextUtils.isEmpty(etPrice.getText().toString()) || !OrderDetailActivity.isValidPrice(etPrice.getText().toString())){
                                Toast.makeText(OrderBatInfoActivity.this,"请输入承运价格",Toast.LENGTH_SHORT).show();
                            }else if ((Double.parseDouble(etPrice.getText().toString()) < 150)){
                                Toast.makeText(OrderBatInfoActivity.this,"您的承运价格过低，请调整价格",Toast.LENGTH_SHORT).show();
                            }else {
                                //判断账号状态
                                HashMap<String, Object> map = new HashMap<>();
                                PSBCHttpClient.getUserInfo(map, new HttpResultListener<PersonInfoModle>() {
                                    @Override
                                    public void onSuccess(String resultCode, PersonInfoModle personInfoModle) {
                                        // An accountMark of 1 only shows a toast. The auth-type
                                        // branches and the preference write below are both
                                        // skipped.
                                        if (personInfoModle.getAccountMark() == 1) {//无权操作
                                            Toast.makeText(context, "您的账号无权操作", Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (personInfoModle.getAuthType().equals("UNCERTIFIED")) {//未认证
                                                // Each non-certified auth type opens a PSBCDialog
                                                // the user cannot cancel. The title, content and
                                                // flag fields are assigned after show() is called.
                                                psbcDialog = new PSBCDialog();
                                                psbcDialog.setCancelable(false);
                                                psbcDialog.init(context);
                                                psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                                                psbcDialog.title = "温馨提示";
                                                psbcDialog.content = "您尚未完成认证，暂时无法参与抢单";
                                                psbcDialog.flag = 1;
                                            } else if (personInfoModle.getAuthType().equals("WAIT_CERTIFIED")) {//等待认证
                                                psbcDialog = new PSBCDialog();
                                                psbcDialog.setCancelable(false);
                                                psbcDialog.init(context);
                                                psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                                                psbcDialog.title = "温馨提示";
                                                psbcDialog.content = "您的账户正在等待认证，暂时无法参与抢单";
                                                psbcDialog.flag = 2;
                                            } else if (personInfoModle.getAuthType().equals("CERTIFIED")) {//认证成功
                                                // Only the "CERTIFIED" branch sends the bid, with
                                                // the auction id from the detail model and the raw
                                                // text of etPrice rather than a parsed number.
                                                HashMap<String, Object> map = new HashMap<>();
                                                map.put("auctionId", mainPageDetailModle.getAuctionId());
                                                map.put("biddiPrice", etPrice.getText().toString());
                                                PSBCHttpClient.mainPageGrap(map, new HttpResultListener() {
                                                    @Override
                                                    public void onSuccess(String resultCode, Object o) {
                                                        // Only the part of resultCode before the first "_"
                                                        // is compared. "X_msg" compares "X", and a code with
                                                        // no underscore is compared whole. A match shows the
                                                        // tip dialog, whose OK button closes this page.
                                                        if (resultCode.split("_")[0].equals("000000")) {
                                                            showTip("出价成功");
                                                        } else {
                                                            // Any other code is shown unchanged as the dialog
                                                            // content, with flag 3.
                                                            psbcDialog = new PSBCDialog();
                                                            psbcDialog.setCancelable(false);
                                                            psbcDialog.init(context);
                                                            psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                                                            psbcDialog.title = "温馨提示";
                                                            psbcDialog.content = resultCode;
                                                            psbcDialog.flag = 3;

                                                        }
                                                    }

                                                    @Override
                                                    public void onError(String resultCode, String errorMsg) {
                                                        // Transport or server errors from the bid request
                                                        // are shown as a toast of errorMsg.
                                                        showToast(errorMsg);
                                                    }
                                                });
                                            } else if (personInfoModle.getAuthType().equals("FAILED_CERTIFIED")) {//认证失败
                                                psbcDialog = new PSBCDialog();
                                                psbcDialog.setCancelable(false);
                                                psbcDialog.init(context);
                                                psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                                                psbcDialog.title = "温馨提示";
                                                psbcDialog.content = "您的账户认证失败，暂时无法参与抢单";
                                                psbcDialog.flag = 2;
                                            } else if (personInfoModle.getAuthType().equals("FREEZE")) {//冻结
                                                psbcDialog = new PSBCDialog();
                                                psbcDialog.setCancelable(false);
                                                psbcDialog.init(context);
                                                psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                                                psbcDialog.title = "温馨提示";
                                                psbcDialog.content = "您的账户已被冻结，暂时无法参与抢单";
                                                psbcDialog.flag = 2;
                                            }

                                            // Runs for every accountMark other than 1, after
                                            // whichever auth branch ran, including auth types
                                            // matching none of the five names. commit() writes
                                            // synchronously. Because of the "" + concatenation, a
                                            // null field is stored as the text "null"; name is
                                            // stored without it.
                                            SharedPreferences preferences = context.getSharedPreferences(
                                                    "WLUSERINFO", MODE_PRIVATE);
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putString("name", personInfoModle.getName());
                                            editor.putString("balance", "" + personInfoModle.getBalance());
                                            editor.putString("guarantee", "" + personInfoModle.getGuarantee());
                                            editor.putString("region", "" + personInfoModle.getRegion());
                                            editor.putString("accountMark", "" + personInfoModle.getAccountMark());
                                            editor.putString("idCardNo", "" + personInfoModle.getIdCardNo());
                                            editor.commit();

                                        }
                                    }

                                    @Override
                                    public void onError(String s, String s1) {
                                        // A failed account lookup shows a toast and sends no bid.
                                        showToast(s1);
                                    }
                                });
                            }
                        }
                    });
                } else if (getIntent().getIntExtra("status", 0) == 2) {//抢单结束
                    // Status 2 sets the same ended state that the countdown applies when it
                    // reaches zero, but no countdown runs.
                    MainPageBatBottomCommit.setText("我要承运");
                    MainPageBatBottomCommit.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    MainPageBatBottomMoney.setVisibility(View.VISIBLE);
                    etPrice.setVisibility(View.GONE);
                    MainPageBatBottomDesc.setText("本次抢单结束");
                    MainPageBatBottomCommit.setClickable(false);
                } else if (getIntent().getIntExtra("status", 0) == 3) {//已投标
                    // Statuses 3, 4 and 5 share one pattern: price input hidden, bid price shown,
                    // button disabled with its own label and color. No click listener is attached
                    // in these branches.
                    MainPageBatBottomCommit.setText("已投标");
                    MainPageBatBottomMoney.setVisibility(View.VISIBLE);
                    etPrice.setVisibility(View.GONE);
                    MainPageBatBottomCommit.setBackgroundColor(Color.parseColor("#FEBC2F"));
                    MainPageBatBottomCommit.setClickable(false);
                    MainPageBatBottomDesc.setText("您已抢单，请等待公布结果");
                    MainPageBatBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
                } else if (getIntent().getIntExtra("status", 0) == 4) {//已中标
                    MainPageBatBottomCommit.setText("已中标");
                    MainPageBatBottomMoney.setVisibility(View.VISIBLE);
                    etPrice.setVisibility(View.GONE);
                    MainPageBatBottomCommit.setBackgroundColor(Color.parseColor("#FB8112"));
                    MainPageBatBottomCommit.setClickable(false);
                    MainPageBatBottomDesc.setText("本次抢单结束");
                    MainPageBatBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
                } else if (getIntent().getIntExtra("status", 0) == 5) {//抢单失败
                    MainPageBatBottomCommit.setText("抢单失败");
                    MainPageBatBottomMoney.setVisibility(View.VISIBLE);
                    etPrice.setVisibility(View.GONE);
                    MainPageBatBottomCommit.setBackgroundColor(Color.parseColor("#FD4F5C"));
                    MainPageBatBottomCommit.setClickable(false);
                    MainPageBatBottomDesc.setText("本次抢单结束");
                    MainPageBatBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
                } else if (getIntent().getIntExtra("status", 0) == 6) {//抢单未开始
                    // Status 6 shows the price input, but the button is grey, not clickable, and
                    // has no listener, so nothing can be sent.
                    MainPageBatBottomCommit.setText("我要承运");
                    MainPageBatBottomMoney.setVisibility(View.GONE);
                    etPrice.setVisibility(View.VISIBLE);
                    MainPageBatBottomDesc.setText("抢单未开始");
                    MainPageBatBottomCommit.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    MainPageBatBottomCommit.setClickable(false);
                    MainPageBatBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }

            @Override
            public void onError(String s, String s1) {
                // A failed detail fetch shows a toast and leaves every view at its layout
                // defaults.
                showToast(s1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (countdownHandler != null) {
            // Passing null removes every pending tick for this handler, so the countdown stops
            // touching views once the activity is destroyed.
            countdownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both notice controls fall through to the same case and open QianDanXuZhiActivity.
            case R.id.MainPageBatInfoNeed:
            case R.id.chengyunxuzhi2: {//承运须知
                Intent intent2 = new Intent(OrderBatInfoActivity.this, QianDanXuZhiActivity.class);
                startActivity(intent2);
            }
            break;
            case R.id.MainPageBatRecycleOpenImage:
            case R.id.MainPageBatRecycleOpenText: {
                // The tag records the toggle state: "open" means the list is collapsed and the
                // next tap expands it. Each tap builds a fresh OrderBatAdapter rather than
                // changing the existing one.
                if ("open".equals(MainPageBatRecycleOpenText.getTag())) {
                    MainPageBatRecycleOpenText.setTag("close");
                    orderBatAdapter = new OrderBatAdapter(OrderBatInfoActivity.this, listSon, "mainpage", songche, tiche);
                    MainPageBatRecycle.setAdapter(orderBatAdapter);
                    MainPageBatRecycleOpenImage.setImageResource(R.mipmap.shouqi);
                    MainPageBatRecycleOpenText.setText("收起");
                } else {
                    // Collapses back to the three-car listSonFlag and resets the tag, so the next
                    // tap expands again.
                    MainPageBatRecycleOpenText.setText("查看全部");
                    MainPageBatRecycleOpenText.setTag("open");
                    orderBatAdapter = new OrderBatAdapter(OrderBatInfoActivity.this, listSonFlag, "mainpage", songche, tiche);
                    MainPageBatRecycle.setAdapter(orderBatAdapter);
                    MainPageBatRecycleOpenImage.setImageResource(R.mipmap.zhankai);
                }
            }
            break;

            case R.id.mainPageBatBack://返回
                // Back only finishes this activity.
                finish();
                break;
        }
    }

    /**
     * 显示提示框，点击确定后关闭页面
     *
     * @param content 提示内容
     */
    private void showTip(String content) {
        // Builds a title-less dialog with a transparent background that outside touches cannot
        // dismiss. Its OK button cancels the dialog and finishes the activity, so a successful bid
        // leaves the page.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_tip);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tvTip = (TextView) dialog.findViewById(R.id.tv_tip);
        tvTip.setText(content);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });
        dialog.show();
        // The width is applied after show(): the screen width minus ScreenUtils.dip2px(this, 60f),
        // with the height wrapping the content.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 60f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

}
