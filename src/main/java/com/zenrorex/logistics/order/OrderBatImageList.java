/*
 * Lists the cars of one task through OrderCarImageAdapter and opens CityListActivity when a row is
 * clicked. onCreate binds the back button and sets up the RecyclerView. onResume then calls
 * getList, so the list is fetched again every time the screen returns to the foreground. The
 * taskId and opType extras of the launching Intent, each defaulting to 1, go into the request and
 * into each adapter built from the response.
 */
package com.zenrorex.logistics.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.MainPageDetailSonModle;
import com.zenrorex.logistics.order.adapter.OrderCarImageAdapter;
import com.zenrorex.logistics.personal.CityListActivity;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderBatImageList extends BaseActivity implements View.OnClickListener {
    /**
     * Owned by this activity and handed to every adapter built in getList; each successful fetch
     * clears and refills it.
     */
    List<MainPageDetailSonModle> list;
    RecyclerView orderBatCarImageRecycle;
    OrderCarImageAdapter orderCarImageAdapter;
    ImageView orderBatCarListBack;
    Activity context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_bat_image);
        list = new ArrayList<>();
        context = this;
        initView();
        initContent();
    }

    void initView() {
        orderBatCarImageRecycle = findViewById(R.id.orderBatCarImageRecycle);
        orderBatCarListBack = findViewById(R.id.orderBatCarListBack);
        orderBatCarListBack.setOnClickListener(this);
    }

    void initContent() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        orderBatCarImageRecycle.setLayoutManager(mLinearLayoutManager);
        // Auto-measure lets the RecyclerView size itself to its rows.
        mLinearLayoutManager.setAutoMeasureEnabled(true);
        mLinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        orderBatCarImageRecycle.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        orderBatCarImageRecycle.setItemAnimator(new DefaultItemAnimator());


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here instead of in onCreate reloads the list after any screen started from this
        // one finishes.
        getList();
    }

    void getList() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Constant request values; one request is sent per resume and no further pages are
        // requested.
        hashMap.put("limit", 30);
        hashMap.put("preId", 0);
        hashMap.put("rollFlag", 1);
        hashMap.put("taskId", getIntent().getIntExtra("taskId", 1));
        // 提车 1 / 交车 3：服务端据此标出哪些车还没有这一步的照片
        hashMap.put("opType", getIntent().getIntExtra("opType", 1));
        PSBCHttpClient.getOrderBatCarList(hashMap, new HttpResultListener<List<MainPageDetailSonModle>>() {
            @Override
            public void onSuccess(String msg, List<MainPageDetailSonModle> data) {
                // Clearing first keeps repeated resumes from appending the same cars twice.
                list.clear();
                list.addAll(data);
                try {
                    Log.e("00000", getIntent().getIntExtra("taskId", 1) + "");
                    // A new adapter replaces the old one on every fetch, built with the same
                    // taskId and opType extras as the request.
                    orderCarImageAdapter = new OrderCarImageAdapter(self, list, getIntent().getIntExtra("taskId", 1), getIntent().getIntExtra("opType", 1));
                    orderBatCarImageRecycle.setAdapter(orderCarImageAdapter);
                    orderCarImageAdapter.setOnItemClickLitener(new OrderCarImageAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(context, CityListActivity.class);
                            intent.putExtra("getCity", "orderSet");
                            // Row 0 starts CityListActivity with request code 9002 and any other
                            // row uses 9003; both pass getCity orderSet.
                            if (position == 0) {
                                startActivityForResult(intent, 9002);
                            } else {
                                startActivityForResult(intent, 9003);
                            }
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    });

                } catch (Exception e) {
                    // An exception thrown while building or attaching the adapter is only logged,
                    // and the RecyclerView keeps whatever adapter it had before.
                    Log.e("######", "" + e.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {
                // Shows a fixed message meaning the fetch failed; the server's code and message
                // are not shown.
                showToast("获取失败");
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.orderBatCarListBack:
                finish();
                break;
        }
    }

}
