/*
 * Shows and edits the people assigned to one transport task. It loads the task's mention-car,
 * settle-car and driver-car entries and its scooter list from the server. The user switches
 * between two modes with the top buttons, picks or replaces people through
 * MyPersonalCarInfoActivity, and deletes entries. All state sits in four static lists: onCreate
 * recreates them, getContent fills them, and the adapters, notice and onActivityResult read and
 * change them. The tag on carPersonTopButton1 records the active mode, and each path that touches
 * a list re-derives the add-row visibility and whether carPersonCommit is clickable from that
 * mode's list sizes.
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
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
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
import com.zenrorex.logistics.order.adapter.OrderCarPersonBanAdapter2;
import com.zenrorex.logistics.order.adapter.OrderCarPersonGetAdapter2;
import com.zenrorex.logistics.order.adapter.OrderCarPersonSetAdapter2;
import com.zenrorex.logistics.personal.MyPersonalCarInfoActivity;
import com.zenrorex.logistics.utils.JsonUtils;
import com.zenrorex.logistics.utils.Whole;
import com.zenrorex.logistics.view.FullyLinearLayoutManager;
import com.zenrorex.logistics.view.NoticeInterface;
import com.google.gson.Gson;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity passes itself to every adapter as the NoticeInterface, so item actions on a row
 * come back through notice(type, name), where name carries the row position as a string.
 */
public class OrderCarPerson2 extends BaseActivity implements View.OnClickListener,NoticeInterface{


    ImageView carPersonBack;
    Button carPersonTopButton1,carPersonTopButton2,carPersonCommit;
    RecyclerView carPersonGetCarList,carPersonBanCheList,carPersonGiveCarList;
    TextView carPersonGetCarAdd,carPersonBanCheAdd,carPersonGiveCarAdd,carPersonTilte1;
    TextView jiaocheText,bancheText;
    ImageView carPersonGetCarAddImage,carPersonBanCheAddImage,carPersonGiveCarAddImage;
    TextView carPersonGetCarAddText,carPersonBanCheText,carPersonGiveCarAddText;
    ImageView jiaocheImage,bancheImage;

     /**
      * orderCarPersonGetAdapter is reused for two lists: with mode 1 it shows listGet in the first
      * mode, and with mode 2 it shows listDaiJia in the second mode, both in carPersonGetCarList.
      * Whichever was set last is the one that delete1 and delete11 refresh.
      */
     OrderCarPersonGetAdapter2 orderCarPersonGetAdapter;
     OrderCarPersonBanAdapter2 orderCarPersonBanAdapter;
     OrderCarPersonSetAdapter2 orderCarPersonSetAdapter;


    /**
     * Each RecyclerView needs its own layout manager instance, so there are three of them. They
     * are built during field initialization with the activity as context, and initView sets them
     * to vertical.
     */
    FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(this);

    FullyLinearLayoutManager mLayoutManager1 = new FullyLinearLayoutManager(this);

    FullyLinearLayoutManager mLayoutManager2 = new FullyLinearLayoutManager(this);

    /**
     * These lists are static, so they belong to the class and not to one screen. onCreate replaces
     * all four with empty lists, which means a new instance of this activity drops whatever an
     * earlier one held. listGet, listSet and listBan feed the first mode; listDaiJia feeds the
     * second.
     */
    public static ArrayList<OrderCarPersonGetModle> listGet;
    public static ArrayList<OrderCarPersonSetModle>  listSet;
    public static ArrayList<OrderCarPersonBanModle>  listBan;
    public static ArrayList<OrderCarPersonGetModle>  listDaiJia;

    /**
     * noticeInterface, commonInterface and context all point to this activity. The anonymous HTTP
     * listener in getContent uses them, because inside it "this" would mean the listener.
     */
    NoticeInterface noticeInterface;
    CommonInterface commonInterface;
    Activity context;
    /**
     * taskIDD is the task id sent to the server. It falls back to 1 when the launching intent has
     * no "taskId" extra.
     */
    int taskIDD;

    /**
     * These hold the most recent typed models parsed from the server response. getContent keeps
     * them as fields and then copies them into the lists.
     */
    OrderCarPersonGetModle orderCarPersonGetModle;
    OrderCarPersonGetModle orderCarPersonGetModleDD;
    OrderCarPersonSetModle  orderCarPersonSetModle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_person_info2);
        noticeInterface=this;
        commonInterface=this;
        context=this;
        // The id has to be read before initView, because initView ends by calling getContent,
        // which sends taskIDD.
        taskIDD=getIntent().getIntExtra("taskId",1);

        // The lists are created before initView because getContent's callback and the click
        // handlers add to them and read their sizes.
        listGet=new ArrayList<>();
        listSet=new ArrayList<>();
        listBan=new ArrayList<>();
        listDaiJia =new ArrayList<>();

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Binds the views, registers this activity as the click listener, sets up the three lists and
     * starts the load. Both tags and the adapters-free RecyclerViews must be ready before
     * getContent, since its callback reads the button tag and attaches adapters.
     */
    void initView(){

        carPersonBack=(ImageView)findViewById(R.id.carPersonBack);
        carPersonTopButton1=(Button)findViewById(R.id.carPersonTopButton1);
        carPersonTopButton2=(Button)findViewById(R.id.carPersonTopButton2);
        carPersonGetCarList=(RecyclerView)findViewById(R.id.carPersonGetCarList);
        carPersonGetCarAdd=(TextView)findViewById(R.id.carPersonGetCarAdd);
        carPersonGetCarAddImage=(ImageView)findViewById(R.id.carPersonGetCarAddImage);
        carPersonGetCarAddText=(TextView)findViewById(R.id.carPersonGetCarAddText);

        carPersonBanCheList=(RecyclerView)findViewById(R.id.carPersonBanCheList);
        carPersonBanCheAdd=(TextView) findViewById(R.id.carPersonBanCheAdd);
        carPersonBanCheAddImage=(ImageView) findViewById(R.id.carPersonBanCheAddImage);
        carPersonBanCheText=(TextView) findViewById(R.id.carPersonBanCheText);

        carPersonGiveCarList=(RecyclerView)findViewById(R.id.carPersonGiveCarList);
        carPersonGiveCarAdd=(TextView)findViewById(R.id.carPersonGiveCarAdd);
        carPersonGiveCarAddImage=(ImageView)findViewById(R.id.carPersonGiveCarAddImage);
        carPersonGiveCarAddText = (TextView) findViewById(R.id.carPersonGiveCarAddText);
        carPersonCommit=(Button)findViewById(R.id.carPersonCommit);

        carPersonTilte1=(TextView)findViewById(R.id.carPersonTilte1);

        jiaocheText=(TextView)findViewById(R.id.jiaocheText);
        bancheText=(TextView)findViewById(R.id.bancheText);

        jiaocheImage=(ImageView) findViewById(R.id.jiaocheImage);
        bancheImage=(ImageView)findViewById(R.id.bancheImage);

        carPersonGetCarAdd.setOnClickListener(this);
        carPersonBack.setOnClickListener(this);
        carPersonBanCheAdd.setOnClickListener(this);
        carPersonGiveCarAdd.setOnClickListener(this);
        carPersonCommit.setOnClickListener(this);
        carPersonTopButton1.setOnClickListener(this);
        carPersonTopButton2.setOnClickListener(this);

        // the tag "1" marks the currently selected top button
        carPersonTopButton1.setTag("1");
        // Button1 starts with tag "1", so the screen opens in the first mode until onClick or the
        // DRIVER response swaps the tags.
        carPersonTopButton2.setTag("2");

        carPersonGetCarList.setItemAnimator(new DefaultItemAnimator());
        carPersonBanCheList.setItemAnimator(new DefaultItemAnimator());
        carPersonGiveCarList.setItemAnimator(new DefaultItemAnimator());


        // Each list gets its own manager. The orientation is set after attaching, and both are in
        // place before any adapter is attached in getContent's callback.
        carPersonGetCarList.setLayoutManager(mLayoutManager);
        carPersonBanCheList.setLayoutManager(mLayoutManager1);
        carPersonGiveCarList.setLayoutManager(mLayoutManager2);

        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mLayoutManager1.setOrientation(OrientationHelper.VERTICAL);
        mLayoutManager2.setOrientation(OrientationHelper.VERTICAL);

        carPersonGetCarList.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        carPersonBanCheList.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        carPersonGiveCarList.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));

        // Any non-null "bat" extra hides the commit button with INVISIBLE, which keeps its layout
        // space, while the rest of the screen stays usable. Later code still changes its
        // background and clickability, but does not make it visible again.
        if(this.getIntent().getStringExtra("bat")!=null){
            carPersonCommit.setVisibility(View.INVISIBLE);
        }

                // The layout is fully bound at this point, so the asynchronous response can safely
                // touch any view.
                getContent();

    }



    /**
     * Sends {"taskId": taskIDD} through PSBCHttpClient.carPersonList. On success it converts each
     * part of the response into a typed model, fills the lists, sets the add rows and commit state
     * for the current mode, and attaches fresh adapters. It then applies the transport mode:
     * "DRAY" locks the mode buttons, and "DRIVER" locks them and forces the second mode. On error
     * it only shows the server message in a toast, so the lists stay as they were.
     */
    void getContent(){

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("taskId", taskIDD);
        PSBCHttpClient.carPersonList(map, new HttpResultListener<OrderCarPersonModle>() {
            @Override
            public void onSuccess(String msg, OrderCarPersonModle orderCarPersonModle) {

                Gson gson = new Gson();



                if(orderCarPersonModle.getSettleCar()!=null){

                    // The settle-car object is serialized to JSON and parsed back as an
                    // OrderCarPersonSetModle, which turns the response's untyped value into the
                    // model the adapter needs. The same round trip is used for the mention-car and
                    // driver-car values below.
                    orderCarPersonSetModle=JsonUtils.strToOrderCarPersonSetModle(JsonUtils.objToStr(orderCarPersonModle.getSettleCar()));

                }

                if(orderCarPersonModle.getMentionCar()!=null){
                 orderCarPersonGetModle =JsonUtils.strToOrderCarPersonGetModle(JsonUtils.objToStr(orderCarPersonModle.getMentionCar()));
                }

                if(orderCarPersonModle.getDriverCar()!=null){
                    orderCarPersonGetModleDD =JsonUtils.strToOrderCarPersonGetModle(JsonUtils.objToStr(orderCarPersonModle.getDriverCar()));
                }

                // listGet and listDaiJia are cleared before the add, so each holds at most the one
                // entry from this response. listSet is only appended to.
                if(orderCarPersonGetModle!=null) {
                    listGet.clear();
                    listGet.add(orderCarPersonGetModle);
                }
                if(orderCarPersonGetModleDD!=null) {
                    listDaiJia.clear();
                    listDaiJia.add(orderCarPersonGetModleDD);
                }
                if(orderCarPersonSetModle!=null) {
                    listSet.add(orderCarPersonSetModle);
                }

                // The scooter list is turned back into JSON, parsed and appended to listBan.
                listBan.addAll( JsonUtils.strToOrderCarPersonBanList(JsonUtils.objToStr(orderCarPersonModle.getScooterList())));


                // Commit state follows the active mode. In mode "1" any entry in listSet, listGet
                // or listBan enables it. For example, with sizes 0, 0 and 2, the button gets
                // button_circle and becomes clickable. In mode "2" only listDaiJia counts, so the
                // same lists with an empty listDaiJia give the grey button_circle_hui and no
                // clicks.
                if(carPersonTopButton1.getTag().equals("1")) {
                    if (listSet.size() > 0 || listGet.size() > 0 || listBan.size() > 0 ) {

                        carPersonCommit.setBackgroundResource(R.drawable.button_circle);
                        carPersonCommit.setClickable(true);

                    } else {

                        carPersonCommit.setBackgroundResource(R.drawable.button_circle_hui);
                        carPersonCommit.setClickable(false);

                    }
                }else{
                    if (listDaiJia.size() > 0) {

                        carPersonCommit.setBackgroundResource(R.drawable.button_circle);
                        carPersonCommit.setClickable(true);

                    } else {

                        carPersonCommit.setBackgroundResource(R.drawable.button_circle_hui);
                        carPersonCommit.setClickable(false);

                    }

                }


                // An add row is hidden only when its list already has an entry. This code never
                // shows a row again; rows that start visible in the layout stay visible when their
                // list is empty.
                if(carPersonTopButton1.getTag().equals("1")){
                    if(listGet.size()>0){

                        carPersonGetCarAdd.setVisibility(View.GONE);
                        carPersonGetCarAddImage.setVisibility(View.GONE);
                        carPersonGetCarAddText.setVisibility(View.GONE);

                    }
                    if(listSet.size()>0){
                        carPersonGiveCarAdd.setVisibility(View.GONE);
                        carPersonGiveCarAddImage.setVisibility(View.GONE);
                        carPersonGiveCarAddText.setVisibility(View.GONE);
                    }

                }else{

                    if(listDaiJia.size()>0){

                        carPersonGetCarAdd.setVisibility(View.GONE);
                        carPersonGetCarAddImage.setVisibility(View.GONE);
                        carPersonGetCarAddText.setVisibility(View.GONE);

                    }


                }

                // All three adapters are rebuilt over the shared static lists and attached. The
                // get adapter starts on listGet with mode 1; the DRIVER branch below rebinds it to
                // listDaiJia.
                orderCarPersonGetAdapter=new OrderCarPersonGetAdapter2(context,listGet,noticeInterface,1);
                orderCarPersonSetAdapter=new OrderCarPersonSetAdapter2(context,listSet,noticeInterface);
                orderCarPersonBanAdapter=new OrderCarPersonBanAdapter2(context,listBan,noticeInterface);

                carPersonGetCarList.setAdapter(orderCarPersonGetAdapter);
                carPersonGiveCarList.setAdapter(orderCarPersonSetAdapter);
                carPersonBanCheList.setAdapter(orderCarPersonBanAdapter);
                // getTransportMode() is compared by calling equals on the returned value, so the
                // response must carry a transport mode. "DRAY" keeps the first mode but stops both
                // top buttons from switching.
                if(orderCarPersonModle.getTransportMode().equals("DRAY")){
                    carPersonTopButton1.setClickable(false);
                    carPersonTopButton2.setClickable(false);
                }else  if(orderCarPersonModle.getTransportMode().equals("DRIVER")){
                    carPersonTopButton1.setClickable(false);
                    carPersonTopButton2.setClickable(false);

                    carPersonTilte1.setText("代驾信息");

                    carPersonBanCheList.setVisibility(View.GONE);
                    carPersonBanCheAdd.setVisibility(View.GONE);
                    carPersonBanCheAddImage.setVisibility(View.GONE);
                    carPersonBanCheText.setVisibility(View.GONE);

                    carPersonGiveCarList.setVisibility(View.GONE);
                    carPersonGiveCarAdd.setVisibility(View.GONE);
                    carPersonGiveCarAddImage.setVisibility(View.GONE);
                    carPersonGiveCarAddText.setVisibility(View.GONE);

                    // After this swap, code that checks carPersonTopButton1's tag for "1" takes
                    // its second-mode path, which looks only at listDaiJia.
                    carPersonTopButton1.setTag("2");
                    carPersonTopButton2.setTag("1");

                    carPersonTopButton2.setTextColor(Color.parseColor("#FFFFFF"));
                    carPersonTopButton2.setBackgroundResource(R.drawable.button_circle2);
                    carPersonTopButton1.setTextColor(Color.parseColor("#333333"));
                    carPersonTopButton1.setBackgroundColor(Color.parseColor("#FFFFFF"));

                    jiaocheText.setVisibility(View.INVISIBLE);
                    bancheText.setVisibility(View.INVISIBLE);

                    jiaocheImage.setVisibility(View.INVISIBLE);
                    bancheImage.setVisibility(View.INVISIBLE);

                    if(listDaiJia.size()==0) {
                        carPersonGetCarAdd.setVisibility(View.VISIBLE);
                        carPersonGetCarAddImage.setVisibility(View.VISIBLE);
                        carPersonGetCarAddText.setVisibility(View.VISIBLE);
                    }else{
                        carPersonGetCarAdd.setVisibility(View.GONE);
                        carPersonGetCarAddImage.setVisibility(View.GONE);
                        carPersonGetCarAddText.setVisibility(View.GONE);
                    }
                    // In this branch the commit button keeps the button_circle2 background and
                    // shows its state through alpha instead: 1.0 and clickable when listDaiJia has
                    // an entry, 0.5 and not clickable when it is empty.
                    if (listDaiJia.size() > 0) {

                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha(1.0f);
                        carPersonCommit.setClickable(true);

                    } else {

                        carPersonCommit.setBackgroundResource(R.drawable.button_circle2);
                        carPersonCommit.setAlpha(0.5f);
                        carPersonCommit.setClickable(false);

                    }

                    // Replaces the mode-1 adapter set a few lines earlier, so carPersonGetCarList
                    // shows listDaiJia, and later delete11 or modifyT11 notices refer to that
                    // list.
                    orderCarPersonGetAdapter=new OrderCarPersonGetAdapter2(context,listDaiJia,noticeInterface,2);
                    carPersonGetCarList.setAdapter(orderCarPersonGetAdapter);

                }


            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });


    }



    /**
     * Handles the back button and the two mode buttons; other registered views reach this switch
     * and match no case. The annotation limits the method to Lollipop and later.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {

        switch  (v.getId()){

            case R.id.carPersonBack:
                // The shared static Whole.isfrush is set to "YES" before the activity finishes.
                Whole.isfrush="YES";
                this.finish();
                break;

            // Switches to the first mode by setting the tags, showing the scooter and settle
            // sections, highlighting button1 and rebinding the get list to listGet. Each add row
            // depends on its own list: it shows when the list is empty and hides when the list has
            // an entry. The add images stay GONE in both cases.
            case R.id.carPersonTopButton1:
                carPersonTilte1.setText("上门提车");
                carPersonTopButton1.setTag("1");
                carPersonTopButton2.setTag("2");
                carPersonBanCheList.setVisibility(View.VISIBLE);
                carPersonBanCheAdd.setVisibility(View.VISIBLE);
                carPersonBanCheAddImage.setVisibility(View.GONE);
                carPersonBanCheText.setVisibility(View.VISIBLE);

                carPersonGiveCarList.setVisibility(View.VISIBLE);
                carPersonGiveCarAdd.setVisibility(View.VISIBLE);
                carPersonGiveCarAddImage.setVisibility(View.GONE);
                carPersonGiveCarAddText.setVisibility(View.VISIBLE);

                carPersonTopButton1.setTextColor(Color.parseColor("#FFFFFF"));
                carPersonTopButton1.setBackgroundResource(R.drawable.button_circle2);
                carPersonTopButton2.setTextColor(Color.parseColor("#333333"));
                carPersonTopButton2.setBackgroundColor(Color.parseColor("#FFFFFF"));

                jiaocheText.setVisibility(View.VISIBLE);
                bancheText.setVisibility(View.VISIBLE);

                jiaocheImage.setVisibility(View.VISIBLE);
                bancheImage.setVisibility(View.VISIBLE);

                if(listGet.size()==0) {
                    carPersonGetCarAdd.setVisibility(View.VISIBLE);
                    carPersonGetCarAddImage.setVisibility(View.GONE);
                    carPersonGetCarAddText.setVisibility(View.VISIBLE);
                }else{
                    carPersonGetCarAdd.setVisibility(View.GONE);
                    carPersonGetCarAddImage.setVisibility(View.GONE);
                    carPersonGetCarAddText.setVisibility(View.GONE);
                }
                if(listSet.size()==0) {
                    carPersonGiveCarAdd.setVisibility(View.VISIBLE);
                    carPersonGiveCarAddImage.setVisibility(View.GONE);
                    carPersonGiveCarAddText.setVisibility(View.VISIBLE);
                }else{
                    carPersonGiveCarAdd.setVisibility(View.GONE);
                    carPersonGiveCarAddImage.setVisibility(View.GONE);
                    carPersonGiveCarAddText.setVisibility(View.GONE);
                }

                // The commit rule is the first-mode rule used in getContent: any entry in the
                // three first-mode lists enables it.
                if (listSet.size() > 0 || listGet.size() > 0 || listBan.size() > 0 ) {

                    carPersonCommit.setBackgroundResource(R.drawable.button_circle);
                    carPersonCommit.setClickable(true);

                } else {

                    carPersonCommit.setBackgroundResource(R.drawable.button_circle_hui);
                    carPersonCommit.setClickable(false);

                }

                // The get adapter is rebuilt over listGet with mode 1, because the second mode may
                // have pointed it at listDaiJia.
                orderCarPersonGetAdapter=new OrderCarPersonGetAdapter2(context,listGet,noticeInterface,1);
                carPersonGetCarList.setAdapter(orderCarPersonGetAdapter);


                break;

            // Switches to the second mode. It hides the scooter and settle sections, swaps the
            // tags, highlights button2, and rebinds the shared get adapter to listDaiJia with mode
            // 2, so the single visible list edits the driver-car entry.
            case R.id.carPersonTopButton2:
                carPersonTilte1.setText("代驾信息");
                carPersonBanCheList.setVisibility(View.GONE);
                carPersonBanCheAdd.setVisibility(View.GONE);
                carPersonBanCheAddImage.setVisibility(View.GONE);
                carPersonBanCheText.setVisibility(View.GONE);

                carPersonGiveCarList.setVisibility(View.GONE);
                carPersonGiveCarAdd.setVisibility(View.GONE);
                carPersonGiveCarAddImage.setVisibility(View.GONE);
                carPersonGiveCarAddText.setVisibility(View.GONE);

                carPersonTopButton1.setTag("2");
                carPersonTopButton2.setTag("1");

                carPersonTopButton2.setTextColor(Color.parseColor("#FFFFFF"));
                carPersonTopButton2.setBackgroundResource(R.drawable.button_circle2);
                carPersonTopButton1.setTextColor(Color.parseColor("#333333"));
                carPersonTopButton1.setBackgroundColor(Color.parseColor("#FFFFFF"));

                jiaocheText.setVisibility(View.INVISIBLE);
                bancheText.setVisibility(View.INVISIBLE);

                jiaocheImage.setVisibility(View.INVISIBLE);
                bancheImage.setVisibility(View.INVISIBLE);

                if(listDaiJia.size()==0) {
                    carPersonGetCarAdd.setVisibility(View.VISIBLE);
                    carPersonGetCarAddImage.setVisibility(View.GONE);
                    carPersonGetCarAddText.setVisibility(View.VISIBLE);
                }else{
                    carPersonGetCarAdd.setVisibility(View.GONE);
                    carPersonGetCarAddImage.setVisibility(View.GONE);
                    carPersonGetCarAddText.setVisibility(View.GONE);
                }

                // In this mode only listDaiJia decides the commit state. Unlike the DRIVER branch
                // of getContent, it uses the normal and grey backgrounds rather than alpha.
                if (listDaiJia.size() > 0) {

                    carPersonCommit.setBackgroundResource(R.drawable.button_circle);
                    carPersonCommit.setClickable(true);

                } else {

                    carPersonCommit.setBackgroundResource(R.drawable.button_circle_hui);
                    carPersonCommit.setClickable(false);

                }

                orderCarPersonGetAdapter=new OrderCarPersonGetAdapter2(context,listDaiJia,noticeInterface,2);
                carPersonGetCarList.setAdapter(orderCarPersonGetAdapter);
                break;
        }

    }


    /**
     * Dispatches item actions by type string. Deletes ("delete1", "delete11", "delete2",
     * "delete3") change no list here: they refresh an adapter, re-show the matching add row where
     * there is one, and recompute the commit state from the current sizes. Modifies pass the row
     * position in name as the "postion" extra and start MyPersonalCarInfoActivity. The request
     * code they use (6001, 6002, 7001, 70011, 8001) tells onActivityResult which list to update. A
     * type not listed here is ignored.
     */
    @Override
    public void notice(String type,String name) {

       // "delete2" refreshes the scooter adapter. It has no add row to re-show; it only recomputes
       // the commit state for the active mode.
       if(type.equals("delete2")){
           orderCarPersonBanAdapter.notifyDataSetChanged();

           if(carPersonTopButton1.getTag().equals("1")) {
               if (listSet.size() > 0 || listGet.size() > 0 || listBan.size() > 0 ) {

                   carPersonCommit.setBackgroundResource(R.drawable.button_circle);
                   carPersonCommit.setClickable(true);

               } else {

                   carPersonCommit.setBackgroundResource(R.drawable.button_circle_hui);
                   carPersonCommit.setClickable(false);

               }
           }else{
               if (listDaiJia.size() > 0) {

                   carPersonCommit.setBackgroundResource(R.drawable.button_circle);
                   carPersonCommit.setClickable(true);

               } else {

                   carPersonCommit.setBackgroundResource(R.drawable.button_circle_hui);
                   carPersonCommit.setClickable(false);

               }

           }

       }else if(type.equals("modifyT2")){
           // "modifyT2" edits a person in listBan: request 6001 later overwrites the id, name,
           // mobile and identification at the given position.
           Intent intent=new Intent();
           intent.setClass(this,MyPersonalCarInfoActivity.class);
           intent.putExtra("type","modifyT");
           intent.putExtra("postion",name);
           intent.putExtra("flag","1");
           this.startActivityForResult(intent, 6001);

       }else if(type.equals("modifyB")){
           // "modifyB" also targets listBan but sends flag "2". Its result (request 6002) updates
           // only the plate and car id at that position, not the person fields.
           Intent intent=new Intent();
           intent.setClass(this,MyPersonalCarInfoActivity.class);
           intent.putExtra("type","modifyB");
           intent.putExtra("postion",name);
           intent.putExtra("flag","2");
           this.startActivityForResult(intent, 6002);

       }else if(type.equals("delete1")){
            // orderCarPersonGetAdapter is whichever adapter was attached last, so this refreshes
            // listGet or listDaiJia depending on the current mode.
            orderCarPersonGetAdapter.notifyDataSetChanged();

            carPersonGetCarAdd.setVisibility(View.VISIBLE);
            carPersonGetCarAddImage.setVisibility(View.GONE);
            carPersonGetCarAddText.setVisibility(View.VISIBLE);

           if(carPersonTopButton1.getTag().equals("1")) {
               if (listSet.size() > 0 || listGet.size() > 0 || listBan.size() > 0 ) {

                   carPersonCommit.setBackgroundResource(R.drawable.button_circle);
                   carPersonCommit.setClickable(true);

               } else {

                   carPersonCommit.setBackgroundResource(R.drawable.button_circle_hui);
                   carPersonCommit.setClickable(false);

               }
           }else{
               if (listDaiJia.size() > 0) {

                   carPersonCommit.setBackgroundResource(R.drawable.button_circle);
                   carPersonCommit.setClickable(true);

               } else {

                   carPersonCommit.setBackgroundResource(R.drawable.button_circle_hui);
                   carPersonCommit.setClickable(false);

               }

           }


        }else if(type.equals("modifyT1")){
            // "modifyT1", "modifyT11" and "modifyT3" all send type "modifyT" with flag "1". They
            // differ only in request code, which onActivityResult maps to listGet (7001),
            // listDaiJia (70011) and listSet (8001).
            Intent intent=new Intent();
            intent.setClass(this,MyPersonalCarInfoActivity.class);
            intent.putExtra("type","modifyT");
            intent.putExtra("postion",name);
            intent.putExtra("flag","1");

            this.startActivityForResult(intent, 7001);
        }else if(type.equals("delete11")){
            orderCarPersonGetAdapter.notifyDataSetChanged();

            carPersonGetCarAdd.setVisibility(View.VISIBLE);
            carPersonGetCarAddImage.setVisibility(View.GONE);
            carPersonGetCarAddText.setVisibility(View.VISIBLE);

            if(carPersonTopButton1.getTag().equals("1")) {
                if (listSet.size() > 0 || listGet.size() > 0 || listBan.size() > 0 ) {

                    carPersonCommit.setBackgroundResource(R.drawable.button_circle);
                    carPersonCommit.setClickable(true);

                } else {

                    carPersonCommit.setBackgroundResource(R.drawable.button_circle_hui);
                    carPersonCommit.setClickable(false);

                }
            }else{
                if (listDaiJia.size() > 0) {

                    carPersonCommit.setBackgroundResource(R.drawable.button_circle);
                    carPersonCommit.setClickable(true);

                } else {

                    carPersonCommit.setBackgroundResource(R.drawable.button_circle_hui);
                    carPersonCommit.setClickable(false);

                }

            }


        }else if(type.equals("modifyT11")){
            Intent intent=new Intent();
            intent.setClass(this,MyPersonalCarInfoActivity.class);
            intent.putExtra("type","modifyT");
            intent.putExtra("postion",name);
            intent.putExtra("flag","1");

            this.startActivityForResult(intent, 70011);
        }
        else if(type.equals("delete3")){
        // "delete3" refreshes the settle list and shows its add row again before recomputing the
        // commit state.
        orderCarPersonSetAdapter.notifyDataSetChanged();

        carPersonGiveCarAdd.setVisibility(View.VISIBLE);
        carPersonGiveCarAddImage.setVisibility(View.GONE);
        carPersonGiveCarAddText.setVisibility(View.VISIBLE);

                if(carPersonTopButton1.getTag().equals("1")) {
                    if (listSet.size() > 0 || listGet.size() > 0 || listBan.size() > 0 ) {

                        carPersonCommit.setBackgroundResource(R.drawable.button_circle);
                        carPersonCommit.setClickable(true);

                    } else {

                        carPersonCommit.setBackgroundResource(R.drawable.button_circle_hui);
                        carPersonCommit.setClickable(false);

                    }
                }else{
                    if (listDaiJia.size() > 0) {

                        carPersonCommit.setBackgroundResource(R.drawable.button_circle);
                        carPersonCommit.setClickable(true);

                    } else {

                        carPersonCommit.setBackgroundResource(R.drawable.button_circle_hui);
                        carPersonCommit.setClickable(false);

                    }

                }
    }else if(type.equals("modifyT3")){
        Intent intent=new Intent();
        intent.setClass(this,MyPersonalCarInfoActivity.class);
        intent.putExtra("type","modifyT");
        intent.putExtra("postion",name);
        intent.putExtra("flag","1");

        this.startActivityForResult(intent, 8001);
    }
    }

    /**
     * Results without data are ignored entirely, so a cancelled picker leaves both the lists and
     * the UI unchanged. Every branch reads a PersonCarInfoModle stored under the key
     * "PersonCarInfoModle" inside the "bundle" extra. Codes 5001, 50011 and 5003 replace the
     * single entry of listGet, listDaiJia or listSet. Code 5002 appends to listBan. The edit codes
     * overwrite fields of an existing row. After any branch except a rejected duplicate, the add
     * rows and the commit state are recomputed for the active mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data!=null) {


        if (requestCode == 5001) {

            // The list is cleared first, so it always ends with exactly the one person just
            // picked. The adapter is only created when none exists yet; otherwise it is notified,
            // since it already wraps this static list.
            listGet.clear();

            OrderCarPersonGetModle orderCarPersonGetModle=new OrderCarPersonGetModle();

            Bundle b = data.getBundleExtra("bundle");
            PersonCarInfoModle o2 = (PersonCarInfoModle) b.getSerializable("PersonCarInfoModle");
            orderCarPersonGetModle.setLogisticsUserId(o2.getId());
            orderCarPersonGetModle.setLogisticsUserName(o2.getName());
            orderCarPersonGetModle.setMobile(o2.getPhone());
            orderCarPersonGetModle.setIdentification(o2.getCard());

            listGet.add(orderCarPersonGetModle);

            if(orderCarPersonGetAdapter==null) {
                orderCarPersonGetAdapter=new OrderCarPersonGetAdapter2(this,listGet,noticeInterface,1);
                carPersonGetCarList.setAdapter(orderCarPersonGetAdapter);
            }else{
                orderCarPersonGetAdapter.notifyDataSetChanged();

            }
            if(listGet.size()>0){
                carPersonGetCarAdd.setVisibility(View.GONE);
                carPersonGetCarAddImage.setVisibility(View.GONE);
                carPersonGetCarAddText.setVisibility(View.GONE);
            }

        } else if(requestCode == 50011) {

            // Same replace-with-one rule for listDaiJia. If an adapter already exists it is only
            // notified, even when that adapter was built over listGet.
            listDaiJia.clear();

            OrderCarPersonGetModle orderCarPersonGetModle=new OrderCarPersonGetModle();

            Bundle b = data.getBundleExtra("bundle");
            PersonCarInfoModle o2 = (PersonCarInfoModle) b.getSerializable("PersonCarInfoModle");
            orderCarPersonGetModle.setLogisticsUserId(o2.getId());
            orderCarPersonGetModle.setLogisticsUserName(o2.getName());
            orderCarPersonGetModle.setMobile(o2.getPhone());
            orderCarPersonGetModle.setIdentification(o2.getCard());

            listDaiJia.add(orderCarPersonGetModle);

            if(orderCarPersonGetAdapter==null) {
                orderCarPersonGetAdapter=new OrderCarPersonGetAdapter2(this,listDaiJia,noticeInterface,2);
                carPersonGetCarList.setAdapter(orderCarPersonGetAdapter);
            }else{
                orderCarPersonGetAdapter.notifyDataSetChanged();

            }

        } else if (requestCode == 5003) {

            listSet.clear();

            OrderCarPersonSetModle orderCarPersonSetModle=new OrderCarPersonSetModle();

            Bundle b2 = data.getBundleExtra("bundle");
            PersonCarInfoModle o22 = (PersonCarInfoModle) b2.getSerializable("PersonCarInfoModle");
            orderCarPersonSetModle.setLogisticsUserId(o22.getId());
            orderCarPersonSetModle.setLogisticsUserName(o22.getName());
            orderCarPersonSetModle.setMobile(o22.getPhone());
            orderCarPersonSetModle.setIdentification(o22.getCard());
            listSet.add(orderCarPersonSetModle);

            if(orderCarPersonSetAdapter==null) {
                orderCarPersonSetAdapter=new OrderCarPersonSetAdapter2(this,listSet,noticeInterface);
                carPersonGiveCarList.setAdapter(orderCarPersonSetAdapter);
            }else{
                orderCarPersonSetAdapter.notifyDataSetChanged();

            }

        } else if (requestCode == 5002) {
            OrderCarPersonBanModle orderCarPersonBanModle = new OrderCarPersonBanModle();

            Bundle b3 = data.getBundleExtra("bundle");
            PersonCarInfoModle o222 = (PersonCarInfoModle) b3.getSerializable("PersonCarInfoModle");
            orderCarPersonBanModle.setLogisticsUserId(o222.getId());
            orderCarPersonBanModle.setLogisticsUserName(o222.getName());
            orderCarPersonBanModle.setMobile(o222.getPhone());
            orderCarPersonBanModle.setIdentification(o222.getCard());


            // Picking someone whose id already appears in listBan shows a toast and returns right
            // away. For example, if listBan holds id 12 and 12 is picked again, nothing is added
            // and the visibility and commit updates at the end are skipped. Both branches
            // otherwise append and rebuild the scooter adapter.
            if (listBan.size() > 0) {
                // the same driver may not be added twice
                for (OrderCarPersonBanModle o2banmodle : listBan) {
                    if(o2banmodle.getLogisticsUserId()==o222.getId()){
                        Toast.makeText(this, "转车司机不能重复", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                listBan.add(orderCarPersonBanModle);
                orderCarPersonBanAdapter = new OrderCarPersonBanAdapter2(this, listBan,noticeInterface);
                carPersonBanCheList.setAdapter(orderCarPersonBanAdapter);
            } else {
                listBan.add(orderCarPersonBanModle);
                orderCarPersonBanAdapter = new OrderCarPersonBanAdapter2(this, listBan,noticeInterface);
                carPersonBanCheList.setAdapter(orderCarPersonBanAdapter);
            }
        } else if (requestCode == 6001) {

            Bundle b3 = data.getBundleExtra("bundle");


            PersonCarInfoModle o222 = (PersonCarInfoModle) b3.getSerializable("PersonCarInfoModle");
            // The position comes back as the "postion" string extra and is parsed on each access:
            // "0" addresses the first row. A non-numeric value throws NumberFormatException, and
            // an index outside the list throws IndexOutOfBoundsException.
            listBan.get(Integer.parseInt(data.getStringExtra("postion"))).setLogisticsUserId(o222.getId());
            listBan.get(Integer.parseInt(data.getStringExtra("postion"))).setLogisticsUserName(o222.getName());
            listBan.get(Integer.parseInt(data.getStringExtra("postion"))).setMobile(o222.getPhone());
            listBan.get(Integer.parseInt(data.getStringExtra("postion"))).setIdentification(o222.getCard());

            if (orderCarPersonBanAdapter == null) {

                orderCarPersonBanAdapter = new OrderCarPersonBanAdapter2(this, listBan, noticeInterface);
                carPersonBanCheList.setAdapter(orderCarPersonBanAdapter);

            } else {

                orderCarPersonBanAdapter.notifyDataSetChanged();

            }
        } else if (requestCode == 7001) {

            Bundle b3 = data.getBundleExtra("bundle");


            PersonCarInfoModle o222 = (PersonCarInfoModle) b3.getSerializable("PersonCarInfoModle");
            listGet.get(Integer.parseInt(data.getStringExtra("postion"))).setLogisticsUserId(o222.getId());
            listGet.get(Integer.parseInt(data.getStringExtra("postion"))).setLogisticsUserName(o222.getName());
            listGet.get(Integer.parseInt(data.getStringExtra("postion"))).setMobile(o222.getPhone());
            listGet.get(Integer.parseInt(data.getStringExtra("postion"))).setIdentification(o222.getCard());

            // This edit rebuilds the get adapter over listGet with mode 1 rather than notifying
            // it, so the list rebinds even if the second mode had pointed it at listDaiJia.
            orderCarPersonGetAdapter = new OrderCarPersonGetAdapter2(this, listGet, noticeInterface,1);
            carPersonGetCarList.setAdapter(orderCarPersonGetAdapter);

        }else if (requestCode == 70011) {

            Bundle b3 = data.getBundleExtra("bundle");


            PersonCarInfoModle o222 = (PersonCarInfoModle) b3.getSerializable("PersonCarInfoModle");
            listDaiJia.get(Integer.parseInt(data.getStringExtra("postion"))).setLogisticsUserId(o222.getId());
            listDaiJia.get(Integer.parseInt(data.getStringExtra("postion"))).setLogisticsUserName(o222.getName());
            listDaiJia.get(Integer.parseInt(data.getStringExtra("postion"))).setMobile(o222.getPhone());
            listDaiJia.get(Integer.parseInt(data.getStringExtra("postion"))).setIdentification(o222.getCard());

            orderCarPersonGetAdapter = new OrderCarPersonGetAdapter2(this, listDaiJia, noticeInterface,2);
            carPersonGetCarList.setAdapter(orderCarPersonGetAdapter);

        }else if (requestCode == 8001) {

            Bundle b3 = data.getBundleExtra("bundle");


            PersonCarInfoModle o222 = (PersonCarInfoModle) b3.getSerializable("PersonCarInfoModle");
            listSet.get(Integer.parseInt(data.getStringExtra("postion"))).setLogisticsUserId(o222.getId());
            listSet.get(Integer.parseInt(data.getStringExtra("postion"))).setLogisticsUserName(o222.getName());
            listSet.get(Integer.parseInt(data.getStringExtra("postion"))).setMobile(o222.getPhone());
            listSet.get(Integer.parseInt(data.getStringExtra("postion"))).setIdentification(o222.getCard());

            orderCarPersonSetAdapter = new OrderCarPersonSetAdapter2(this, listSet, noticeInterface);
            carPersonGiveCarList.setAdapter(orderCarPersonSetAdapter);

        }else if (requestCode == 6002) {

            Bundle b3 = data.getBundleExtra("bundle");


            PersonCarInfoModle o222 = (PersonCarInfoModle) b3.getSerializable("PersonCarInfoModle");
            // Request 6002 copies only the plate into license and the car id into drayId. The
            // person fields picked earlier stay as they are.
            listBan.get(Integer.parseInt(data.getStringExtra("postion"))).setLicense(o222.getPlate());
            listBan.get(Integer.parseInt(data.getStringExtra("postion"))).setDrayId(o222.getCarId());


            if (orderCarPersonBanAdapter == null) {

                orderCarPersonBanAdapter = new OrderCarPersonBanAdapter2(this, listBan, noticeInterface);
                carPersonBanCheList.setAdapter(orderCarPersonBanAdapter);

            } else {

                orderCarPersonBanAdapter.notifyDataSetChanged();

            }
        }

        // In the first mode an empty list re-shows its add row and text but leaves the image as it
        // is. In the second mode only the get row is managed, driven by listDaiJia.
        if( carPersonTopButton1.getTag().equals("1")) {
            if (listGet.size() > 0) {

                carPersonGetCarAdd.setVisibility(View.GONE);
                carPersonGetCarAddImage.setVisibility(View.GONE);
                carPersonGetCarAddText.setVisibility(View.GONE);

            } else {
                carPersonGetCarAdd.setVisibility(View.VISIBLE);
                carPersonGetCarAddText.setVisibility(View.VISIBLE);

            }

            if (listSet.size() > 0) {
                carPersonGiveCarAdd.setVisibility(View.GONE);
                carPersonGiveCarAddImage.setVisibility(View.GONE);
                carPersonGiveCarAddText.setVisibility(View.GONE);

            } else {
                carPersonGiveCarAdd.setVisibility(View.VISIBLE);
                carPersonGiveCarAddText.setVisibility(View.VISIBLE);

            }
        }else{
            if (listDaiJia.size() > 0) {
                carPersonGetCarAdd.setVisibility(View.GONE);
                carPersonGetCarAddImage.setVisibility(View.GONE);
                carPersonGetCarAddText.setVisibility(View.GONE);

            } else {
                carPersonGetCarAdd.setVisibility(View.VISIBLE);
                carPersonGetCarAddText.setVisibility(View.VISIBLE);

            }
        }

        // This is the same two-mode commit rule used by getContent and notice, applied after any
        // result with data.
        if( carPersonTopButton1.getTag().equals("1")) {
            if (listSet.size() > 0 || listGet.size() > 0 || listBan.size() > 0 ) {

                carPersonCommit.setBackgroundResource(R.drawable.button_circle);
                carPersonCommit.setClickable(true);

            } else {

                carPersonCommit.setBackgroundResource(R.drawable.button_circle_hui);
                carPersonCommit.setClickable(false);

            }
        }else{
            if (listDaiJia.size() > 0) {

                carPersonCommit.setBackgroundResource(R.drawable.button_circle);
                carPersonCommit.setClickable(true);

            } else {

                carPersonCommit.setBackgroundResource(R.drawable.button_circle_hui);
                carPersonCommit.setClickable(false);

            }

        }

    }


    }


}
