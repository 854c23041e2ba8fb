/*
 * Shows the photos and details recorded for a car on a task, fetched once from the server when the
 * screen opens. onCreate copies the intent's taskId and carId into mapImage, initView sets the
 * title and hides the commit button, and initContent requests the car images and builds a
 * sectioned grid when the reply arrives. The intent extra "type" picks both the title and the
 * layout: "get" produces three sections, "set" produces one, and any other value leaves the list
 * without an adapter. The commit handler sends mapImage, plus an operation type, and closes the
 * screen on success.
 */
package com.zenrorex.logistics.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.OrderGetCarGetModle;
import com.zenrorex.logistics.model.OrderGetCarModle;
import com.zenrorex.logistics.model.ScratchModel;
import com.zenrorex.logistics.order.adapter.OrderGetCarAdapter;
import com.zenrorex.logistics.order.adapter.OrderGetCarAdapter2;
import com.zenrorex.logistics.order.adapter.OrderGetCarScratchAdapter;
import com.zenrorex.logistics.utils.JsonUtils;
import com.zenrorex.sectionedrecyclerviewadapter.Section;
import com.zenrorex.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderGetCar2 extends BaseActivity implements View.OnClickListener{

    public static final int CHOOSE_PHOTO = 2;
    public static final int TAKE_PHOTO = 1;
    public static final int CROP_PHOTO = 3;
    private static final int REQUEST_PICTURE = 5;
    private static final int REQUEST_CAPTURE = 2;
    public static ImageView imageView;
    public static int ImageShunXu;
    private File cameraFile;
    private File cacheFile;
    private String cachPath;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final String IN_PATH = "/dskqxt/pic/";

    private static final String SD_PATH = "/sdcard/dskqxt/pic/";


    CommonInterface commonInterface;
    Activity context;
    ImageView orderGetCarBack;
    RecyclerView orderGetCarRecycle;
    Button orderGetCarCommit;
    OrderGetCarAdapter orderGetCarAdapter;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Request body for the commit call. It is filled with taskId and carId in onCreate and gets
     * opType only when commit is tapped, so onCreate must run before onClick can send it.
     */
    HashMap mapImage = new HashMap();
    private TextView personShouYiTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_get);
        commonInterface=this;
        context=this;
        ImageShunXu = 0;
        // Both ids are stored as strings; a missing extra becomes "0".
        mapImage.put("taskId",""+getIntent().getIntExtra("taskId",0));
        mapImage.put("carId",""+getIntent().getIntExtra("carId",0));
        initView();
        initContent();
    }

    void initView(){

        orderGetCarBack = (ImageView)findViewById(R.id.orderGetCarBack);
        orderGetCarRecycle = (RecyclerView)findViewById(R.id.orderGetCarRecycle);
        orderGetCarCommit = (Button)findViewById(R.id.orderGetCarCommit);
        personShouYiTitle = (TextView)findViewById(R.id.personCarInfoTitle);
        // A null "type" leaves the layout's own title text; "get" picks the pick-up title, and any
        // other non-null value picks the delivery title.
        if (getIntent().getStringExtra("type") != null) {
            if (getIntent().getStringExtra("type").equals("get")) {
                personShouYiTitle.setText("提车信息");
            } else {
                personShouYiTitle.setText("交车信息");
            }
        }

        orderGetCarCommit.setOnClickListener(this);
        orderGetCarBack.setOnClickListener(this);
        // The commit button starts hidden and nothing in this class makes it visible again, so
        // onClick's commit branch runs only if some other code shows the button.
        orderGetCarCommit.setVisibility(View.GONE);
    }

    void initContent(){
        orderGetCarRecycle.setItemAnimator(new DefaultItemAnimator());
        HashMap map = new HashMap();
        // auctionId falls back to 1 and carId to 0 when the intent lacks them. Unlike mapImage,
        // these stay as Integer values.
        map.put("auctionId", getIntent().getIntExtra("auctionId", 1));
        map.put("carId", getIntent().getIntExtra("carId", 0));
        PSBCHttpClient.getCarImage(map, new HttpResultListener<OrderGetCarModle>() {

            @Override
            public void onSuccess(String msg, OrderGetCarModle data) {
                final OrderGetCarModle orderGetCarModle = data;

                // The comparison is written as constant.equals(...), so a missing "type" extra
                // simply matches neither branch and no list is built.
                if ("get".equals(getIntent().getStringExtra("type"))) {
                    sectionAdapter = new SectionedRecyclerViewAdapter();
                    Section section1 = new OrderGetCarAdapter2("提车信息", 3, self, 3, orderGetCarModle);
                    Section section2 = new OrderGetCarAdapter2("车辆信息", 7, self, 3, orderGetCarModle);
                    List<ScratchModel> scratchModels = new ArrayList<>();
                    // Parses the mentionImg JSON string into up to five scratch image fields. Each
                    // non-empty field becomes one ScratchModel with add=false, kept in field
                    // order. For example, if only scratchImg2 and scratchImg4 are set, the scratch
                    // section gets two entries, in that order.
                    OrderGetCarGetModle orderGetCarGetModle = JsonUtils.strToOrderGetCarGetModle(orderGetCarModle.getMentionImg());
                    if (!TextUtils.isEmpty(orderGetCarGetModle.getScratchImg1())) {
                        ScratchModel scratchModel = new ScratchModel();
                        scratchModel.setImg(orderGetCarGetModle.getScratchImg1());
                        scratchModel.setAdd(false);
                        scratchModels.add(scratchModel);
                    }
                    if (!TextUtils.isEmpty(orderGetCarGetModle.getScratchImg2())) {
                        ScratchModel scratchModel = new ScratchModel();
                        scratchModel.setImg(orderGetCarGetModle.getScratchImg2());
                        scratchModel.setAdd(false);
                        scratchModels.add(scratchModel);
                    }
                    if (!TextUtils.isEmpty(orderGetCarGetModle.getScratchImg3())) {
                        ScratchModel scratchModel = new ScratchModel();
                        scratchModel.setImg(orderGetCarGetModle.getScratchImg3());
                        scratchModel.setAdd(false);
                        scratchModels.add(scratchModel);
                    }
                    if (!TextUtils.isEmpty(orderGetCarGetModle.getScratchImg4())) {
                        ScratchModel scratchModel = new ScratchModel();
                        scratchModel.setImg(orderGetCarGetModle.getScratchImg4());
                        scratchModel.setAdd(false);
                        scratchModels.add(scratchModel);
                    }
                    if (!TextUtils.isEmpty(orderGetCarGetModle.getScratchImg5())) {
                        ScratchModel scratchModel = new ScratchModel();
                        scratchModel.setImg(orderGetCarGetModle.getScratchImg5());
                        scratchModel.setAdd(false);
                        scratchModels.add(scratchModel);
                    }
                    // The scratch section is added after the two info sections, so its rows appear
                    // last in the grid.
                    Section section3 = new OrderGetCarScratchAdapter("车辆划痕", scratchModels, self, 10);

                    sectionAdapter.addSection(section1);
                    sectionAdapter.addSection(section2);
                    sectionAdapter.addSection(section3);

                    // Two-column grid. The span lookup reads the sectionAdapter field each time it
                    // is called, so that field must be assigned before the layout manager is
                    // attached.
                    GridLayoutManager glm = new GridLayoutManager(self, 2);
                    glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // view type 0 spans the full row
                            switch (sectionAdapter.getSectionItemViewType(position)) {
                                case 0:
                                    return 2;
                                default:
                                    return 1;
                            }
                        }
                    });

                    orderGetCarRecycle.setLayoutManager(glm);
                    orderGetCarRecycle.setAdapter(sectionAdapter);
                } else if ("set".equals(getIntent().getStringExtra("type"))) {
                    sectionAdapter = new SectionedRecyclerViewAdapter();
                    // The "set" branch builds only the delivery-info section, with 0 in the
                    // argument where the "get" sections pass 3, and it has no scratch images.
                    Section section1 = new OrderGetCarAdapter2("交车信息", 3, self, 0, orderGetCarModle);

                    sectionAdapter.addSection(section1);

                    GridLayoutManager glm = new GridLayoutManager(self, 2);
                    glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // view type 0 spans the full row
                            switch (sectionAdapter.getSectionItemViewType(position)) {
                                case 0:
                                    return 2;
                                default:
                                    return 1;
                            }
                        }
                    });

                    orderGetCarRecycle.setLayoutManager(glm);
                    orderGetCarRecycle.setAdapter(sectionAdapter);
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
        switch (v.getId()){
            case R.id.orderGetCarBack:
                OrderGetCar2.this.finish();
                break;
            case R.id.orderGetCarCommit:
                // opType is added as an Integer beside the string ids. Because it is added on
                // every tap, a repeat tap overwrites the same key instead of adding a second one.
                mapImage.put("opType",1);
                PSBCHttpClient.jiaoche(mapImage, new HttpResultListener() {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        // The screen closes only on success; on error the toast shows and the user
                        // can tap again.
                        OrderGetCar2.this.finish();
                    }

                    @Override
                    public void onError(String code, String message) {
                        showToast(message);
                    }
                });
                break;
        }
    }
}
