/*
 * Runs the photo-slot screen for picking up or delivering one car and submits the collected image
 * URLs. A slot choice is recorded in static fields, the picker result returns to onActivityResult,
 * and the photo is compressed with Luban and uploaded. backStringImage then stores the returned
 * URL in the static OrderGetCarAdapter.imgMaps or in scratchModels and redraws. On commit, filled
 * slot URLs are mapped to IMAGE_KEYS and scratch URLs to numbered keys, then sent with taskId,
 * carId and opType through PSBCHttpClient.jiaoche. Because slot state is static and shared,
 * onCreate clears it before any section reads it, and slotView and slotNumber let the subclass
 * point uploads at its own static fields.
 */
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
import com.zenrorex.logistics.model.ScratchModel;
import com.zenrorex.logistics.order.adapter.OrderGetCarAdapter;
import com.zenrorex.logistics.order.adapter.OrderGetCarScratchAdapter;
import com.zenrorex.logistics.personal.info.BottomMenuInfoFragment2;
import com.zenrorex.logistics.utils.ImageUtils;
import com.zenrorex.sectionedrecyclerviewadapter.Section;
import com.zenrorex.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 上门提车：按格子拍照或选图上传（提车信息 1-3、车辆信息 4-10、车辆划痕最多 5 张），再提交提车确认。
 * 交车（opType 3：批量单的车辆列表，以及子类 OrderSetCarActivity）只有交车信息 1-3。
 * 选图菜单 BottomMenuInfoFragment2 记下格子（imageView）；格子序号由适配器写进 ImageShunXu
 * （划痕：-1 为添加，10 + 位置为替换）。上传得到的地址存进 OrderGetCarAdapter.imgMaps 或划痕列表。
 */
public class OrderGetCar extends BaseActivity implements View.OnClickListener {

    /**
     * onActivityResult handles only these two request codes and ignores a result with any other
     * code.
     */
    public static final int CHOOSE_PHOTO = 2;
    public static final int TAKE_PHOTO = 1;
    /**
     * Static, so it is shared by every OrderGetCar instance and lasts as long as the process.
     */
    public static ImageView imageView;
    public static int ImageShunXu;
    /**
     * 格子 1-10 在提交时的字段名，下标为格子序号减 1，与 OrderGetCarAdapter2 查看时的顺序一致。
     */
    static final String[] IMAGE_KEYS = {"extractUrl", "storeFacadeUrl", "vinUrl", "left45Img", "right45Img",
            "leftChasisImg", "rightChasisImg", "headChasisImg", "backChasisImg", "backImg"};

    CommonInterface commonInterface;
    Activity context;
    ImageView orderGetCarBack;
    RecyclerView orderGetCarRecycle;
    Button orderGetCarCommit;
    private TextView personShouYiTitle;
    private SectionedRecyclerViewAdapter sectionAdapter;
    List<ScratchModel> scratchModels = new ArrayList<>();
    /**
     * Raw parameter map for jiaoche. taskId and carId are stored as strings, opType as an Integer,
     * and image keys are added at commit.
     */
    HashMap mapImage = new HashMap();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_get);
        commonInterface = this;
        context = this;
        // Reset so that a slot number left from an earlier screen is not reused.
        ImageShunXu = 0;
        // 格子地址是静态的，换一辆车时清掉上一辆的
        OrderGetCarAdapter.imgMaps.clear();
        OrderGetCarAdapter.map.clear();
        // Missing extras become "0" for the ids and 1 for opType, so a screen opened without them
        // still builds as a pick-up.
        mapImage.put("taskId", "" + getIntent().getIntExtra("taskId", 0));
        mapImage.put("carId", "" + getIntent().getIntExtra("carId", 0));
        mapImage.put("opType", getIntent().getIntExtra("opType", 1));
        initView();
        initContent();
    }

    void initView() {
        orderGetCarBack = (ImageView) findViewById(R.id.orderGetCarBack);
        orderGetCarRecycle = (RecyclerView) findViewById(R.id.orderGetCarRecycle);
        orderGetCarCommit = (Button) findViewById(R.id.orderGetCarCommit);
        personShouYiTitle = (TextView) findViewById(R.id.personCarInfoTitle);
        // opType 3 titles the screen as delivery; any other value, including the default 1, titles
        // it as pick-up.
        personShouYiTitle.setText(getIntent().getIntExtra("opType", 1) == 3 ? "确认交车" : "上门提车");
        orderGetCarCommit.setOnClickListener(this);
        orderGetCarBack.setOnClickListener(this);
    }

    void initContent() {
        orderGetCarRecycle.setItemAnimator(new DefaultItemAnimator());
        // 划痕只有一格 "添加图片"，上传后的图片插在它前面
        ScratchModel add = new ScratchModel();
        add.setAdd(true);
        // The placeholder is added in delivery mode too, even though no scratch section is shown
        // there.
        scratchModels.add(add);

        sectionAdapter = new SectionedRecyclerViewAdapter();
        // Delivery builds one three-slot section tagged with slotType(), so the subclass records
        // slots in its own static fields. Otherwise, three sections with slot type 1 give 3 + 7
        // fixed slots followed by the scratch grid.
        if (getIntent().getIntExtra("opType", 1) == 3) {
            sectionAdapter.addSection(new OrderGetCarAdapter("交车信息", 3, self, slotType()));
        } else {
            Section section1 = new OrderGetCarAdapter("提车信息", 3, self, 1);
            Section section2 = new OrderGetCarAdapter("车辆信息", 7, self, 1);
            Section section3 = new OrderGetCarScratchAdapter("车辆划痕", scratchModels, self, 1);
            sectionAdapter.addSection(section1);
            sectionAdapter.addSection(section2);
            sectionAdapter.addSection(section3);
        }

        // Two image slots share each row.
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
        // Cancelled or failed picks stop here, so data is never read in that case.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TAKE_PHOTO:
                // The photo is read from the menu's static cameraFile rather than from data.
                compressWithLs(BottomMenuInfoFragment2.cameraFile.getPath());
                break;
            case CHOOSE_PHOTO:
                // For a gallery pick, the path comes from data's URI via ImageUtils.uriToPath.
                compressWithLs(ImageUtils.uriToPath(data.getData(), context));
                break;
        }
    }

    /**
     * 格子的选择记在哪里：本类为 1（OrderGetCar.imageView、ImageShunXu），交车页 OrderSetCarActivity
     * 为 3（记在它自己的 imageView、ImageShunXu）。
     */
    int slotType() {
        return 1;
    }

    /**
     * The subclass overrides this because a static field can only be hidden, not overridden;
     * without the override, its uploads would read this class's field.
     */
    ImageView slotView() {
        return imageView;
    }

    int slotNumber() {
        return ImageShunXu;
    }

    /**
     * 压缩后上传，结果带着当时的格子和序号回到 backStringImage。
     */
    private void compressWithLs(String photos) {
        // The slot and number are captured before the asynchronous compress and upload, so a later
        // tap on another slot cannot redirect this photo's reply.
        final ImageView target = slotView();
        final int shunxu = slotNumber();
        // The dialog stays up until backStringImage, backError or the compress error hides it.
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
                        // Sent as a multipart part named file, carrying the compressed file's
                        // name.
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                        // The slot and number travel with the request, so backStringImage stores
                        // the URL without rereading the static fields.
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
        // Only upload replies are handled; replies for other keys are ignored.
        if (!"uploadImageFile".equals(keyname)) {
            return;
        }
        hideDialog();
        // 划痕格子传进菜单的是它的添加按钮，其余格子传的是图片
        if (imageView.getId() == R.id.getCarItemAdd) {
            // Inserting before the last index keeps the add slot last. For example, with [a, b,
            // add] the size is 3, so c goes to index 2, giving [a, b, c, add].
            if (Shunxu == -1) {
                ScratchModel scratchModel = new ScratchModel();
                scratchModel.setImg(tString);
                scratchModel.setAdd(false);
                scratchModels.add(scratchModels.size() - 1, scratchModel);
            } else {
                // For example, Shunxu 11 replaces the image at index 1.
                scratchModels.get(Shunxu - 10).setImg(tString);
            }
        } else {
            // Keyed by slot number as text, such as "3" for slot 3, which is the form the commit
            // loop reads back.
            OrderGetCarAdapter.imgMaps.put("" + Shunxu, tString);
        }
        // Refreshes every section, because the changed slot's position is not tracked here.
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void backError(String error, String keyname) {
        // Any failed reply hides the dialog and shows the same upload message.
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
                // Walks slots 1 to 10 and leaves out a key whose URL is empty or missing. For
                // example, if only slot 3 is filled, vinUrl is sent alone. In delivery mode only
                // slots 1 to 3 exist, so at most extractUrl, storeFacadeUrl and vinUrl are sent.
                for (int i = 0; i < IMAGE_KEYS.length; i++) {
                    if (!TextUtils.isEmpty(OrderGetCarAdapter.imgMaps.get("" + (i + 1)))) {
                        mapImage.put(IMAGE_KEYS[i], OrderGetCarAdapter.imgMaps.get("" + (i + 1)));
                    }
                }
                // 划痕依次为 scratchImg1 到 scratchImg5，最后一格是 "添加图片"
                for (int i = 0; i < scratchModels.size() - 1; i++) {
                    // For [a, b, add] this sends scratchImg1=a and scratchImg2=b. In delivery mode
                    // the list holds only the add slot, so nothing is sent.
                    mapImage.put("scratchImg" + (i + 1), scratchModels.get(i).getImg());
                }
                showDialog("");
                // On success the screen closes. On failure the server message is shown and the
                // screen stays open, so a retry sends the same map.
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
