/*
 * Lets the user pick a departure city and a destination city for the orders they take, loading the
 * current choice from the server and saving it when they leave. onCreate calls initView, which
 * posts a "getOrderSet" request. backString parses that reply into mainPageSetModle, and only then
 * does initContent build the list around it. Tapping a row opens PersonCity for a result, and
 * onActivityResult writes the chosen name and id back into the same model. The back button posts
 * the model under "mainPageSet", and that reply closes the screen.
 */
package com.zenrorex.logistics.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.MainPageSetModle;
import com.zenrorex.logistics.order.adapter.OrderSetAdpter;
import com.zenrorex.logistics.personal.PersonCity;
import com.google.gson.Gson;
import com.valvarel.psbccore.core.PSBCBase;

import java.util.HashMap;

/**
 * 带接运设置
 */

public class OrderSet extends PSBCBase implements View.OnClickListener{

   ImageView missionSetBackButton;
   RecyclerView orderSetList;
   Activity context;
   OrderSetAdpter orderSetAdpter;
   /**
    * Null until the "getOrderSet" reply is parsed. The back button checks it, and the adapter and
    * onActivityResult read and change this same object in place.
    */
   MainPageSetModle mainPageSetModle;
   /**
    * Static, so the label set just before the city picker opens can be read outside this instance;
    * nothing here resets it.
    */
   public static String city = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mission_set);
        context = this;
        initView();
    }
    void initView(){
        missionSetBackButton = (ImageView) findViewById(R.id.missionSetBackButton);
        orderSetList = (RecyclerView) findViewById(R.id.orderSetList);
        missionSetBackButton.setOnClickListener(this);
        // The list is not built here. initContent runs only after the reply reaches backString,
        // because the adapter needs the parsed model.
        getList();
    }
    void initContent(){
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager (this);
        orderSetList.setLayoutManager(linerLayoutManager);
        linerLayoutManager.setAutoMeasureEnabled(true);
        linerLayoutManager.setOrientation (LinearLayoutManager.VERTICAL);
        orderSetList.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        orderSetList.setItemAnimator(new DefaultItemAnimator());
        // An exception while creating or wiring the adapter is caught and only logged, leaving the
        // list without a working adapter.
        try {
            orderSetAdpter = new OrderSetAdpter(this,mainPageSetModle);
            orderSetList.setAdapter(orderSetAdpter);
            orderSetAdpter.setOnItemClickLitener(new OrderSetAdpter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, final int position) {
                    Intent intent = new Intent (context, PersonCity.class);
                    // The "getCity" extra tells PersonCity which screen asked, and the chosen city
                    // comes back under the same key.
                    intent.putExtra("getCity","orderSet");
                    // Row 0 picks the departure city under request code 9002, and every other row
                    // picks the destination under 9003. onActivityResult uses that code to decide
                    // which half of the model to update.
                    if(position==0){
                        city = "只接这里出发的";
                        startActivityForResult(intent,9002);
                    }else {
                        city = "只接送达这里的";
                        startActivityForResult(intent,9003);
                    }
                }
                @Override
                public void onItemLongClick(View view, int position) {

                }

            });
        }catch (Exception e){
            Log.e("######",""+e.getMessage());
        }
    }
    void getList(){
        HashMap<String,Object> map = new HashMap<>();
        // The request carries an empty parameter map, and backString handles its reply under the
        // key "getOrderSet".
        PSBCHttpClient.post (this,map,"getOrderSet",context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.missionSetBackButton:
                HashMap<String, Object> map = new HashMap<>();
                // Once the settings have loaded, leaving first saves the current start and end
                // city, and the screen closes only when backString sees the "mainPageSet" reply.
                // If they never loaded, it closes at once.
                if(mainPageSetModle!=null) {
                    map.put("startCityName", mainPageSetModle.getStartCityName());
                    map.put("startCityId", mainPageSetModle.getStartCityId());
                    map.put("endCityId", mainPageSetModle.getEndCityId());
                    map.put("endCityName", mainPageSetModle.getEndCityName());
                    PSBCHttpClient.post(this, map, "mainPageSet", context);
                    }else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void backString(String tString, String keyname) {
        if(keyname.equals("mainPageSet")){
            finish();
        }else if(keyname.equals("getOrderSet")){
            mainPageSetModle = new Gson().fromJson(tString,MainPageSetModle.class);
           initContent();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==9002){
            if(data!=null){
                if(data.getStringExtra("getCity")!=null){
                    // The result is read as a name, an underscore, then a numeric id. For example,
                    // "Name_12" sets the start city name to "Name" and its id to 12.
                    mainPageSetModle.setStartCityName(""+data.getStringExtra("getCity").split("_")[0]);
                    mainPageSetModle.setStartCityId(Integer.parseInt(data.getStringExtra("getCity").split("_")[1]));
                }
                // The model is changed in place, so notifying the adapter is enough for the row to
                // show the new city.
                orderSetAdpter.notifyDataSetChanged();
            }
        }else if(requestCode==9003){
            if(data!=null){
                if(data.getStringExtra("getCity")!=null){
                    // Applies the same name-and-id split as for the start city, this time to the
                    // destination fields.
                    mainPageSetModle.setEndCityName(""+data.getStringExtra("getCity").split("_")[0]);
                    mainPageSetModle.setEndCityId(Integer.parseInt(data.getStringExtra("getCity").split("_")[1]));
                }
                orderSetAdpter.notifyDataSetChanged();
            }
        }
    }
}
