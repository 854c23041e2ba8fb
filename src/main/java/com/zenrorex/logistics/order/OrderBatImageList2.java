/*
 * Lists the vehicle entries of one task in a vertical RecyclerView and lets the user pick a city
 * for an entry. The layout is wired once in onCreate, but getList runs on every onResume, so the
 * list is fetched again each time the screen comes back to the foreground, including after the
 * city picker closes. Each successful fetch replaces the shared list and builds a fresh adapter.
 * Tapping an entry launches CityListActivity for a result, and the back image finishes the
 * activity.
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
import android.widget.Toast;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.MainPageDetailSonModle;
import com.zenrorex.logistics.order.adapter.OrderCarImageAdapter;
import com.zenrorex.logistics.order.adapter.OrderCarImageAdapter2;
import com.zenrorex.logistics.personal.CityListActivity;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderBatImageList2 extends BaseActivity implements View.OnClickListener{

    RecyclerView orderBatCarImageRecycle;
    OrderCarImageAdapter2 orderCarImageAdapter2;
    ImageView orderBatCarListBack;

    /**
     * Backing list handed to each new adapter; it is cleared and refilled on every successful
     * fetch, so it holds only the latest response.
     */
    List<MainPageDetailSonModle> list = new ArrayList<>();
    /**
     * Set to this in onCreate so the anonymous listeners can start activities and show toasts.
     */
    Activity context;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_bat_image);
        context =this;
        initView();
        initContent();
    }

    void initView(){
        orderBatCarImageRecycle=(RecyclerView)findViewById(R.id.orderBatCarImageRecycle);
        orderBatCarListBack=(ImageView)findViewById(R.id.orderBatCarListBack);
        orderBatCarListBack.setOnClickListener(this);
    }

    /**
     * Only configures layout here; no adapter is attached, so the list stays empty until the first
     * getList success.
     */
    void initContent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        orderBatCarImageRecycle.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderBatCarImageRecycle.addItemDecoration(new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL));
        orderBatCarImageRecycle.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    protected void onResume() {
        super.onResume();
        getList();
    }

    void getList() {

        HashMap<String, Object> map = new HashMap<>();
        // Every call asks for the first page only (preId 0) with at most 30 entries; if the
        // launching intent has no taskId extra, 1 is sent.
        map.put("limit", 30);
        map.put("preId", 0);
        map.put("rollFlag", 1);
        map.put("taskId", getIntent().getIntExtra("taskId", 1));
        PSBCHttpClient.getOrderBatCarList(map, new HttpResultListener<List<MainPageDetailSonModle>>() {
            @Override
            public void onSuccess(String msg, List<MainPageDetailSonModle> data) {
                list.clear();
                list.addAll(data);
                try {
                    // The adapter gets the auctionId extra, defaulting to 1, and the type extra,
                    // which is null when absent. Any exception while building or attaching it is
                    // logged and swallowed.
                    orderCarImageAdapter2 = new OrderCarImageAdapter2(self, list,getIntent().getIntExtra("auctionId", 1),
                            getIntent().getStringExtra("type"));
                    orderBatCarImageRecycle.setAdapter(orderCarImageAdapter2);
                    orderCarImageAdapter2.setOnItemClickLitener(new OrderCarImageAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(context, CityListActivity.class);
                            intent.putExtra("getCity", "orderSet");
                            // The first entry (position 0) requests code 9002 and every other
                            // entry 9003, so the two cases return under different request codes.
                            if (position == 0) {
                                startActivityForResult(intent,
                                        9002);
                            } else {
                                startActivityForResult(intent,
                                        9003);
                            }
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    });
                } catch (Exception e) {
                    Log.e("######", "" + e.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {
                Log.e("######", code + " " + message);
                // Errors leave the previous list and adapter untouched and only show the server
                // message.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.orderBatCarListBack:
                finish();
                break;
        }
    }
}
