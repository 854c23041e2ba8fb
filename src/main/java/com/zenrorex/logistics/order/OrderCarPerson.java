/*
 * Lets the user choose and submit the people assigned to one task, whose id comes from the taskId
 * intent extra. initView wires the views and calls getContent, which fills three shared lists from
 * the server. The top buttons switch between two modes that share the upper RecyclerView: one
 * shows listGet together with the lower listBan list, the other shows listDaiJia alone. Add and
 * edit actions open MyPersonalCarInfoActivity for a result, and onActivityResult writes the chosen
 * person into the list matched by the request code. Adapters report deletions and edit requests
 * back through notice, and after each change the add rows and the commit button are recomputed
 * from list sizes and the current mode.
 */
package com.zenrorex.logistics.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.OrderCarPersonBanModle;
import com.zenrorex.logistics.model.OrderCarPersonGetModle;
import com.zenrorex.logistics.model.OrderCarPersonModle;
import com.zenrorex.logistics.model.OrderCarPersonSetModle;
import com.zenrorex.logistics.model.PersonCarInfoModle;
import com.zenrorex.logistics.model.WeiHuCheRenInfo;
import com.zenrorex.logistics.order.adapter.OrderCarPersonBanAdapter;
import com.zenrorex.logistics.order.adapter.OrderCarPersonGetAdapter;
import com.zenrorex.logistics.personal.MyPersonalCarInfoActivity;
import com.zenrorex.logistics.utils.JsonUtils;
import com.zenrorex.logistics.utils.Whole;
import com.zenrorex.logistics.view.FullyLinearLayoutManager;
import com.zenrorex.logistics.view.NoticeInterface;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The current mode is kept in the tags of the two top buttons, not in a field: carPersonTopButton1
 * tagged "1" means the mode that uses listGet and listBan, and any other tag means the mode that
 * uses listDaiJia. Every visibility decision and the commit request read that tag, so the tags
 * must be swapped whenever the mode changes.
 */
public class OrderCarPerson extends BaseActivity implements View.OnClickListener,NoticeInterface {

    Activity context;
    ImageView carPersonBack;
    Button carPersonTopButton1,carPersonTopButton2;
    RecyclerView carPersonGetCarList;
    TextView carPersonGetCarAdd,carPersonBanCheAdd,carPersonBanCheText,carPersonTilte1,carPersonGetCarAddText;
    RecyclerView carPersonBanCheList;
    Button carPersonCommit;

    /**
     * bancheText and bancheImage are shown in the listGet mode and made INVISIBLE in the
     * listDaiJia mode, so they keep their space in the layout.
     */
    ImageView bancheImage,carPersonGetCarAddImage,carPersonBanCheAddImage;
    TextView bancheText;

    /**
     * Points at this activity; each adapter receives it so its rows can call notice with an action
     * key.
     */
    NoticeInterface noticeInterface;
    /**
     * Each RecyclerView gets its own manager, because a layout manager can be attached to only one
     * RecyclerView at a time.
     */
    FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(this);
    FullyLinearLayoutManager mLayoutManager1 = new FullyLinearLayoutManager(this);
    /**
     * Public and static, so the lists are shared class-wide. onCreate replaces them with new empty
     * lists, which means a second instance of this screen starts from empty lists as well. Every
     * add path in this class clears listGet and listDaiJia before adding, so each holds at most
     * one person.
     */
    public static ArrayList<OrderCarPersonGetModle> listGet,listDaiJia;
    /**
     * Lower-list people. Unlike the other two lists it is appended to, request 5002 refuses an id
     * already present, and commit sends only its first entry.
     */
    public static ArrayList<OrderCarPersonBanModle> listBan;
    /**
     * Reassigned on every mode change, so it is bound to listGet (type 1) or listDaiJia (type 2),
     * depending on which path built it last.
     */
    OrderCarPersonGetAdapter orderCarPersonGetAdapter;
    OrderCarPersonBanAdapter orderCarPersonBanAdapter;
    CommonInterface commonInterface;
    /**
     * The task id defaults to 1 when the extra is absent. It is sent with both the load and the
     * commit, and a successful commit overwrites it with the returned id just before finish.
     */
    int taskIDD;
    /**
     * Last values parsed by getContent. A part the server omits leaves its field as it was, null
     * on first load, and a null get or driver model is not put into its list.
     */
    OrderCarPersonSetModle orderCarPersonSetModle;
    OrderCarPersonGetModle orderCarPersonGetModle,orderCarPersonGetModleDD;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.car_person_info);
        // Both interface fields point to this activity; noticeInterface is the one handed to the
        // adapters.
        noticeInterface = this;
        commonInterface = this;
        context = this;
        taskIDD = getIntent().getIntExtra("taskId",1);
        // Written through this, but the fields are static, so these lines replace the class-wide
        // lists. They must exist before initView runs, because getContent and every click handler
        // read their sizes.
        this.listGet = new ArrayList<OrderCarPersonGetModle>();
        this.listBan = new ArrayList<OrderCarPersonBanModle>();
        this.listDaiJia = new ArrayList<OrderCarPersonGetModle>();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void initView(){
        carPersonBack = (ImageView)findViewById(R.id.carPersonBack);
        carPersonTopButton1 = (Button)findViewById(R.id.carPersonTopButton1);
        carPersonTopButton2 = (Button)findViewById(R.id.carPersonTopButton2);
        carPersonGetCarList = (RecyclerView)findViewById(R.id.carPersonGetCarList);
        carPersonGetCarAdd = (TextView)findViewById(R.id.carPersonGetCarAdd);
        carPersonGetCarAddImage = (ImageView) findViewById(R.id.carPersonGetCarAddImage);
        carPersonGetCarAddText = (TextView)findViewById(R.id.carPersonGetCarAddText);
        carPersonBanCheList = (RecyclerView)findViewById(R.id.carPersonBanCheList);
        carPersonBanCheAdd = (TextView)findViewById(R.id.carPersonBanCheAdd);
        carPersonBanCheAddImage = (ImageView) findViewById(R.id.carPersonBanCheAddImage);
        carPersonBanCheText = (TextView)findViewById(R.id.carPersonBanCheText);
        carPersonCommit = (Button)findViewById(R.id.carPersonCommit);
        carPersonTilte1 = (TextView)findViewById(R.id.carPersonTilte1);
        bancheText = (TextView)findViewById(R.id.bancheText);
        bancheImage = (ImageView) findViewById(R.id.bancheImage);

        carPersonGetCarAdd.setOnClickListener(this);
        carPersonBack.setOnClickListener(this);
        carPersonBanCheAdd.setOnClickListener(this);
        carPersonCommit.setOnClickListener(this);
        carPersonTopButton1.setOnClickListener(this);
        carPersonTopButton2.setOnClickListener(this);

        // These starting tags select the listGet mode. From here on the tags, not the button
        // colors, decide each mode check.
        carPersonTopButton1.setTag("1");
        carPersonTopButton2.setTag("2");

        carPersonGetCarList.setItemAnimator(new DefaultItemAnimator());
        carPersonBanCheList.setItemAnimator(new DefaultItemAnimator());

        // The orientation is set after attaching; both lists scroll vertically.
        carPersonGetCarList.setLayoutManager(mLayoutManager);
        carPersonBanCheList.setLayoutManager(mLayoutManager1);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);

        carPersonGetCarList.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        carPersonBanCheList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Any non-null "bat" extra hides commit. INVISIBLE keeps the button's layout space, and no
        // later code makes it visible again, although its alpha and clickability still change.
        if(getIntent().getStringExtra("bat")!=null){
            carPersonCommit.setVisibility(View.INVISIBLE);
        }

        // Runs last because its callback sets adapters and visibility on the views bound above,
        // and needs the listeners and layout managers already in place.
        getContent();
    }

    /**
     * Loads the persons already assigned to taskIDD and rebuilds the lists and adapters. onError
     * shows the message and disables the commit button.
     */
    void getContent(){
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("taskId", taskIDD);
        // The lists are filled only when the listener fires, so until then the screen shows the
        // layout's empty state and commit stays as inflated.
        PSBCHttpClient.carPersonList(map, new HttpResultListener<OrderCarPersonModle>() {

            @Override
            public void onSuccess(String msg, OrderCarPersonModle data) {
                // The three parts of the response are turned into concrete models by serializing
                // each one to a JSON string and parsing it back with JsonUtils.
                OrderCarPersonModle<List<OrderCarPersonBanModle>> model = data;
                if(model.getSettleCar() != null){
                    orderCarPersonSetModle = JsonUtils.strToOrderCarPersonSet(JsonUtils.objToStr(model.getSettleCar()));
                }
                if(model.getMentionCar() != null){
                    orderCarPersonGetModle = JsonUtils.strToOrderCarPersonGet(JsonUtils.objToStr(model.getMentionCar()));
                }
                if(model.getDriverCar() != null){
                    orderCarPersonGetModleDD = JsonUtils.strToOrderCarPersonGet(JsonUtils.objToStr(model.getDriverCar()));
                }
                // A parsed person replaces the list's content, so the list keeps exactly one
                // entry. When the part is absent the list is left untouched, which after onCreate
                // means empty.
                if(orderCarPersonGetModle!=null){
                    listGet.clear();
                    listGet.add(orderCarPersonGetModle);
                }
                if(orderCarPersonGetModleDD != null){
                    listDaiJia.clear();
                    listDaiJia.add(orderCarPersonGetModleDD);
                }

                // The settlement person is copied field by field into the ban model that the lower
                // list renders. It is appended, and since onCreate starts listBan empty, it
                // becomes entry 0, the one commit sends as settleUserId.
                if(orderCarPersonSetModle != null){
                    OrderCarPersonBanModle orderCarPersonBanModle = new OrderCarPersonBanModle();
                    orderCarPersonBanModle.setLogisticsUserId(orderCarPersonSetModle.getLogisticsUserId());
                    orderCarPersonBanModle.setLogisticsUserName(orderCarPersonSetModle.getLogisticsUserName());
                    orderCarPersonBanModle.setMobile(orderCarPersonSetModle.getMobile());
                    orderCarPersonBanModle.setIdentification(orderCarPersonSetModle.getIdentification());

                    listBan.add(orderCarPersonBanModle);
                }
                // The lower add row is hidden as soon as listBan has any entry, so this screen
                // offers only one lower-list person through that row.
                if(listBan.size()>0){
                    carPersonBanCheAdd.setVisibility(View.GONE);
                    carPersonBanCheAddImage.setVisibility(View.GONE);
                    carPersonBanCheText.setVisibility(View.GONE);
                }
                // Commit rule for the listGet mode: enabled when either listGet or listBan is
                // non-empty. Example: no mentionCar but a settleCar gives sizes 0 and 1, so commit
                // gets alpha 1 and becomes clickable.
                if(carPersonTopButton1.getTag().equals("1")){
                    if(listGet.size()>0 || listBan.size() > 0){
                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha(1);
                        carPersonCommit.setClickable(true);
                    }else{
                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha((float) 0.5);
                        carPersonCommit.setClickable(false);
                    }
                }else{
                    // In the listDaiJia mode, only a listDaiJia person enables commit; listBan is
                    // ignored.
                    if(listDaiJia.size()>0){
                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha(1);
                        carPersonCommit.setClickable(true);
                    }else{
                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha((float) 0.5);
                        carPersonCommit.setClickable(false);
                    }
                }
                // The upper add row is hidden only when the list for the current mode already has
                // a person. Otherwise it keeps its layout state.
                if(carPersonTopButton1.getTag().equals("1")){
                    if(listGet.size()>0 ){
                        carPersonGetCarAdd.setVisibility(View.GONE);
                        carPersonGetCarAddImage.setVisibility(View.GONE);
                        carPersonGetCarAddText.setVisibility(View.GONE);
                    }
                }else{
                    if(listDaiJia.size()>0){
                        carPersonGetCarAdd.setVisibility(View.GONE);
                        carPersonGetCarAddImage.setVisibility(View.GONE);
                        carPersonGetCarAddText.setVisibility(View.GONE);
                    }
                }

                // The upper adapter is built on listGet with type 1 first. The DRIVER branch below
                // replaces it with one built on listDaiJia.
                orderCarPersonGetAdapter = new OrderCarPersonGetAdapter(self,listGet,noticeInterface,1);
                orderCarPersonBanAdapter = new OrderCarPersonBanAdapter(self,listBan,noticeInterface);

                carPersonGetCarList.setAdapter(orderCarPersonGetAdapter);
                carPersonBanCheList.setAdapter(orderCarPersonBanAdapter);

                // DRAY keeps the listGet mode and locks both toggles. DRIVER locks them too and
                // repeats what tapping carPersonTopButton2 does. Any other value leaves both
                // buttons usable. setClickable(false) after setOnClickListener makes the buttons
                // ignore taps while still drawing them.
                if(model.getTransportMode().equals("DRAY")){
                    carPersonTopButton1.setClickable(false);
                    carPersonTopButton2.setClickable(false);
                }else if(model.getTransportMode().equals("DRIVER")){
                    carPersonTopButton1.setClickable(false);
                    carPersonTopButton2.setClickable(false);
                    carPersonTilte1.setText("代驾信息");

                    carPersonBanCheList.setVisibility(View.GONE);
                    carPersonBanCheAdd.setVisibility(View.GONE);
                    carPersonBanCheAddImage.setVisibility(View.GONE);
                    carPersonBanCheText.setVisibility(View.GONE);

                    // Swapping the tags switches the mode, so every later check treats the screen
                    // as the listDaiJia mode.
                    carPersonTopButton1.setTag("2");
                    carPersonTopButton2.setTag("1");
                    carPersonTopButton2.setTextColor(Color.parseColor("#FFFFFF"));
                    carPersonTopButton2.setBackgroundResource(R.drawable.button_circle2);
                    carPersonTopButton1.setTextColor(Color.parseColor("#333333"));
                    carPersonTopButton1.setBackgroundColor(Color.parseColor("#FFFFFF"));

                    bancheText.setVisibility(View.INVISIBLE);
                    bancheImage.setVisibility(View.INVISIBLE);

                    // The add row shows only while no driver has been loaded, because listDaiJia
                    // holds at most one person.
                    if(listDaiJia.size() == 0){
                        carPersonGetCarAdd.setVisibility(View.VISIBLE);
                        carPersonGetCarAddImage.setVisibility(View.VISIBLE);
                        carPersonGetCarAddText.setVisibility(View.VISIBLE);
                    }else{
                        carPersonGetCarAdd.setVisibility(View.GONE);
                        carPersonGetCarAddImage.setVisibility(View.GONE);
                        carPersonGetCarAddText.setVisibility(View.GONE);
                    }

                    if(listDaiJia.size()>0){
                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha(1);
                        carPersonCommit.setClickable(true);
                    }else{
                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha((float) 0.5);
                        carPersonCommit.setClickable(false);
                    }

                    // Rebinding the upper list to listDaiJia with type 2 makes its row actions
                    // belong to the driver list.
                    orderCarPersonGetAdapter = new OrderCarPersonGetAdapter(self,listDaiJia,noticeInterface,2);

                    carPersonGetCarList.setAdapter(orderCarPersonGetAdapter);
                }
            }

            @Override
            public void onError(String ret, String msg) {
                showToast(msg);
                carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                carPersonCommit.setAlpha((float) 0.5);
                carPersonCommit.setClickable(false);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        // One listener serves every registered view and dispatches by view id.
        switch (v.getId()){
            case R.id.carPersonTopButton1:
                // Switches to the listGet mode: the tags go back to 1 and 2, the lower list is
                // shown with its add row only while listBan is empty, and the upper list is
                // rebound to listGet.
                carPersonTilte1.setText("上门提车");
                carPersonTopButton1.setTag("1");
                carPersonTopButton2.setTag("2");

                carPersonBanCheList.setVisibility(View.VISIBLE);
                carPersonBanCheAdd.setVisibility(listBan.size() > 0 ? View.GONE : View.VISIBLE);
                carPersonBanCheAddImage.setVisibility(listBan.size() > 0 ? View.GONE : View.VISIBLE);
                carPersonBanCheText.setVisibility(listBan.size() > 0 ? View.GONE : View.VISIBLE);

                carPersonTopButton1.setTextColor(Color.parseColor("#FFFFFF"));
                carPersonTopButton1.setBackgroundResource(R.drawable.button_circle2);
                carPersonTopButton2.setTextColor(Color.parseColor("#333333"));
                carPersonTopButton2.setBackgroundColor(Color.parseColor("#FFFFFF"));

                bancheText.setVisibility(View.VISIBLE);
                bancheImage.setVisibility(View.VISIBLE);

                if(listGet.size() > 0){
                    carPersonGetCarAdd.setVisibility(View.GONE);
                    carPersonGetCarAddImage.setVisibility(View.GONE);
                    carPersonGetCarAddText.setVisibility(View.GONE);
                }else{
                    carPersonGetCarAdd.setVisibility(View.VISIBLE);
                    carPersonGetCarAddImage.setVisibility(View.VISIBLE);
                    carPersonGetCarAddText.setVisibility(View.VISIBLE);
                }
                // Same commit rule as in getContent, recomputed because the mode just changed.
                if(listGet.size()>0 || listBan.size() > 0){
                    carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                    carPersonCommit.setAlpha(1);
                    carPersonCommit.setClickable(true);
                }else{
                    carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                    carPersonCommit.setAlpha((float) 0.5);
                    carPersonCommit.setClickable(false);
                }
                // A new adapter is needed on each switch because the upper RecyclerView shows a
                // different list in each mode.
                orderCarPersonGetAdapter = new OrderCarPersonGetAdapter(this,listGet,noticeInterface,1);
                carPersonGetCarList.setAdapter(orderCarPersonGetAdapter);
                break;
            case R.id.carPersonTopButton2:
                // Switches to the listDaiJia mode: the lower list and its add row are removed from
                // the layout with GONE, and the tags are swapped so the mode checks see mode 2.
                carPersonTilte1.setText("代驾信息");
                carPersonBanCheList.setVisibility(View.GONE);
                carPersonBanCheAdd.setVisibility(View.GONE);
                carPersonBanCheAddImage.setVisibility(View.GONE);
                carPersonBanCheText.setVisibility(View.GONE);

                carPersonTopButton1.setTag("2");
                carPersonTopButton2.setTag("1");
                carPersonTopButton2.setTextColor(Color.parseColor("#FFFFFF"));
                carPersonTopButton2.setBackgroundResource(R.drawable.button_circle2);
                carPersonTopButton1.setTextColor(Color.parseColor("#333333"));
                carPersonTopButton1.setBackgroundColor(Color.parseColor("#FFFFFF"));

                bancheText.setVisibility(View.INVISIBLE);
                bancheImage.setVisibility(View.INVISIBLE);

                // Sizes are never negative, so <= 0 means the list is empty.
                if(listDaiJia.size() <= 0){
                    carPersonGetCarAdd.setVisibility(View.VISIBLE);
                    carPersonGetCarAddImage.setVisibility(View.VISIBLE);
                    carPersonGetCarAddText.setVisibility(View.VISIBLE);
                }else{
                    carPersonGetCarAdd.setVisibility(View.GONE);
                    carPersonGetCarAddImage.setVisibility(View.GONE);
                    carPersonGetCarAddText.setVisibility(View.GONE);
                }
                if(listDaiJia.size()>0){
                    carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                    carPersonCommit.setAlpha(1);
                    carPersonCommit.setClickable(true);
                }else{
                    carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                    carPersonCommit.setAlpha((float) 0.5);
                    carPersonCommit.setClickable(false);
                }
                orderCarPersonGetAdapter = new OrderCarPersonGetAdapter(this,listDaiJia,noticeInterface,2);
                carPersonGetCarList.setAdapter(orderCarPersonGetAdapter);
                break;
            case R.id.carPersonBack:
                // Sets Whole.isfrush to "YES" and closes the screen without sending anything.
                Whole.isfrush="YES";
                finish();
                break;
            case R.id.carPersonGetCarAdd:
                // Both modes open the same picker with the same extras. Only the request code
                // differs, 5001 for listGet and 50011 for listDaiJia, and onActivityResult uses it
                // to pick the list to fill.
                if(carPersonTopButton1.getTag().equals("1")){
                    Intent intent = new Intent(OrderCarPerson.this, MyPersonalCarInfoActivity.class);
                    intent.putExtra("type", "driver");
                    intent.putExtra("postion", "");
                    intent.putExtra("flag", "1");
                    startActivityForResult(intent,5001);
                }else{
                    Intent intent = new Intent(OrderCarPerson.this, MyPersonalCarInfoActivity.class);
                    intent.putExtra("type", "driver");
                    intent.putExtra("postion", "");
                    intent.putExtra("flag", "1");
                    startActivityForResult(intent,50011);
                }
                break;
            case R.id.carPersonBanCheAdd:
                // Request code 5002 makes onActivityResult append the chosen person to listBan.
                Intent intent = new Intent(OrderCarPerson.this, MyPersonalCarInfoActivity.class);
                intent.putExtra("type", "driver");
                intent.putExtra("postion", "");
                intent.putExtra("flag", "1");
                startActivityForResult(intent,5002);
                break;
            case R.id.carPersonGiveCarAdd:
                // Request code 5003 sends the picker's answer to its own branch in
                // onActivityResult.
                Intent intent11 = new Intent(OrderCarPerson.this, MyPersonalCarInfoActivity.class);
                intent11.putExtra("type", "driver");
                intent11.putExtra("postion", "");
                intent11.putExtra("flag", "1");
                startActivityForResult(intent11,5003);
                break;
            case R.id.carPersonCommit:
                // The request is built in a LinkedHashMap, which keeps keys in insertion order.
                LinkedHashMap<String,Object> linkedHashMap = new LinkedHashMap<String,Object>();
                if(carPersonTopButton1.getTag().equals("1")){
                    // Each pass writes the same key, so the last listGet person wins; with the
                    // single-entry listGet this class keeps, that is its only person. An empty
                    // listGet sends no mentionUserId at all.
                    for(OrderCarPersonGetModle model:listGet){
                        linkedHashMap.put("mentionUserId",model.getLogisticsUserId());
                    }
                    linkedHashMap.put("type", 1);
                    // settleUserId comes from the first lower-list person only, and is omitted
                    // when listBan is empty.
                    if(listBan!=null&&listBan.size()>0){
                        linkedHashMap.put("settleUserId", listBan.get(0).getLogisticsUserId());
                    }
                    linkedHashMap.put("taskId", taskIDD);
                    // The dialog stays up until a callback runs; both callbacks hide it.
                    showDialog("");
                    PSBCHttpClient.orderCarPersonInfo(linkedHashMap, new HttpResultListener<WeiHuCheRenInfo>() {
                        @Override
                        public void onSuccess(String msg, WeiHuCheRenInfo data) {
                            hideDialog();
                            WeiHuCheRenInfo weiHuCheRenInfo = data;
                            // The returned task id replaces taskIDD, then the screen closes.
                            taskIDD = weiHuCheRenInfo.getTaskId();
                            finish();
                        }

                        @Override
                        public void onError(String ret, String msg) {
                            hideDialog();
                            // On failure the screen stays open with its lists intact, so the user
                            // can retry.
                            showToast(msg);
                        }
                    });
                }else {
                    // The listDaiJia mode sends type 2 with driveUserId and no mention or settle
                    // ids.
                    linkedHashMap.put("type",2);
                    linkedHashMap.put("taskId",taskIDD);
                    if(listDaiJia != null){
                        // Without a listDaiJia person no request is made and a toast reports the
                        // missing information.
                        if(listDaiJia.size()>0){
                            linkedHashMap.put("driveUserId",listDaiJia.get(0).getLogisticsUserId());
                            showDialog("");
                            PSBCHttpClient.orderCarPersonInfo(linkedHashMap, new HttpResultListener<WeiHuCheRenInfo>() {
                                @Override
                                public void onSuccess(String msg, WeiHuCheRenInfo data) {
                                    hideDialog();
                                    WeiHuCheRenInfo weiHuCheRenInfo = data;
                                    taskIDD = weiHuCheRenInfo.getTaskId();
                                    finish();
                                }

                                @Override
                                public void onError(String ret, String msg) {
                                    hideDialog();
                                    showToast(msg);
                                }
                            });
                        }else{
                            showToast("代驾信息不完善");
                        }
                    }else{
                        showToast("代驾信息完善");
                    }
                }
                break;
        }
    }

    @Override
    public void notice(String moth, String fileName) {
        // Adapters call this with an action key in moth and, for edit keys, the row position as a
        // string in fileName. Delete keys only refresh the UI from the current list sizes. Edit
        // keys open the picker with that position and a request code that tells onActivityResult
        // which list and row to write.
        switch (moth){
            // delete1 redraws the upper list, shows its add row, and recomputes commit. Example in
            // the listGet mode: sizes 0 and 1 after the delete leave commit enabled and keep the
            // lower add row hidden.
            case "delete1":
                orderCarPersonGetAdapter.notifyDataSetChanged();
                carPersonGetCarAdd.setVisibility(View.VISIBLE);
                carPersonGetCarAddImage.setVisibility(View.VISIBLE);
                carPersonGetCarAddText.setVisibility(View.VISIBLE);
                if(carPersonTopButton1.getTag().equals("1")){
                    if(listGet.size()>0 || listBan.size() > 0){
                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha(1);
                        carPersonCommit.setClickable(true);
                    }else{
                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha((float) 0.5);
                        carPersonCommit.setClickable(false);
                    }
                    // These restore the add rows only for lists that are now empty.
                    if(listGet.size()<=0 ){
                        carPersonGetCarAdd.setVisibility(View.VISIBLE);
                        carPersonGetCarAddImage.setVisibility(View.VISIBLE);
                        carPersonGetCarAddText.setVisibility(View.VISIBLE);
                    }
                    if(listBan.size()<=0){
                        carPersonBanCheAdd.setVisibility(View.VISIBLE);
                        carPersonBanCheAddImage.setVisibility(View.VISIBLE);
                        carPersonBanCheText.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(listDaiJia.size()>0){
                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha((float) 1);
                        carPersonCommit.setClickable(true);
                    }else{
                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha((float) 0.5);
                        carPersonCommit.setClickable(false);
                    }
                }
                break;
            case "modifyT1":
                // modifyT1 uses code 7001, which rewrites the listGet row at this position.
                Intent intent = new Intent();
                intent.setClass(this,MyPersonalCarInfoActivity.class);
                intent.putExtra("type", "modifyT");
                intent.putExtra("postion", fileName);
                intent.putExtra("flag", "1");

                startActivityForResult(intent,7001);
                break;
            case "modifyT2":
                // modifyT2 uses code 6001, which rewrites the person fields of the listBan row at
                // this position.
                Intent intent1 = new Intent();
                intent1.setClass(this,MyPersonalCarInfoActivity.class);
                intent1.putExtra("type", "modifyT");
                intent1.putExtra("postion", fileName);
                intent1.putExtra("flag", "1");
                startActivityForResult(intent1,6001);
                break;
            case "delete2":
                // delete2 redraws the lower list, then applies the same commit and add-row rules
                // as delete1 without first forcing the upper add row visible.
                orderCarPersonBanAdapter.notifyDataSetChanged();
                if(carPersonTopButton1.getTag().equals("1")){
                    if(listGet.size()>0 || listBan.size() > 0){
                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha(1);
                        carPersonCommit.setClickable(true);
                    }else{
                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha((float) 0.5);
                        carPersonCommit.setClickable(false);
                    }
                    if(listGet.size()<=0){
                        carPersonGetCarAdd.setVisibility(View.VISIBLE);
                        carPersonGetCarAddImage.setVisibility(View.VISIBLE);
                        carPersonGetCarAddText.setVisibility(View.VISIBLE);
                    }
                    if(listBan.size()<=0){
                        carPersonBanCheAdd.setVisibility(View.VISIBLE);
                        carPersonBanCheAddImage.setVisibility(View.VISIBLE);
                        carPersonBanCheText.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(listDaiJia.size()>0){
                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha((float) 1);
                        carPersonCommit.setClickable(true);
                    }else{
                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha((float) 0.5);
                        carPersonCommit.setClickable(false);
                    }
                }
                break;
            case "delete3":
                // delete3 refreshes only the commit state; it neither redraws a list nor touches
                // the add rows.
                if(carPersonTopButton1.getTag().equals("1")){
                    if(listGet.size()>0 || listBan.size() > 0){
                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha(1);
                        carPersonCommit.setClickable(true);
                    }else{
                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha((float) 0.5);
                        carPersonCommit.setClickable(false);
                    }
                }else{
                    if(listDaiJia.size()>0){
                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha((float) 1);
                        carPersonCommit.setClickable(true);
                    }else{
                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha((float) 0.5);
                        carPersonCommit.setClickable(false);
                    }
                }
                break;
                case "modifyT3":
                    // modifyT3 uses code 8001.
                    Intent intent2 = new Intent();
                    intent2.setClass(this,MyPersonalCarInfoActivity.class);
                    intent2.putExtra("type", "modifyT");
                    intent2.putExtra("postion", fileName);
                    intent2.putExtra("flag", "1");
                    startActivityForResult(intent2,8001);
                    break;
            case "modifyB":
                // modifyB passes flag "2" and uses code 6002, which writes the plate and car id
                // onto the listBan row instead of the person fields.
                Intent in = new Intent();
                in.setClass(this,MyPersonalCarInfoActivity.class);
                in.putExtra("type", "modifyB");
                in.putExtra("postion", fileName);
                in.putExtra("flag", "2");
                startActivityForResult(in,6002);
                break;
                case "delete11":
                    // delete11 redraws the upper list and shows its add row. In the listDaiJia
                    // mode it recomputes commit from listDaiJia and shows the add row again when
                    // that list is empty.
                    orderCarPersonGetAdapter.notifyDataSetChanged();
                    carPersonGetCarAdd.setVisibility(View.VISIBLE);
                    carPersonGetCarAddImage.setVisibility(View.VISIBLE);
                    carPersonGetCarAddText.setVisibility(View.VISIBLE);
                    if(carPersonTopButton1.getTag().equals("1")){
                        if(listGet.size()>0 || listBan.size() > 0){
                            carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                            carPersonCommit.setAlpha(1);
                            carPersonCommit.setClickable(true);
                        }else{
                            carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                            carPersonCommit.setAlpha((float) 0.5);
                            carPersonCommit.setClickable(false);
                        }
                    }else{
                        if(listDaiJia.size()>0){
                            carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                            carPersonCommit.setAlpha((float) 1);
                            carPersonCommit.setClickable(true);
                        }else{
                            carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                            carPersonCommit.setAlpha((float) 0.5);
                            carPersonCommit.setClickable(false);
                        }
                        if(listDaiJia.size()<=0){
                            carPersonGetCarAdd.setVisibility(View.VISIBLE);
                            carPersonGetCarAddImage.setVisibility(View.VISIBLE);
                            carPersonGetCarAddText.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            case  "modifyT11":
                // modifyT11 uses code 711, which rewrites the listDaiJia row at this position.
                Intent in1 = new Intent();
                in1.setClass(this,MyPersonalCarInfoActivity.class);
                in1.putExtra("type", "modifyT");
                in1.putExtra("postion", fileName);
                in1.putExtra("flag", "1");
                startActivityForResult(in1,711);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is chosen by request code alone, and resultCode plays no part. A null intent
        // returns here, so nothing changes, not even the visibility and commit refresh at the end.
        if(data == null)return ;
        if(requestCode == 5001){
            listGet.clear();
            OrderCarPersonGetModle orderCarPersonGetModle = new OrderCarPersonGetModle();
            // The picker's choice must arrive as a Serializable PersonCarInfoModle in a Bundle
            // extra named "bundle"; getBundleExtra returns null when that extra is missing.
            Bundle bundle = data.getBundleExtra("bundle");
            PersonCarInfoModle personCarInfoModle = (PersonCarInfoModle) bundle.getSerializable("PersonCarInfoModle");
            orderCarPersonGetModle.setLogisticsUserId(personCarInfoModle.getId());
            orderCarPersonGetModle.setLogisticsUserName(personCarInfoModle.getName());
            orderCarPersonGetModle.setMobile(personCarInfoModle.getPhone());
            // TextUtils.isEmpty is true for both null and "", so a missing card is stored as ""
            // rather than null.
            if(TextUtils.isEmpty(personCarInfoModle.getCard())){
                orderCarPersonGetModle.setIdentification("");
            }else{
                orderCarPersonGetModle.setIdentification(personCarInfoModle.getCard());
            }
            listGet.add(orderCarPersonGetModle);
            // The adapter is null only before getContent has built one; otherwise the existing
            // adapter is told its data changed.
            if(orderCarPersonGetAdapter==null){
                orderCarPersonGetAdapter = new OrderCarPersonGetAdapter(this,listGet,noticeInterface,1);
                carPersonGetCarList.setAdapter(orderCarPersonGetAdapter);
            }else{
                orderCarPersonGetAdapter.notifyDataSetChanged();
            }

            if(listGet.size()>0){
                carPersonGetCarAdd.setVisibility(View.GONE);
                carPersonGetCarAddImage.setVisibility(View.GONE);
                carPersonGetCarAddText.setVisibility(View.GONE);

            }
        }else if(requestCode == 50011){
            // Same steps as 5001, but into listDaiJia, and a first adapter is built with type 2.
            listDaiJia.clear();
            OrderCarPersonGetModle orderCarPersonGetModle = new OrderCarPersonGetModle();
            Bundle bundle = data.getBundleExtra("bundle");
            PersonCarInfoModle personCarInfoModle = (PersonCarInfoModle) bundle.getSerializable("PersonCarInfoModle");
            orderCarPersonGetModle.setLogisticsUserId(personCarInfoModle.getId());
            orderCarPersonGetModle.setLogisticsUserName(personCarInfoModle.getName());
            orderCarPersonGetModle.setMobile(personCarInfoModle.getPhone());
            if(TextUtils.isEmpty(personCarInfoModle.getCard())){
                orderCarPersonGetModle.setIdentification("");
            }else{
                orderCarPersonGetModle.setIdentification(personCarInfoModle.getCard());
            }
            listDaiJia.add(orderCarPersonGetModle);
            if(orderCarPersonGetAdapter==null){
                orderCarPersonGetAdapter = new OrderCarPersonGetAdapter(this,listDaiJia,noticeInterface,2);
                carPersonGetCarList.setAdapter(orderCarPersonGetAdapter);
            }else{
                orderCarPersonGetAdapter.notifyDataSetChanged();
            }

        } else if(requestCode == 5003){
            OrderCarPersonSetModle orderCarPersonSetModle = new OrderCarPersonSetModle();
            Bundle bundle = data.getBundleExtra("bundle");
            PersonCarInfoModle personCarInfoModle = (PersonCarInfoModle) bundle.getSerializable("PersonCarInfoModle");
            orderCarPersonSetModle.setLogisticsUserId(personCarInfoModle.getId());
            orderCarPersonSetModle.setLogisticsUserName(personCarInfoModle.getName());
            orderCarPersonSetModle.setMobile(personCarInfoModle.getPhone());
            if(TextUtils.isEmpty(personCarInfoModle.getCard())){
                orderCarPersonSetModle.setIdentification("");
            }else{
                orderCarPersonSetModle.setIdentification(personCarInfoModle.getCard());
            }
        }else if(requestCode == 5002){
            OrderCarPersonBanModle orderCarPersonBanModle = new OrderCarPersonBanModle();
            Bundle bundle = data.getBundleExtra("bundle");
            PersonCarInfoModle personCarInfoModle = (PersonCarInfoModle) bundle.getSerializable("PersonCarInfoModle");
            orderCarPersonBanModle.setLogisticsUserId(personCarInfoModle.getId());
            orderCarPersonBanModle.setLogisticsUserName(personCarInfoModle.getName());
            orderCarPersonBanModle.setMobile(personCarInfoModle.getPhone());
            if(!TextUtils.isEmpty(personCarInfoModle.getCard())){
                orderCarPersonBanModle.setIdentification(personCarInfoModle.getCard());
            }else{
                orderCarPersonBanModle.setIdentification("");
            }
            // Rejects a person whose id matches one already in listBan: a toast is shown and the
            // method returns before the final refresh, so listBan and the commit state stay as
            // they were.
            for(OrderCarPersonBanModle orderCarPersonBanModle1:listBan){
                if(orderCarPersonBanModle1.getLogisticsUserId() == personCarInfoModle.getId()){
                    Toast.makeText(this,"转车司机不能重复",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            listBan.add(orderCarPersonBanModle);
            // A new adapter is set after each add rather than notifying the old one.
            orderCarPersonBanAdapter = new OrderCarPersonBanAdapter(this,listBan,noticeInterface);
            carPersonBanCheList.setAdapter(orderCarPersonBanAdapter);

            // Once listBan has an entry, the lower add row hides, as in getContent.
            if(listBan.size()>0){
                carPersonBanCheAdd.setVisibility(View.GONE);
                carPersonBanCheAddImage.setVisibility(View.GONE);
                carPersonBanCheText.setVisibility(View.GONE);
            }
        }else if(requestCode == 6001){
            Bundle bundle = data.getBundleExtra("bundle");
            PersonCarInfoModle personCarInfoModle = (PersonCarInfoModle) bundle.getSerializable("PersonCarInfoModle");
            // postion must come back as a decimal string in the returned intent. It indexes the
            // row that notice opened, so Integer.parseInt throws on null or non-numeric text, and
            // get throws when the index is outside listBan.
            listBan.get(Integer.parseInt(data.getStringExtra("postion"))).setLogisticsUserId(personCarInfoModle.getId());
            listBan.get(Integer.parseInt(data.getStringExtra("postion"))).setLogisticsUserName(personCarInfoModle.getName());
            listBan.get(Integer.parseInt(data.getStringExtra("postion"))).setMobile(personCarInfoModle.getPhone());
            if(!TextUtils.isEmpty(personCarInfoModle.getCard())){
                listBan.get(Integer.parseInt(data.getStringExtra("postion"))).setIdentification(personCarInfoModle.getCard());
            }else{
                listBan.get(Integer.parseInt(data.getStringExtra("postion"))).setIdentification("");
            }
            // The row object is changed in place, so a refresh is enough when an adapter already
            // exists.
            if(orderCarPersonBanAdapter==null){
                orderCarPersonBanAdapter = new OrderCarPersonBanAdapter(this,listBan,noticeInterface);
                carPersonBanCheList.setAdapter(orderCarPersonBanAdapter);
            }else{
                orderCarPersonBanAdapter.notifyDataSetChanged();
            }
        }else if(requestCode == 7001){
            Bundle bundle = data.getBundleExtra("bundle");
            PersonCarInfoModle personCarInfoModle = (PersonCarInfoModle) bundle.getSerializable("PersonCarInfoModle");
            // Writes the chosen person into the listGet row at postion, then rebinds the upper
            // list to listGet with type 1, which also sets the upper list to show the listGet
            // mode's data.
            listGet.get(Integer.parseInt(data.getStringExtra("postion"))).setLogisticsUserId(personCarInfoModle.getId());
            listGet.get(Integer.parseInt(data.getStringExtra("postion"))).setLogisticsUserName(personCarInfoModle.getName());
            listGet.get(Integer.parseInt(data.getStringExtra("postion"))).setMobile(personCarInfoModle.getPhone());
            if(!TextUtils.isEmpty(personCarInfoModle.getCard())){
                listGet.get(Integer.parseInt(data.getStringExtra("postion"))).setIdentification(personCarInfoModle.getCard());
            }else{
                listGet.get(Integer.parseInt(data.getStringExtra("postion"))).setIdentification("");
            }
            orderCarPersonGetAdapter = new OrderCarPersonGetAdapter(this,listGet,noticeInterface,1);
            carPersonGetCarList.setAdapter(orderCarPersonGetAdapter);

        }else if(requestCode == 711){
            Bundle bundle = data.getBundleExtra("bundle");
            PersonCarInfoModle personCarInfoModle = (PersonCarInfoModle) bundle.getSerializable("PersonCarInfoModle");
            // Same edit for the listDaiJia row; the upper list is then rebound to listDaiJia with
            // type 2.
            listDaiJia.get(Integer.parseInt(data.getStringExtra("postion"))).setLogisticsUserId(personCarInfoModle.getId());
            listDaiJia.get(Integer.parseInt(data.getStringExtra("postion"))).setLogisticsUserName(personCarInfoModle.getName());
            listDaiJia.get(Integer.parseInt(data.getStringExtra("postion"))).setMobile(personCarInfoModle.getPhone());
            if(!TextUtils.isEmpty(personCarInfoModle.getCard())){
                listDaiJia.get(Integer.parseInt(data.getStringExtra("postion"))).setIdentification(personCarInfoModle.getCard());
            }else{
                listDaiJia.get(Integer.parseInt(data.getStringExtra("postion"))).setIdentification("");
            }
            orderCarPersonGetAdapter = new OrderCarPersonGetAdapter(this,listDaiJia,noticeInterface,2);
            carPersonGetCarList.setAdapter(orderCarPersonGetAdapter);

        }else if(requestCode == 8001){
            Bundle bundle = data.getBundleExtra("bundle");
            PersonCarInfoModle personCarInfoModle = (PersonCarInfoModle) bundle.getSerializable("PersonCarInfoModle");
        }else if(requestCode == 6002){
            Bundle bundle = data.getBundleExtra("bundle");
            PersonCarInfoModle personCarInfoModle = (PersonCarInfoModle) bundle.getSerializable("PersonCarInfoModle");
            // Only the plate and car id of the listBan row change; the person fields stay as they
            // were.
            listBan.get(Integer.parseInt(data.getStringExtra("postion"))).setLicense(personCarInfoModle.getPlate());
            listBan.get(Integer.parseInt(data.getStringExtra("postion"))).setDrayId(personCarInfoModle.getCarId());

            if(orderCarPersonBanAdapter==null){
                orderCarPersonBanAdapter = new OrderCarPersonBanAdapter(this,listBan,noticeInterface);
                carPersonBanCheList.setAdapter(orderCarPersonBanAdapter);
            }else{
                orderCarPersonBanAdapter.notifyDataSetChanged();
            }
        }

        // This hides the add row when listGet has an entry, whichever mode is shown, or when
        // listDaiJia has an entry in driver mode.
        if(listGet.size()>0){
            carPersonGetCarAdd.setVisibility(View.GONE);
            carPersonGetCarAddImage.setVisibility(View.GONE);
            carPersonGetCarAddText.setVisibility(View.GONE);
        }
        if(listDaiJia.size()>0 && !carPersonTopButton1.getTag().equals("1")){
            carPersonGetCarAdd.setVisibility(View.GONE);
            carPersonGetCarAddImage.setVisibility(View.GONE);
            carPersonGetCarAddText.setVisibility(View.GONE);
        }
        // Same commit rule as elsewhere, run after every handled result except a rejected
        // duplicate. Example in the listDaiJia mode: after 50011 adds a person, listDaiJia has
        // size 1, so commit gets alpha 1 and becomes clickable.
        if(carPersonTopButton1.getTag().equals("1")){
            if(listGet.size()>0 || listBan.size() > 0){
                carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                carPersonCommit.setAlpha(1);
                carPersonCommit.setClickable(true);
            }else{
                carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                carPersonCommit.setAlpha((float) 0.5);
                carPersonCommit.setClickable(false);
            }
        }else{
            if(listDaiJia.size()>0){
                carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                carPersonCommit.setAlpha(1);
                carPersonCommit.setClickable(true);
            }else{
                carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                carPersonCommit.setAlpha((float) 0.5);
                carPersonCommit.setClickable(false);
            }
        }
    }
}
