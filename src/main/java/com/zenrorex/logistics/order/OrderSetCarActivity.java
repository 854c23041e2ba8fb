package com.zenrorex.logistics.order;

import android.app.Activity;
import android.content.Intent;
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
import com.zenrorex.logistics.order.adapter.OrderGetCarAdapter;
import com.zenrorex.logistics.personal.info.BottomMenuInfoFragment2;
import com.zenrorex.logistics.utils.ImageUtils;
import com.zenrorex.sectionedrecyclerviewadapter.Section;
import com.zenrorex.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 确认交车：交车信息三格（格子 1-3，与提车同名的 extractUrl、storeFacadeUrl、vinUrl）拍照或选图上传，
 * 再以 opType 3 提交。选图和上传的方式与 OrderGetCar 相同，格子记在本类的 imageView、ImageShunXu。
 */
public class OrderSetCarActivity extends BaseActivity implements View.OnClickListener {

    public static ImageView imageView;
    public static int ImageShunXu;

    CommonInterface commonInterface;
    Activity context;
    ImageView orderGetCarBack;
    RecyclerView orderGetCarRecycle;
    Button orderGetCarCommit;
    private TextView personShouYiTitle;
    private SectionedRecyclerViewAdapter sectionAdapter;
    HashMap mapImage = new HashMap();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_get);
        commonInterface = this;
        context = this;
        ImageShunXu = 0;
        // 格子地址是静态的，换一辆车时清掉上一辆的
        OrderGetCarAdapter.imgMaps.clear();
        OrderGetCarAdapter.map.clear();
        mapImage.put("taskId", "" + getIntent().getIntExtra("taskId", 0));
        mapImage.put("carId", "" + getIntent().getIntExtra("carId", 0));
        mapImage.put("opType", getIntent().getIntExtra("opType", 3));
        initView();
        initContent();
    }

    void initView() {
        orderGetCarBack = (ImageView) findViewById(R.id.orderGetCarBack);
        orderGetCarRecycle = (RecyclerView) findViewById(R.id.orderGetCarRecycle);
        orderGetCarCommit = (Button) findViewById(R.id.orderGetCarCommit);
        personShouYiTitle = (TextView) findViewById(R.id.personCarInfoTitle);
        personShouYiTitle.setText("确认交车");
        orderGetCarCommit.setOnClickListener(this);
        orderGetCarBack.setOnClickListener(this);
    }

    void initContent() {
        orderGetCarRecycle.setItemAnimator(new DefaultItemAnimator());
        sectionAdapter = new SectionedRecyclerViewAdapter();
        Section section1 = new OrderGetCarAdapter("交车信息", 3, self, 3);
        sectionAdapter.addSection(section1);

        GridLayoutManager glm = new GridLayoutManager(self, 2);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 0 (标题) 占满一行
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case OrderGetCar.TAKE_PHOTO:
                compressWithLs(BottomMenuInfoFragment2.cameraFile.getPath());
                break;
            case OrderGetCar.CHOOSE_PHOTO:
                compressWithLs(ImageUtils.uriToPath(data.getData(), context));
                break;
        }
    }

    /**
     * 压缩后上传，结果带着当时的格子和序号回到 backStringImage。
     */
    private void compressWithLs(String photos) {
        final ImageView target = imageView;
        final int shunxu = ImageShunXu;
        showDialog("正在上传");
        Luban.with(this)
                .load(photos)
                .ignoreBy(100)
                .setTargetDir(ImageUtils.getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                        PSBCHttpClient.postFile(commonInterface, body, "uploadImageFile", target, shunxu);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideDialog();
                        showToast("图片读取失败");
                    }
                }).launch();
    }

    @Override
    public void backStringImage(String tString, String keyname, ImageView imageView, int Shunxu) {
        if (!"uploadImageFile".equals(keyname)) {
            return;
        }
        hideDialog();
        OrderGetCarAdapter.imgMaps.put("" + Shunxu, tString);
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void backError(String error, String keyname) {
        hideDialog();
        showToast("上传失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.orderGetCarBack:
                finish();
                break;
            case R.id.orderGetCarCommit:
                for (int i = 0; i < 3; i++) {
                    if (!TextUtils.isEmpty(OrderGetCarAdapter.imgMaps.get("" + (i + 1)))) {
                        mapImage.put(OrderGetCar.IMAGE_KEYS[i], OrderGetCarAdapter.imgMaps.get("" + (i + 1)));
                    }
                }
                showDialog("");
                PSBCHttpClient.jiaoche(mapImage, new HttpResultListener() {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        hideDialog();
                        finish();
                    }

                    @Override
                    public void onError(String code, String message) {
                        hideDialog();
                        showToast(message);
                    }
                });
                break;
        }
    }
}
