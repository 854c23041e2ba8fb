/*
 * Shows the detail of one task. It takes the task model passed in the launching Intent, fetches
 * the full detail by its auctionId, and fills in the price, order number, expected time,
 * addresses, contacts and car list from the two models. onCreate runs initView, which binds views
 * and click handlers, then initContent, which sets up the car RecyclerView and starts the fetch.
 * The fetched detail and the parsed car list are kept in fields that onClick reads, so most
 * buttons act only after the fetch succeeds. Clicks open the OrderCarPerson2, OrderGetCar2 and
 * OrderBatImageList2 screens, switch the address panel between the mention and settle sides, open
 * the dialer, or send the lianxikefu request.
 */
package com.zenrorex.logistics.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.MainPageDetailModle;
import com.zenrorex.logistics.model.MainPageDetailSonModle;
import com.zenrorex.logistics.model.MissionFirstSonModle;
import com.zenrorex.logistics.order.adapter.OrderBatAdapter;
import com.zenrorex.logistics.utils.JsonUtils;
import com.zenrorex.logistics.utils.TimeUtil;
import com.zenrorex.logistics.view.FullyLinearLayoutManager;
import com.zenrorex.logistics.view.PSBCDialog;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MissionInfo extends BaseActivity implements View.OnClickListener {
    TextView missionInfoFrom, missionInfoTo, MainPageBatInfoCarCount, lianxikefu, missionInfoFromAddress, missionInfoToAddress, missionInfoCarCountTitle, textView52, textView50, MainPageBatTopMoney, MainPageBatInfoBianHao, MainPageBatInfoHopeTo, MainPageBatInfoStartCity, MainPageBatInfoGetAddress, MainPageBatBottomMoney, MainPageBatBottomDesc, tvNoteInfo, MainPageBatRecycleOpenText;
    ImageView missionInfoToImage, missionInfoFromImage, missionInfoAddressPhone, missionInfoBack, MainPageBatInfoNeed, MainPageBatRecycleOpenImage;
    RecyclerView MainPageBatRecycle;
    TextView missionBatCarPerson, missionBatTiChe, missionBatJiaoChe;
    /**
     * Created with this activity when the field is initialised; initContent attaches it to the car
     * list.
     */
    FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(this);
    OrderBatAdapter orderBatAdapter;
    Button MainPageBatBottomCommit;
    /**
     * Task model received through the Intent extra in getDetails. It supplies taskId, isBatch and
     * the contact names and mobiles shown in the address panel, and it is available before the
     * fetch returns.
     */
    MissionFirstSonModle mainPageDetailModle;
    /**
     * Detail returned by getMainPageDetail. It stays null until that request succeeds.
     */
    MainPageDetailModle mainPageDetailModle2;
    /**
     * Formats prices with at least one integer digit, exactly two decimals and no grouping: 1234.5
     * becomes 1234.50 and 0.5 becomes 0.50.
     */
    DecimalFormat df = new DecimalFormat("##0.00");
    List<MissionFirstSonModle> list;
    /**
     * Every car of the detail, parsed in onSuccess; the pick-up and delivery branches of onClick
     * read its first element.
     */
    List<MainPageDetailSonModle> listSon;
    /**
     * First three entries of listSon. It is built only when there are more than three cars;
     * otherwise it stays null and the expand controls are hidden.
     */
    List<MainPageDetailSonModle> listSonFlag;
    PSBCDialog psbcDialog;
    /**
     * Both start empty and are passed as they are to each OrderBatAdapter created here.
     */
    String songche = "", tiche = "";
    CommonInterface commonInterface;

    Activity context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mission_bat_info2);
        commonInterface = this;
        context = this;
        // initView must run first, because initContent configures MainPageBatRecycle and the fetch
        // it starts writes into views that initView binds.
        initView();
        initContent();
    }

    void initView() {
        missionInfoBack = findViewById(R.id.missionInfoBack);
        tvNoteInfo = findViewById(R.id.tvNoteInfo);
        textView52 = findViewById(R.id.textView52);
        textView50 = findViewById(R.id.textView50);
        MainPageBatTopMoney = findViewById(R.id.MainPageBatTopMoney);
        MainPageBatInfoBianHao = findViewById(R.id.MainPageBatInfoBianHao);
        MainPageBatInfoHopeTo = findViewById(R.id.MainPageBatInfoHopeTo);
        MainPageBatInfoStartCity = findViewById(R.id.MainPageBatInfoStartCity);
        MainPageBatInfoGetAddress = findViewById(R.id.MainPageBatInfoGetAddress);
        MainPageBatRecycle = findViewById(R.id.MainPageBatRecycle);
        MainPageBatInfoCarCount = findViewById(R.id.MainPageBatInfoCarCount);
        MainPageBatBottomMoney = findViewById(R.id.MainPageBatBottomMoney);
        MainPageBatBottomDesc = findViewById(R.id.MainPageBatBottomDesc);
        MainPageBatBottomCommit = findViewById(R.id.MainPageBatBottomCommit);
        MainPageBatInfoNeed = findViewById(R.id.MainPageBatInfoNeed);
        missionBatCarPerson = findViewById(R.id.missionBatCarPerson);
        missionBatTiChe = findViewById(R.id.missionBatTiChe);
        missionBatJiaoChe = findViewById(R.id.missionBatJiaoChe);
        MainPageBatRecycleOpenText = findViewById(R.id.MainPageBatRecycleOpenText);
        MainPageBatRecycleOpenImage = findViewById(R.id.MainPageBatRecycleOpenImage);
        missionInfoAddressPhone = findViewById(R.id.missionInfoAddressPhone);
        missionInfoFrom = findViewById(R.id.missionInfoFrom);
        missionInfoTo = findViewById(R.id.missionInfoTo);
        missionInfoFromImage = findViewById(R.id.missionInfoFromImage);
        missionInfoToImage = findViewById(R.id.missionInfoToImage);
        missionInfoFromAddress = findViewById(R.id.missionInfoFromAddress);
        missionInfoToAddress = findViewById(R.id.missionInfoToAddress);
        lianxikefu = findViewById(R.id.lianxikefu);
        MainPageBatInfoCarCount = findViewById(R.id.MainPageBatInfoCarCount);
        missionInfoCarCountTitle = findViewById(R.id.missionInfoCarCountTitle);


        missionInfoAddressPhone.setOnClickListener(this);
        missionInfoFrom.setOnClickListener(this);
        missionInfoTo.setOnClickListener(this);
        lianxikefu.setOnClickListener(this);
        missionBatCarPerson.setOnClickListener(this);
        missionBatTiChe.setOnClickListener(this);
        missionBatJiaoChe.setOnClickListener(this);
        missionInfoBack.setOnClickListener(this);
        MainPageBatRecycleOpenText.setOnClickListener(this);
        MainPageBatRecycleOpenImage.setOnClickListener(this);
        MainPageBatInfoNeed.setOnClickListener(this);
        // onSuccess replaces this tag with the mention contact mobile once the detail loads.
        MainPageBatInfoNeed.setTag("10086");
    }

    /**
     * Configures the car list before getDetails, so the adapter set in the response callback lands
     * on a RecyclerView that already has its layout manager and divider.
     */
    void initContent() {
        MainPageBatRecycle.setItemAnimator(new DefaultItemAnimator());
        MainPageBatRecycle.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        MainPageBatRecycle.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        getDetails();

    }

    void getDetails() {
        // The launching Intent must carry the serialized MissionFirstSonModle under this key. Its
        // auctionId is the only request parameter.
        mainPageDetailModle = (MissionFirstSonModle) getIntent().getSerializableExtra("MissionFirstSonModle");
        HashMap<String, Object> map = new HashMap<>();
        map.put("auctionId", mainPageDetailModle.getAuctionId());
        PSBCHttpClient.getMainPageDetail(map, new HttpResultListener<MainPageDetailModle>() {
            @Override
            public void onSuccess(String msg, final MainPageDetailModle data) {
                // Stored for onClick; from here on the click branches guarded by a null check
                // become active.
                mainPageDetailModle2 = data;
                tvNoteInfo.setText(mainPageDetailModle2.getBak());
                // With an empty note, the two labels around it are hidden; a non-empty note leaves
                // them visible.
                if (TextUtils.isEmpty(mainPageDetailModle2.getBak())) {
                    textView52.setVisibility(View.GONE);
                    textView50.setVisibility(View.GONE);
                }
                // The car list is written to JSON and read back, which turns it into a list of
                // MainPageDetailSonModle.
                listSon = JsonUtils.strToMainPageDetailSonList(JsonUtils.objToStr(mainPageDetailModle2.getCarInfoList()));
                // Show only the first three cars until the list is expanded
                if (listSon.size() > 3) {
                    listSonFlag = new ArrayList<>();
                    // With five cars, for example, listSonFlag gets entries 0, 1 and 2, and the
                    // tag set below marks the list as collapsed.
                    for (int j = 0; j < 3; j++) {
                        listSonFlag.add(listSon.get(j));
                    }
                    MainPageBatRecycleOpenText.setVisibility(View.VISIBLE);
                    MainPageBatRecycleOpenImage.setVisibility(View.VISIBLE);
                    orderBatAdapter = new OrderBatAdapter(self, listSonFlag, "order", songche, tiche);
                    // The tag "open" means the list is collapsed and the next toggle click expands
                    // it.
                    MainPageBatRecycleOpenText.setTag("open");
                } else {
                    MainPageBatRecycleOpenText.setVisibility(View.GONE);
                    MainPageBatRecycleOpenImage.setVisibility(View.GONE);
                    // With three or fewer cars the full list is shown and listSonFlag stays null.
                    // The toggle controls are hidden, so the collapse branch in onClick cannot be
                    // reached.
                    orderBatAdapter = new OrderBatAdapter(self, listSon, "order", songche, tiche);
                }
                MainPageBatRecycle.setAdapter(orderBatAdapter);

                // Concatenating with an empty string shows a null value as the text null instead
                // of throwing.
                MainPageBatInfoStartCity.setText(mainPageDetailModle2.getStartCityName() + "");
                MainPageBatInfoBianHao.setText(mainPageDetailModle2.getLogisticsOrderNo() + "");
                if (mainPageDetailModle2.getExpectTime() != null) {
                    // Values containing "E" (scientific notation, such as "1.5489792E12") are
                    // expanded to whole milliseconds before TimeUtil.getTime. Other values are
                    // passed unchanged.
                    if (mainPageDetailModle2.getExpectTime().contains("E")) {
                        // For the example value, new BigDecimal("1.5489792E12").longValue() gives
                        // 1548979200000, which is passed to TimeUtil.getTime as a string.
                        MainPageBatInfoHopeTo.setText("" + TimeUtil.getTime("" + new BigDecimal(mainPageDetailModle2.getExpectTime()).longValue()));
                    } else {
                        MainPageBatInfoHopeTo.setText("" + TimeUtil.getTime(mainPageDetailModle2.getExpectTime()));
                    }
                }
                MainPageBatInfoGetAddress.setText(mainPageDetailModle2.getMentionStoreAddress() + "");
                missionInfoAddressPhone.setTag(mainPageDetailModle2.getMentionContactMobile());
                MainPageBatTopMoney.setText("￥" + df.format(mainPageDetailModle2.getPrice()));
                // The address panel opens on the mention side. The address comes from the fetched
                // detail, while the contact name and mobile come from the Intent model; the
                // missionInfoFrom click repeats these writes.
                missionInfoFromAddress.setText(mainPageDetailModle2.getMentionStoreAddress() + "");
                missionInfoToAddress.setText(mainPageDetailModle.getMentionContactName() + " " + mainPageDetailModle.getMentionContactMobile());
                // This second write replaces the tag set above. The dial button therefore starts
                // with the mobile from the Intent model, matching the contact text shown beside
                // it.
                missionInfoAddressPhone.setTag(mainPageDetailModle.getMentionContactMobile());
                MainPageBatInfoCarCount.setText(mainPageDetailModle2.getCarCount() + "台");
                // isBatch 0 hides the car count and its title; any other value leaves them
                // visible.
                if (mainPageDetailModle2.getIsBatch() == 0) {
                    MainPageBatInfoCarCount.setVisibility(View.GONE);
                    missionInfoCarCountTitle.setVisibility(View.GONE);
                }
                MainPageBatInfoNeed.setTag(mainPageDetailModle2.getMentionContactMobile());

            }

            // After an error mainPageDetailModle2 stays null. The onClick branches that read it
            // then do nothing.
            @Override
            public void onError(String code, String message) {
                showToast(message);
            }
        });

    }


    /**
     * Most branches read mainPageDetailModle2 and listSon, which are only set once getDetails has
     * succeeded. Until then those branches do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Sends the auctionId of the fetched detail to the lianxikefu request and shows the
            // returned data string, or the error message, as a toast.
            case R.id.MainPageBatInfoNeed:
                if (mainPageDetailModle2 == null) break;
                HashMap<String, Object> map = new HashMap<>();
                map.put("auctionId", mainPageDetailModle2.getAuctionId());
                PSBCHttpClient.lianxikefu(map, new HttpResultListener<String>() {
                    @Override
                    public void onSuccess(String msg, String data) {
                        showToast(data);
                    }

                    @Override
                    public void onError(String code, String message) {
                        showToast(message);
                    }
                });
                break;
            // This case and the MainPageBatRecycleOpenText case below run the same code, so a
            // change to one must be made to both. The adapter is rebuilt on each toggle rather
            // than updated.
            case R.id.MainPageBatRecycleOpenImage:
                // Tag "open" swaps in the full listSon, sets the tag to "close", and shows the
                // shouqi icon and the text 收起 (collapse). Otherwise the three-entry listSonFlag
                // comes back with the text 查看全部 (view all).
                if ("open".equals(MainPageBatRecycleOpenText.getTag())) {
                    MainPageBatRecycleOpenText.setTag("close");
                    orderBatAdapter = new OrderBatAdapter(this, listSon, "order", songche, tiche);
                    MainPageBatRecycle.setAdapter(orderBatAdapter);
                    MainPageBatRecycleOpenImage.setImageResource(R.mipmap.shouqi);
                    MainPageBatRecycleOpenText.setText("收起");
                } else {
                    MainPageBatRecycleOpenText.setText("查看全部");
                    MainPageBatRecycleOpenText.setTag("open");
                    orderBatAdapter = new OrderBatAdapter(this, listSonFlag, "order", songche, tiche);
                    MainPageBatRecycle.setAdapter(orderBatAdapter);
                    MainPageBatRecycleOpenImage.setImageResource(R.mipmap.zhankai);
                }
                break;
            // Same toggle as the image case above, so clicking either the text or the icon behaves
            // the same.
            case R.id.MainPageBatRecycleOpenText:
                if ("open".equals(MainPageBatRecycleOpenText.getTag())) {
                    MainPageBatRecycleOpenText.setTag("close");
                    orderBatAdapter = new OrderBatAdapter(this, listSon, "order", songche, tiche);
                    MainPageBatRecycle.setAdapter(orderBatAdapter);
                    MainPageBatRecycleOpenImage.setImageResource(R.mipmap.shouqi);
                    MainPageBatRecycleOpenText.setText("收起");
                } else {
                    MainPageBatRecycleOpenText.setText("查看全部");
                    MainPageBatRecycleOpenText.setTag("open");
                    orderBatAdapter = new OrderBatAdapter(this, listSonFlag, "order", songche, tiche);
                    MainPageBatRecycle.setAdapter(orderBatAdapter);
                    MainPageBatRecycleOpenImage.setImageResource(R.mipmap.zhankai);
                }
                break;
            case R.id.missionInfoBack:
                finish();
                break;
            // Same request as MainPageBatInfoNeed, but the error callback is empty, so a failure
            // shows nothing.
            case R.id.lianxikefu:
                if (mainPageDetailModle2 == null) break;
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("auctionId", mainPageDetailModle2.getAuctionId());
                PSBCHttpClient.lianxikefu(map2, new HttpResultListener<String>() {
                    @Override
                    public void onSuccess(String msg, String data) {
                        showToast(data);
                    }

                    @Override
                    public void onError(String code, String message) {


                    }
                });
                break;
            // Guarded by the Intent model rather than the fetched detail, so this works before the
            // fetch completes. Both branches start OrderCarPerson2 with the same taskId and bat
            // extras and differ only in how the Intent is built.
            case R.id.missionBatCarPerson:
                if (mainPageDetailModle != null) {
                    if (mainPageDetailModle.getIsBatch() == 1) {
                        Intent intent = new Intent(context, OrderCarPerson2.class);
                        intent.putExtra("taskId", mainPageDetailModle.getTaskId());
                        intent.putExtra("bat", "bat");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, OrderCarPerson2.class);
                        intent.putExtra("taskId", mainPageDetailModle.getTaskId());
                        intent.putExtra("bat", "bat");
                        startActivity(intent);
                    }
                }
                break;
            // Chooses the screen by the fetched isBatch: 0 opens OrderGetCar2 and any other value
            // opens OrderBatImageList2. Both get type get and the carId of the first car, so
            // listSon must hold at least one car.
            case R.id.missionBatTiChe:
                if (mainPageDetailModle2 != null) {
                    if (mainPageDetailModle2.getIsBatch() == 0) {
                        Intent intent = new Intent();
                        intent.setClass(this, OrderGetCar2.class);
                        intent.putExtra("taskId", mainPageDetailModle.getTaskId());
                        intent.putExtra("auctionId", mainPageDetailModle2.getAuctionId());
                        intent.putExtra("carId", listSon.get(0).getCarId());
                        intent.putExtra("type", "get");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, OrderBatImageList2.class);
                        intent.putExtra("taskId", mainPageDetailModle.getTaskId());
                        intent.putExtra("auctionId", mainPageDetailModle2.getAuctionId());
                        intent.putExtra("carId", listSon.get(0).getCarId());
                        intent.putExtra("type", "get");
                        startActivity(intent);
                    }
                }
                break;
            // Opens OrderGetCar2 with type set for any isBatch value, again using the first car's
            // id. The pick-up branch above passes type get to the same screen.
            case R.id.missionBatJiaoChe:
                if (mainPageDetailModle2 == null) break;
                Intent intent = new Intent();
                intent.setClass(this, OrderGetCar2.class);
                intent.putExtra("taskId", mainPageDetailModle.getTaskId());
                intent.putExtra("type", "set");
                intent.putExtra("carId", listSon.get(0).getCarId());
                intent.putExtra("auctionId", mainPageDetailModle2.getAuctionId());
                startActivity(intent);
                break;
            // ACTION_DIAL opens the dialer with the number from this view's tag, which the address
            // tabs keep in step with the shown contact. The user still has to place the call.
            case R.id.missionInfoAddressPhone:
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + missionInfoAddressPhone.getTag()));
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
            // Selects the mention side: highlights this tab, shows its marker, and restores the
            // same address, contact and dial number that onSuccess set.
            case R.id.missionInfoFrom:
                if (mainPageDetailModle2 == null) break;
                missionInfoFrom.setTextColor(Color.parseColor("#0AB4FF"));
                missionInfoTo.setTextColor(Color.parseColor("#333333"));
                missionInfoToImage.setVisibility(View.INVISIBLE);
                missionInfoFromImage.setVisibility(View.VISIBLE);
                missionInfoFromAddress.setText(mainPageDetailModle2.getMentionStoreAddress() + "");
                missionInfoToAddress.setText(mainPageDetailModle.getMentionContactName() + " " + mainPageDetailModle.getMentionContactMobile());
                missionInfoAddressPhone.setTag(mainPageDetailModle.getMentionContactMobile());
                break;
            // Selects the settle side. The address comes from the fetched detail, the contact name
            // and mobile come from the Intent model, and the dial tag moves to the settle contact
            // mobile.
            case R.id.missionInfoTo:
                if (mainPageDetailModle2 == null) break;
                missionInfoFrom.setTextColor(Color.parseColor("#333333"));
                missionInfoTo.setTextColor(Color.parseColor("#0AB4FF"));
                missionInfoFromAddress.setText(mainPageDetailModle2.getSettleStoreAddress() + "");
                missionInfoToAddress.setText(mainPageDetailModle.getSettleContactName() + " " + mainPageDetailModle.getSettleContactMobile());
                missionInfoToImage.setVisibility(View.VISIBLE);
                missionInfoFromImage.setVisibility(View.INVISIBLE);
                missionInfoAddressPhone.setTag(mainPageDetailModle.getSettleContactMobile());
                break;

        }
    }

}
