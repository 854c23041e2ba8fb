/*
 * Lets the user choose a start city and an end city for order filtering, then saves them when
 * leaving the screen. getList loads the current settings into mainPageSetModle and only then
 * builds the list in initContent. Tapping a row opens CityListActivity for a result, and
 * onActivityResult writes the chosen name and id back into the model. The back button sends the
 * model's four city fields to the server and finishes once the save succeeds.
 */
package com.zenrorex.logistics.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.MainPageSetModle;
import com.zenrorex.logistics.order.adapter.OrderSetAdpter;
import com.zenrorex.logistics.personal.CityListActivity;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;

import java.util.HashMap;

public class OrderSetActivity extends BaseActivity implements View.OnClickListener {
    ImageView missionSetBackButton;
    Activity context;
    RecyclerView orderSetList;
    OrderSetAdpter orderSetAdpter;
    /**
     * Static, so it is shared across instances and reachable from other classes. Each row tap
     * resets it to a label that depends on which row was tapped.
     */
    public static String city ="";
    MainPageSetModle mainPageSetModle;
    /**
     * Holds a city result that arrived before the settings finished loading. Only one is kept, so
     * a later result replaces an earlier one; getList replays it after initContent.
     */
    Intent pendingCityData;
    int pendingCityRequest;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mission_set);
        context = OrderSetActivity.this;
        initView();
    }

    void initView() {
        missionSetBackButton = (ImageView) findViewById(R.id.missionSetBackButton);
        orderSetList = (RecyclerView) findViewById(R.id.orderSetList);
        missionSetBackButton.setOnClickListener(OrderSetActivity.this);

        getList();
    }

    void initContent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        orderSetList.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderSetList.setItemAnimator(new DefaultItemAnimator());
        try {
            // The adapter is created only after mainPageSetModle has arrived. Any exception while
            // building it is logged, which leaves orderSetAdpter null.
            orderSetAdpter = new OrderSetAdpter(OrderSetActivity.this, mainPageSetModle);
            orderSetList.setAdapter(orderSetAdpter);
            orderSetAdpter.setOnItemClickLitener(new OrderSetAdpter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(OrderSetActivity.this.context,CityListActivity.class);
                    intent.putExtra("getCity", "orderSet");
                    // Row 0 picks the start city with request 9002; every other row picks the end
                    // city with request 9003.
                    if (position == 0) {
                        city = "只接这里出发的";
                        startActivityForResult (intent,9002);

                    }else {
                        city = "只接送达这里的";
                        startActivityForResult (intent,9003);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        } catch (Exception e) {
            Log.e("######",""+e.getMessage());
        }
    }
    void getList(){
        HashMap map = new HashMap();
        PSBCHttpClient.getOrderSet(map, new HttpResultListener<MainPageSetModle>() {
            @Override
            public void onSuccess(String msg, MainPageSetModle data) {
                mainPageSetModle = data;
                initContent();
                // The pending result is cleared before it is replayed. This means the replayed
                // onActivityResult call, which now sees a loaded model and adapter, cannot stash
                // it a second time.
                if (pendingCityData != null && orderSetAdpter != null) {
                    Intent pending = pendingCityData;
                    pendingCityData = null;
                    onActivityResult(pendingCityRequest, RESULT_OK, pending);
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
        switch (v.getId()) {

            case R.id.missionSetBackButton:
                HashMap map = new HashMap();
                // If the settings never loaded, the screen closes without saving. If they did
                // load, it stays open until the save succeeds and shows a toast on error.
                if (mainPageSetModle != null) {
                    map.put("startCityName", mainPageSetModle.getStartCityName());
                    map.put("startCityId", mainPageSetModle.getStartCityId());
                    map.put("endCityId", mainPageSetModle.getEndCityId() );
                    map.put("endCityName", mainPageSetModle.getEndCityName());
                    PSBCHttpClient.mainPageSet(map, new HttpResultListener() {
                        @Override
                        public void onSuccess(String msg, Object data) {
                            OrderSetActivity.this.finish();
                        }

                        @Override
                        public void onError(String code, String message) {
                            showToast(message);
                        }
                    });
                }else {
                    this.finish();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that arrives before the model and adapter exist is deferred instead of applied.
        // resultCode is never checked; a result with no data does nothing.
        if (mainPageSetModle == null || orderSetAdpter == null) {
            pendingCityData = data;
            pendingCityRequest = requestCode;
            return;
        }
        if (requestCode == 9002) {
            if (data != null) {
                if (data.getStringExtra("getCity") != null) {
                    // The "getCity" extra is expected as name_id. For example, "Wuhan_42" sets the
                    // name to "Wuhan" and the id to 42. The start branch checks only for null,
                    // while the end branch also skips an empty string.
                    mainPageSetModle.setStartCityName("" + data.getStringExtra("getCity").split("_")[0]);
                    mainPageSetModle.setStartCityId(Integer.parseInt(data.getStringExtra("getCity").split("_")[1]));
                }
                orderSetAdpter.notifyDataSetChanged();
            }
        }else if (requestCode == 9003){
            if (data != null) {
                if (!TextUtils.isEmpty(data.getStringExtra("getCity"))){
                    mainPageSetModle.setEndCityName("" + data.getStringExtra("getCity").split("_")[0]);
                    mainPageSetModle.setEndCityId(Integer.parseInt(data.getStringExtra("getCity").split("_")[1]));
                }
                orderSetAdpter.notifyDataSetChanged();
            }
        }
    }
}
