/*
 * Shows the detail screen for one transport order auction and lets a carrier submit a bid for it.
 * When the activity is created it binds its views, then getDetails requests the auction by the
 * "auctionId" extra and fills the car, route and note fields from the response. The "status" extra
 * picks the bottom bar state; for status 1 a countdown on countdownHandler ticks once a second
 * until bidding ends. A bid tap validates the price, fetches the user's account fresh, and sends
 * the bid only for a certified account once the details have loaded; onDestroy stops the
 * countdown.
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
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.MainPageDetailModle;
import com.zenrorex.logistics.model.MainPageDetailSonModle;
import com.zenrorex.logistics.model.PersonInfoModle;
import com.zenrorex.logistics.utils.JsonUtils;
import com.zenrorex.logistics.utils.ScreenUtils;
import com.zenrorex.logistics.utils.TimeUtil;
import com.zenrorex.logistics.utils.Util;
import com.zenrorex.logistics.view.PSBCDialog;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 说明：订单详情
 */
public class OrderSingleInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Response of the detail request; it stays null until getDetails succeeds, and the bid branch
     * in onClick checks for that.
     */
    MainPageDetailModle mainPageDetailModle;
    /**
     * Typed list of cars for the order, parsed from the detail response; status 4 walks it a
     * second time to show the VIN.
     */
    List<MainPageDetailSonModle> listSon;
    /**
     * Two-decimal money format with at least one integer digit, e.g. 1500 gives "1500.00" and 0.5
     * gives "0.50".
     */
    DecimalFormat df = new DecimalFormat("##0.00");
    ImageView MainPageInfoBack;         //返回
    ImageView MainPageInfoTopImage;         //主页详情顶部图片
    TextView MainPageInfoCityFrom;          //出发城市
    TextView MainPageInfoCityTo;        //到达城市
    TextView mainPageInfoTopMoney;          //顶部出价金额
    TextView MainPageInfoBianHao;          //运单编号
    TextView MainPageInfoHopeTo;        //期望时间
    TextView MainPageInfoStartCity;     //出发城市
    TextView MainPageInfoEndCity;   //到达城市
    TextView MainPageInfoGetCarAddress;     //取车地址
    TextView MainPageInfoCarName;   //车名

    TextView MainPageInfoCarColor;      //车辆颜色
    TextView MainPageInfoCarNO;     //车架号
    TextView MainPageInfoBottomMoney;       //出价金额
    TextView MainPageInfoBottomStatus;      //抢单状态
    Button MainPageInfoBottomCommit;    //提交出价
    ImageView MainPageBatInfoNeed;      //签单须知
    /**
     * context and activity are both set to this same instance in onCreate; context is the one used
     * for Glide, dialogs and preferences.
     */
    Activity context;
    TextView qiangdanxuzhi;
    PSBCDialog psbcDialog;
    TextView tvCarArriveType;//交付方式
    TextView tvCarTiche;//提车方式
    TextView tvCarSongChe;//送车方式
    TextView tvCarType;//车辆类型
    TextView tvCarStatus;//车辆状态
    TextView tvCarPrice;//车辆价格
    TextView tvNoteInfo;//订单备注
    TextView textView52;
    TextView textView50;
    TextView textView51;
    Activity activity;
    List<MainPageDetailModle> list;
    /**
     * Set to this in onCreate, so the assignment only compiles because BaseActivity is a
     * CommonInterface.
     */
    CommonInterface commonInterface;
    EditText etPrice;//承运价格输入框
    /**
     * 计时时间
     */
    long timeflag;
    /**
     * Shared by the countdown runnable and onDestroy, so one removeCallbacksAndMessages call stops
     * every pending tick.
     */
    final Handler countdownHandler = new Handler();

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_single_info);
        context = this;
        activity = this;
        commonInterface = this;
        // Views must be bound before getDetails, because its success callback writes straight into
        // these fields.
        iniView();
        getDetails();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void iniView() {
        etPrice = findViewById(R.id.et_price);
        tvNoteInfo = findViewById(R.id.tvNoteInfo);
        tvCarPrice = findViewById(R.id.tvCarPrice);
        tvCarType = findViewById(R.id.tvCarType);
        tvCarStatus = findViewById(R.id.tvCarStatus);
        tvCarArriveType = findViewById(R.id.tvCarArriveType);
        tvCarTiche = findViewById(R.id.tvCarTiche);
        tvCarSongChe = findViewById(R.id.tvCarSongche);
        textView52 = (TextView) findViewById(R.id.textView52);
        textView50 = (TextView) findViewById(R.id.textView50);
        textView51 = (TextView) findViewById(R.id.textView51);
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
        // The top price is hidden from the start; getDetails later sets its text but never makes
        // it visible again.
        mainPageInfoTopMoney.setVisibility(View.GONE);
    }

    /**
     * Requests one auction's details and fills the screen in the success callback, then configures
     * the bottom bar from the "status" extra; on error only a toast is shown and the fields keep
     * their layout defaults.
     */
    void getDetails() {
        HashMap maps = new HashMap();
        // If the caller passed no "auctionId", the request uses 1.
        maps.put("auctionId", (int) getIntent().getIntExtra("auctionId", 1));
        PSBCHttpClient.getMainPageDetail(maps, new HttpResultListener<MainPageDetailModle>() {
            @Override
            public void onSuccess(String tag, MainPageDetailModle data) {
                mainPageDetailModle = data;
                // Turns the generic car list into MainPageDetailSonModle objects by writing it to
                // a JSON string and parsing that string back.
                listSon = JsonUtils.strToMainPageDetailSonList(JsonUtils.objToStr(mainPageDetailModle.getCarInfoList()));
                // Each car writes to the same views, so with several cars the last one's values
                // and image stay on screen; with an empty list the car views keep their layout
                // text.
                for (MainPageDetailSonModle sonModle : listSon) {
                    MainPageInfoCarName.setText(Util.getCarTitle(sonModle.getCarBrand(),sonModle.getCarModel(),sonModle.getCarType()) + "");
                    MainPageInfoCarColor.setText(sonModle.getColour() + "");
                    if (!TextUtils.isEmpty(sonModle.getVin())) {
                        MainPageInfoCarNO.setText(sonModle.getVin());
                    }
//                    设置车的图片
                    Glide.with(context)
                            .load(sonModle.getDefaultImg())
                            .placeholder(R.mipmap.login_back)
                            .error(R.mipmap.login_back)
                            .into(MainPageInfoTopImage);
//                    设置车的价格
                    tvCarPrice.setText(String.format("%.2f", Double.parseDouble(sonModle.getValuation())/10000)+"万");
//                    判断是否是新车还是二手车
                    if (sonModle.getIsNew()==1){
                        tvCarType.setText("新车");
                    }else{
                        tvCarType.setText("二手车");
                    }
//                    判断车辆状态
                    if (sonModle.getState()==1){
                        tvCarStatus.setText("能开");
                    }else{
                        tvCarStatus.setText("不能开");
                    }
//                    设置车辆的交付方式
                    switch (sonModle.getDistribut()){
                        case 1:
                            tvCarArriveType.setText("门到门");
                            break;
                        case 2:
                            tvCarArriveType.setText("门到点");
                            break;
                        case 3:
                            tvCarArriveType.setText("点到门");
                            break;
                        case 4:
                            tvCarArriveType.setText("点到点");
                            break;
                    }
//                    设置车辆提车方式
                    switch (sonModle.getPickFromStore()){
//                        0不提车，1,板车提车，2,代驾提车
                        case 1:
                            tvCarTiche.setText("板车提车");
                            break;
                        case 2:
                            tvCarTiche.setText("代驾提车");
                            break;
                        case 0:
                            // INVISIBLE rather than GONE, so the empty label still takes its place
                            // in the layout; no branch makes it visible again.
                            tvCarTiche.setVisibility(View.INVISIBLE);
                            break;
                    }
//                    设置车辆送车方式;0不送车，1,板车送车，2,代驾送车
                    switch (sonModle.getSendToStore()){
                        case 1:
                            tvCarSongChe.setText("板车送车");
                            break;
                        case 2:
                            tvCarSongChe.setText("代驾送车");
                            break;
                        case 0:
                            tvCarSongChe.setVisibility(View.INVISIBLE);
                            break;
                    }
                }

                // The user's earlier bid, when present, goes to both price labels, e.g. "1500"
                // becomes "￥1500.00".
                if (!TextUtils.isEmpty(mainPageDetailModle.getUserBiddprice())){
                    mainPageInfoTopMoney.setText("￥" + df.format(Double.parseDouble(mainPageDetailModle.getUserBiddprice())));
                    MainPageInfoBottomMoney.setText("￥" + df.format(Double.parseDouble(mainPageDetailModle.getUserBiddprice())));
                }

                tvNoteInfo.setText(mainPageDetailModle.getBak());//订单备注
//                判断订单备注是否有值，没有的话隐藏订单备注
                if(TextUtils.isEmpty(mainPageDetailModle.getBak())){
                    textView52.setVisibility(View.GONE);
                    textView50.setVisibility(View.GONE);
                    textView51.setVisibility(View.GONE);
                }
                MainPageInfoCityFrom.setText(mainPageDetailModle.getStartCityName() + "");
                MainPageInfoCityTo.setText(mainPageDetailModle.getEndCityName() + "");
                MainPageInfoBianHao.setText(mainPageDetailModle.getLogisticsOrderNo() + "");
                MainPageInfoHopeTo.setText(TimeUtil.getTime(mainPageDetailModle.getExpectTime()) + "");
                MainPageInfoStartCity.setText(mainPageDetailModle.getStartCityName() + "");
                MainPageInfoEndCity.setText(mainPageDetailModle.getEndCityName() + "");
                MainPageInfoGetCarAddress.setText(mainPageDetailModle.getMentionStoreAddress() + "");
                // Status values 1 to 6 each set the bottom bar; any other value, including the
                // default 0, leaves it in its layout state.
                if (getIntent().getIntExtra("status", 0) == 1 ){  //正在竞价中
                    MainPageInfoBottomMoney.setVisibility(View.GONE);
                    // Only status 1 (bidding open) and 6 (not started) show the price input; the
                    // other states show the stored bid instead.
                    etPrice.setVisibility(View.VISIBLE);
                    MainPageInfoBottomCommit.setText("我要承运");
                    MainPageInfoBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
                    MainPageInfoBottomCommit.setBackgroundColor(Color.parseColor("#0AB4FF"));
                    MainPageInfoBottomCommit.setClickable(true);

                    // endTime comes from the intent and currentTime from the server, both as
                    // strings, and the division turns their difference into whole seconds, e.g. a
                    // 90,500 difference gives 90.
                    timeflag = (Long.parseLong(getIntent().getStringExtra("endTime")) - Long.parseLong(mainPageDetailModle.getCurrentTime())) / 1000;
                    final Handler handler = countdownHandler;
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The count is lowered before it is shown, so the first tick, one
                            // second after posting, displays 89 for a start value of 90.
                            timeflag = timeflag - 1;
                            MainPageInfoBottomStatus.setText("距离抢单结束还有" + TimeUtil.getTimeCha(timeflag));
                            // While time remains the runnable posts itself again for the next
                            // second; at zero or below it switches the bar to the ended state of
                            // status 2.
                            if (timeflag > 0) {
                                handler.postDelayed(this, 1000);
                            } else {
                                MainPageInfoBottomCommit.setText("我要承运");
                                MainPageInfoBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
                                MainPageInfoBottomCommit.setBackgroundColor(Color.parseColor("#CCCCCC"));
                                MainPageInfoBottomStatus.setText("本次抢单结束");
                                MainPageInfoBottomCommit.setClickable(false);
                                MainPageInfoBottomMoney.setVisibility(View.VISIBLE);
                                etPrice.setVisibility(View.GONE);
                            }
                        }
                    };
                    // The first tick is delayed by one second, so the status text stays at its
                    // layout value until then.
                    handler.postDelayed(runnable, 1000);
                } else if (getIntent().getIntExtra("status", 0) == 2) {    //抢单已结束
                    MainPageInfoBottomMoney.setVisibility(View.VISIBLE);
                    etPrice.setVisibility(View.GONE);
                    MainPageInfoBottomCommit.setText("我要承运");
                    MainPageInfoBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
                    MainPageInfoBottomCommit.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    MainPageInfoBottomStatus.setText("本次抢单结束");
                    MainPageInfoBottomCommit.setClickable(false);
                } else if (getIntent().getIntExtra("status", 0) == 3) {    //已投标
                    MainPageInfoBottomMoney.setVisibility(View.VISIBLE);
                    etPrice.setVisibility(View.GONE);
                    MainPageInfoBottomCommit.setText("已投标");
                    MainPageInfoBottomCommit.setBackgroundColor(Color.parseColor("#FEBC2F"));
                    MainPageInfoBottomCommit.setClickable(false);
                    MainPageInfoBottomStatus.setText("您已抢单，请等待公布结果");
                    MainPageInfoBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
                } else if (getIntent().getIntExtra("status", 0) == 4) {    //中标
                    MainPageInfoBottomMoney.setVisibility(View.VISIBLE);
                    etPrice.setVisibility(View.GONE);
                    MainPageInfoBottomCommit.setText("已中标");
                    MainPageInfoBottomCommit.setBackgroundColor(Color.parseColor("#FB8112"));
                    MainPageInfoBottomCommit.setClickable(false);
                    MainPageInfoBottomStatus.setText("本次抢单结束");
                    MainPageInfoBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
                    // Writes each car's VIN again, so as in the first loop the last car with a VIN
                    // wins.
                    for (MainPageDetailSonModle sonModle : listSon) {
                        if (!TextUtils.isEmpty(sonModle.getVin())) {
                            MainPageInfoCarNO.setText(sonModle.getVin());
                        }
                    }
                } else if (getIntent().getIntExtra("status", 0) == 5) {    //抢单失败
                    MainPageInfoBottomMoney.setVisibility(View.VISIBLE);
                    etPrice.setVisibility(View.GONE);
                    MainPageInfoBottomCommit.setText("抢单失败");
                    MainPageInfoBottomCommit.setBackgroundColor(Color.parseColor("#FD4F5C"));
                    MainPageInfoBottomCommit.setClickable(false);
                    MainPageInfoBottomStatus.setText("本次抢单结束");
                    MainPageInfoBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
                } else if(getIntent().getIntExtra("status", 0) == 6) { //未开始
                    MainPageInfoBottomMoney.setVisibility(View.GONE);
                    etPrice.setVisibility(View.VISIBLE);
                    MainPageInfoBottomCommit.setText("我要承运");
                    MainPageInfoBottomStatus.setText("抢单未开始");
                    MainPageInfoBottomCommit.setTextColor(Color.parseColor("#FD4F5C"));
                    MainPageInfoBottomCommit.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    MainPageInfoBottomCommit.setClickable(false);
                    // This later call replaces the red text colour set above, so the button text
                    // ends up white.
                    MainPageInfoBottomCommit.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }

            @Override
            public void onError(String tag, String message) {
                showToast(message);
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Dispatches taps from the views registered in iniView; the two rules links open the same
        // screen.
        switch (view.getId()) {
            case R.id.MainPageBatBottomCommit:
                // Both an empty field and any text rejected by OrderDetailActivity.isValidPrice
                // get the same "enter a price" toast.
                if (TextUtils.isEmpty(etPrice.getText().toString()) || !OrderDetailActivity.isValidPrice(etPrice.getText().toString())){
                    Toast.makeText(this,"请输入承运价格",Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(etPrice.getText().toString())<150) {
                    Toast.makeText(this,"您的承运价格过低，请调整价格",Toast.LENGTH_SHORT).show();
                }else {
                    HashMap map1 = new HashMap();
                    // The account is fetched on every tap, so the auth state checked below is the
                    // server's current one, not a cached copy.
                    PSBCHttpClient.getUserInfo(map1, new HttpResultListener<PersonInfoModle>() {
                        @Override
                        public void onSuccess(String tag, PersonInfoModle data) {
                            PersonInfoModle personInfoModle = data;
                            // accountMark 1 blocks bidding with a toast and skips the preference
                            // write below.
                            if (personInfoModle.getAccountMark() == 1) {
                                Toast.makeText(context, "您的账号无权操作", Toast.LENGTH_SHORT).show();
                            } else {
                                // Each blocked auth type shows the same kind of non-cancelable
                                // dialog with its own message; the static PSBCDialog.flag gets 1
                                // for uncertified and 2 for waiting, failed or frozen.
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
                                } else if (personInfoModle.getAuthType().equals("CERTIFIED") && mainPageDetailModle != null) {  //已认证，提交出价
                                    HashMap map = new HashMap();
                                    // auctionId comes from the loaded details, so no bid is sent
                                    // until getDetails has succeeded.
                                    map.put("auctionId", mainPageDetailModle.getAuctionId());
                                    map.put("biddiPrice", etPrice.getText().toString());
                                    // Sends the entered text itself, not a parsed number, as
                                    // biddiPrice.
                                    PSBCHttpClient.mainPageGrap(map, new HttpResultListener() {
                                        @Override
                                        public void onSuccess(String tag, Object data) {
                                            // Success is judged by the part of the tag before the
                                            // first underscore, e.g. a tag starting with "000000_"
                                            // shows the tip dialog.
                                            if (tag.split("_")[0].equals("000000")) {
                                                showTip("出价成功");
                                            } else {
                                                psbcDialog = new PSBCDialog();
                                                psbcDialog.setCancelable(false);
                                                psbcDialog.init(context);
                                                psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                                                psbcDialog.title = "温馨提示";
                                                // On any other code the whole tag, code included,
                                                // becomes the dialog text, with flag 3.
                                                psbcDialog.content = tag;
                                                PSBCDialog.flag = 3;
                                            }
                                        }

                                        @Override
                                        public void onError(String tag, String message) {
                                            showToast(message);
                                        }
                                    });

                                } else if (personInfoModle.getAuthType().equals("FAILED_CERTIFIED")) {
                                    psbcDialog = new PSBCDialog();
                                    psbcDialog.setCancelable(false);
                                    psbcDialog.init(context);
                                    psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                                    psbcDialog.title = "温馨提示";
                                    psbcDialog.content = "您的账户认证失败，暂时无法参与抢单";
                                    PSBCDialog.flag = 2;
                                } else if (personInfoModle.getAuthType().equals("FREEZE")) {
                                    psbcDialog = new PSBCDialog();
                                    psbcDialog.setCancelable(false);
                                    psbcDialog.init(context);
                                    psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                                    psbcDialog.title = "温馨提示";
                                    psbcDialog.content = "您的账户已被冻结，暂时无法参与抢单";
                                    PSBCDialog.flag = 2;
                                }
                                // Runs for every account not restricted by accountMark, whatever
                                // its auth type, and right after the bid request is started rather
                                // than after it returns.
                                SharedPreferences sharedPreferences = context.getSharedPreferences("WLUSERINFO", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("name", personInfoModle.getName());
                                // Numbers and other fields are stored as strings by concatenation,
                                // so a null value is stored as the text "null".
                                editor.putString("balance", personInfoModle.getBalance() + "");
                                editor.putString("guarantee", personInfoModle.getGuarantee() + "");
                                editor.putString("region", personInfoModle.getRegion() + "");
                                editor.putString("accountMark", personInfoModle.getAccountMark() + "");
                                editor.putString("idCardNo", personInfoModle.getIdCardNo() + "");
                                // commit writes to disk synchronously on the calling thread and
                                // returns only when the write is done.
                                editor.commit();
                            }
                        }

                        @Override
                        public void onError(String tag, String message) {
                            showToast(message);
                        }
                    });
                }
                break;
            case R.id.MainPageBatInfoNeed:
                Intent intent1 = new Intent(OrderSingleInfoActivity.this, QianDanXuZhiActivity.class);
                startActivity(intent1);
                break;
            case R.id.MainPageInfoBack:
                finish();
                break;
            case R.id.qiangdanxuzhi:
                Intent intent = new Intent(OrderSingleInfoActivity.this, QianDanXuZhiActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so the runnable does not post again or touch views
        // after the activity is gone.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shows a non-cancelable-by-outside-touch tip dialog with the given text; confirming it closes
     * the dialog and finishes the activity, returning to the previous screen.
     */
    private void showTip(String content){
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
            public void onClick(View view) {
                dialog.cancel();
               finish();
            }
        });
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Dialog width is the screen width less 60dp converted to pixels, e.g. on a 1080px screen
        // at density 3 that is 1080 - 180 = 900px.
        lp.width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 60);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
}
