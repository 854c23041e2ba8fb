/*
 * Lets the user fill in and submit an authentication request made of a form list drawn by
 * PersonAuthAdapter and two image slots, qiyezhizhaozheng and daoluxingshizheng. All form data
 * lives in the static PersonAuthAdapter.personAuthModle, which this activity resets, may replace
 * from the server, fills with uploaded image addresses and finally sends. Tapping a slot records
 * it in flag and opens BottomMenuInfoFragment, and the photo that comes back in onActivityResult
 * is compressed with Luban and uploaded through PSBCHttpClient.postFile. The upload result arrives
 * in backStringImage, which previews the image, stores its address in the model and enables or
 * dims the commit button. Because the result methods read flag, a slot must be tapped before its
 * photo result arrives.
 */
package com.zenrorex.logistics.personal.renzhen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.PersonAuthModle;
import com.zenrorex.logistics.personal.info.BottomMenuInfoFragment;
import com.zenrorex.logistics.personal.renzhen.adapter.PersonAuthAdapter;
import com.zenrorex.logistics.utils.ImageUtils;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.core.PSBCCore;
import com.valvarel.psbccore.entity.PSBCEntity;
import com.valvarel.psbccore.viewinterface.CommonInterface;
import com.xiaweizi.cornerslibrary.CornersProperty;
import com.xiaweizi.cornerslibrary.RoundCornersTransformation;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as its own click listener and, through commonInterface, as the target that upload results
 * are reported back to.
 */
public class PersonalAuthActivity extends BaseActivity implements View.OnClickListener {
    /**
     * activity, hostActivity and context all hold this same instance once onCreate has run; they
     * only differ in declared type.
     */
    PersonalAuthActivity activity;
    PersonAuthAdapter personAuthAdapter;
    RecyclerView personAuthRycle;
    public Button personAuthCommit;
    ImageView personAuthBackButton;
    ImageView qiyezhizhaozheng;
    ImageView qiyezhizhaozhengB;
    TextView qiyezhizhaozhengText;
    ImageView daoluxingshizheng;
    ImageView daoluxingshizhengB;
    TextView daoluxingshizhenText;
    boolean ischeck = false;
    Activity hostActivity;
    BottomMenuInfoFragment bottomMenuInfoFragment;
    Activity context;
    /**
     * Request codes that onActivityResult switches on; only TAKE_PHOTO and CHOOSE_PHOTO have
     * branches there.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int CHOOSE_PHOTO = 2;
    private File cameraFile;
    public static final int CROP_PHOTO = 3;
    /**
     * Set to 1 by a tap on qiyezhizhaozheng and to 2 by a tap on daoluxingshizheng; every result
     * method treats any value other than 1, including the initial 0, as the daoluxingshizheng
     * slot.
     */
    int flag;
    /**
     * Handed to PSBCHttpClient.postFile so the upload reports back to this activity.
     */
    CommonInterface commonInterface;
    SharedPreferences sharedPreferences;

    /**
     * Verification state read from preferences in onCreate; only the exact value "UNCERTIFIED"
     * skips the server fetch in initContent, so a missing key (empty string) still fetches.
     */
    String auth = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_auth);
        activity = this;
        hostActivity = this;
        context = this;
        commonInterface = this;
        // The model is static and outlives any one screen, so it is replaced with a fresh
        // UNCERTIFIED model before the adapter first reads it; otherwise values from an earlier
        // visit would show.
        PersonAuthAdapter.personAuthModle = new PersonAuthModle();
        PersonAuthAdapter.personAuthModle.setVerifyStatus("UNCERTIFIED");
        sharedPreferences = getSharedPreferences("WLUSERINFO", MODE_PRIVATE);
        auth = sharedPreferences.getString("auth", "");

        // initView must run first: initContent uses personAuthRycle and the preview image views
        // that initView looks up.
        initView();
        initContent();
    }

    void initView() {
        personAuthRycle = findViewById(R.id.personAuthRycle);
        personAuthCommit = findViewById(R.id.personAuthCommit);
        personAuthBackButton = findViewById(R.id.personAuthBackButton);
        qiyezhizhaozheng = findViewById(R.id.qiyezhizhaozheng);
        qiyezhizhaozhengB = findViewById(R.id.qiyezhizhaozhengB);
        qiyezhizhaozhengText = findViewById(R.id.qiyezhizhaozhengText);
        daoluxingshizheng = findViewById(R.id.daoluxingshizheng);
        daoluxingshizhengB = findViewById(R.id.daoluxingshizhengB);
        daoluxingshizhenText = findViewById(R.id.daoluxingshizhenText);

        personAuthBackButton.setOnClickListener(this);
        personAuthCommit.setOnClickListener(this);
        daoluxingshizheng.setOnClickListener(this);
        qiyezhizhaozheng.setOnClickListener(this);
        // Commit starts dimmed: #550AB4FF is the enabled colour #0AB4FF with alpha 0x55, the same
        // pair backStringImage switches between.
        personAuthCommit.setBackgroundColor(Color.parseColor("#550AB4FF"));
    }

    void initContent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        personAuthRycle.setLayoutManager(layoutManager);
        // Auto-measure lets the RecyclerView size itself to its rows when it sits inside other
        // scrolling or wrap-content layouts.
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        personAuthRycle.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));

        personAuthRycle.setItemAnimator(new DefaultItemAnimator());

        // An adapter over the default model is attached at once, so the form shows even when no
        // fetch happens or the fetch fails.
        try {
            personAuthAdapter = new PersonAuthAdapter(context, activity);
            personAuthRycle.setAdapter(personAuthAdapter);
        } catch (Exception E) {
        }
        // Only users whose stored state is not "UNCERTIFIED" load their earlier submission from
        // the server.
        if (!"UNCERTIFIED".equals(auth)) {
            HashMap map = new HashMap<>();
            PSBCHttpClient.getCompanyRenZhengInfo(map, new HttpResultListener<PersonAuthModle>() {
                @Override
                public void onSuccess(String msg, PersonAuthModle data) {
                    // A null response is swapped for a fresh UNCERTIFIED model, so later code and
                    // the adapter never see a null model.
                    PersonAuthAdapter.personAuthModle = data;
                    if (data == null) {
                        PersonAuthAdapter.personAuthModle = new PersonAuthModle();
                        PersonAuthAdapter.personAuthModle.setVerifyStatus("UNCERTIFIED");
                    }
                    // A new adapter is attached instead of notifying the old one, so the rows are
                    // rebuilt from the replaced static model.
                    personAuthAdapter = new PersonAuthAdapter(self, activity);
                    personAuthRycle.setAdapter(personAuthAdapter);
                    if (PersonAuthAdapter.personAuthModle != null) {
                        // One rounded-corner transformation with radius 8 on all corners is shared
                        // by both preview loads.
                        CornersProperty property = new CornersProperty();
                        property.setCornersRadius(8);
                        property.setCornersType(CornersProperty.CornerType.ALL);
                        RoundCornersTransformation roundCornersTransformation = new RoundCornersTransformation(context, property);
                        // The same drawable serves as placeholder and error image, so a missing or
                        // failed address shows the default picture.
                        Glide.with(context)
                                .load(PersonAuthAdapter.personAuthModle.getBusinessLicenceImg())
                                .placeholder(R.mipmap.login_back)
                                .error(R.mipmap.login_back)
                                .bitmapTransform(roundCornersTransformation)
                                .into(qiyezhizhaozhengB);

                        Glide.with(context)
                                .load(PersonAuthAdapter.personAuthModle.getDriveLicenceImg())
                                .placeholder(R.mipmap.login_back)
                                .error(R.mipmap.login_back)
                                .bitmapTransform(roundCornersTransformation)
                                .into(daoluxingshizhengB);
                    }
                    // Maps the status to whether the slots can be tapped for a new photo: only
                    // "PASS" locks both; "UNCERTIFIED", "UNDERREVIEW" and "REJECT" keep them
                    // tappable, and any other status leaves them as setOnClickListener made them,
                    // that is clickable.
                    if (PersonAuthAdapter.personAuthModle != null
                            && PersonAuthAdapter.personAuthModle.getVerifyStatus() != null) {
                        if (PersonAuthAdapter.personAuthModle.getVerifyStatus().equals("UNCERTIFIED")) {
                            qiyezhizhaozheng.setClickable(true);
                            daoluxingshizheng.setClickable(true);
                        } else if (PersonAuthAdapter.personAuthModle.getVerifyStatus().equals("UNDERREVIEW")) {
                            qiyezhizhaozheng.setClickable(true);
                            daoluxingshizheng.setClickable(true);
                        } else if (PersonAuthAdapter.personAuthModle.getVerifyStatus().equals("PASS")) {
                            qiyezhizhaozheng.setClickable(false);
                            daoluxingshizheng.setClickable(false);
                        } else if (PersonAuthAdapter.personAuthModle.getVerifyStatus().equals("REJECT")) {
                            qiyezhizhaozheng.setClickable(true);
                            daoluxingshizheng.setClickable(true);
                        }
                    }
                }

                @Override
                public void onError(String code, String message) {
                    // On failure the default UNCERTIFIED model and its adapter from above stay in
                    // place.
                    showToast(message);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personAuthBackButton:
                finish();
                break;
            case R.id.qiyezhizhaozheng:
                // flag is recorded before the menu opens, because the photo result comes back
                // later through onActivityResult and backStringImage, which read it to pick the
                // slot.
                flag = 1;
                bottomMenuInfoFragment = new BottomMenuInfoFragment();
                bottomMenuInfoFragment.init(hostActivity);
                // Not cancelable, so back presses and outside taps do not dismiss the menu; it
                // closes only through its own actions.
                bottomMenuInfoFragment.setCancelable(false);
                bottomMenuInfoFragment.show(getFragmentManager(), "BottomMenuInfoFragment");
                break;
            case R.id.daoluxingshizheng:
                flag = 2;
                bottomMenuInfoFragment = new BottomMenuInfoFragment();
                bottomMenuInfoFragment.init(hostActivity);
                bottomMenuInfoFragment.setCancelable(false);
                bottomMenuInfoFragment.show(getFragmentManager(), "BottomMenuInfoFragment");
                break;
            case R.id.personAuthCommit:
                HashMap map = new HashMap<>();
                // Disabled before sending so a second tap cannot start another request while this
                // one is pending; backError and backStringImage are the places that enable it
                // again.
                personAuthCommit.setClickable(false);
                // Every value comes from the shared static model, including the two image
                // addresses stored by backStringImage; unset fields are put as null.
                map.put("address", PersonAuthAdapter.personAuthModle.getAddress());
                map.put("businessLicenceImg", PersonAuthAdapter.personAuthModle.getBusinessLicenceImg());
                map.put("companyName", PersonAuthAdapter.personAuthModle.getCompanyName());
                map.put("driveLicenceImg", PersonAuthAdapter.personAuthModle.getDriveLicenceImg());
                map.put("leader", PersonAuthAdapter.personAuthModle.getLeader());
                map.put("phone", PersonAuthAdapter.personAuthModle.getPhone());
                map.put("idCard", PersonAuthAdapter.personAuthModle.getIdCard());
                map.put("unifiedSocialCreditCode", PersonAuthAdapter.personAuthModle.getUnifiedSocialCreditCode());
                // A rejected submission is resent through setAuthAgain, and any other status,
                // including a null one (equals is called on the literal), goes to
                // setCompanyRenZheng. For example, status "UNDERREVIEW" takes the second call.
                if ("REJECT".equals(PersonAuthAdapter.personAuthModle.getVerifyStatus())) {
                    PSBCHttpClient.setAuthAgain(map, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
                        @Override
                        public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                            // Success closes the screen; the server's message is not shown.
                            finish();
                        }

                        @Override
                        public void onError(String code, String message) {
                            showToast(message);
                        }
                    });
                } else {
                    PSBCHttpClient.setCompanyRenZheng(map, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
                        @Override
                        public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                            finish();
                        }

                        @Override
                        public void onError(String code, String message) {
                            showToast(message);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void backError(String backString, String url) {
        // Re-enables commit so the user can try again after the failure.
        personAuthCommit.setClickable(true);
    }

    @Override
    public void backStringImage(String tString, String keyname, ImageView mUpLoadImage, int value) {
        // Only acts on results for "uploadImageFile", the key given to every postFile call in
        // onActivityResult; other keys are ignored.
        if (keyname.equals("uploadImageFile")) {
            CornersProperty property = new CornersProperty();
            property.setCornersRadius(8);
            property.setCornersType(CornersProperty.CornerType.ALL);
            RoundCornersTransformation roundCornersTransformation = new RoundCornersTransformation(context, property);
            // flag chooses the slot: 1 updates qiyezhizhaozhengB and the business licence image
            // field, any other value updates daoluxingshizhengB and the drive licence image field.
            if (flag == 1) {
                Glide.with(context)
                        .load(tString)
                        .placeholder(R.mipmap.login_back)
                        .error(R.mipmap.login_back)
                        .bitmapTransform(roundCornersTransformation)
                        .into(qiyezhizhaozhengB);
                // The view tag keeps the uploaded address alongside the preview, under a key: Glide
                // keeps its request in the view's plain tag. The model field set next is what the
                // commit request actually sends.
                qiyezhizhaozhengB.setTag(R.id.qiyezhizhaozhengB, tString);
                PersonAuthAdapter.personAuthModle.setBusinessLicenceImg(tString);
                try {
                    // getFlag judges the whole model: true enables commit in solid #0AB4FF, false
                    // disables it in the dimmed tint, so one uploaded image can change the button
                    // state either way depending on the other fields.
                    if (PersonAuthAdapter.getFlag(PersonAuthAdapter.personAuthModle)) {
                        activity.personAuthCommit.setClickable(true);
                        activity.personAuthCommit.setBackgroundColor(Color.parseColor("#0AB4FF"));
                    } else {
                        activity.personAuthCommit.setClickable(false);
                        activity.personAuthCommit.setBackgroundColor(Color.parseColor("#550AB4FF"));
                    }
                } catch (IllegalAccessException e) {
                    // If getFlag throws, the exception is only logged and the commit button keeps
                    // its previous state.
                    e.printStackTrace();
                }
            } else {
                Glide.with(context)
                        .load(tString)
                        .placeholder(R.mipmap.login_back)
                        .error(R.mipmap.login_back)
                        .bitmapTransform(roundCornersTransformation)
                        .into(daoluxingshizhengB);
                // Same tag scheme as the first slot, keyed by this view's own id.
                daoluxingshizhengB.setTag(R.id.daoluxingshizhengB, tString);
                PersonAuthAdapter.personAuthModle.setDriveLicenceImg(tString);
                try {
                    if (PersonAuthAdapter.getFlag(PersonAuthAdapter.personAuthModle)) {
                        activity.personAuthCommit.setClickable(true);
                        activity.personAuthCommit.setBackgroundColor(Color.parseColor("#0AB4FF"));
                    } else {
                        activity.personAuthCommit.setClickable(false);
                        activity.personAuthCommit.setBackgroundColor(Color.parseColor("#550AB4FF"));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is Activity.RESULT_CANCELED, so a cancelled camera or gallery screen leaves the slot
        // and model untouched.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case TAKE_PHOTO:
                // The photo is read from the static BottomMenuInfoFragment.cameraFile, not from
                // this class's own cameraFile field.
                if (resultCode == RESULT_OK) {
                    try {
                        // Luban compresses into ImageUtils.getPath(); ignoreBy(100) leaves files
                        // under 100 KB uncompressed, and the result arrives in onSuccess on
                        // completion.
                        Luban.with(this)
                                .load(BottomMenuInfoFragment.cameraFile.getPath())
                                .ignoreBy(100)
                                .setTargetDir(ImageUtils.getPath())
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // Builds the multipart part under the form field "file"
                                        // and also puts the file in the shared PSBCCore header map
                                        // under the same key before uploading.
                                        MediaType MEDIA_TYPE_JPG = MediaType.parse("multipart/form-data");
                                        RequestBody body = RequestBody.create(MEDIA_TYPE_JPG, file);
                                        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
                                        PSBCCore.getFunc().headerMap.put("file", file);
                                        if (flag == 1) {
                                            // The last argument, 1 here for camera and 2 for
                                            // gallery, reaches backStringImage as value, which
                                            // does not read it.
                                            PSBCHttpClient.postFile(commonInterface, part, "uploadImageFile", qiyezhizhaozhengB, 1);
                                        } else {
                                            PSBCHttpClient.postFile(commonInterface, part, "uploadImageFile", daoluxingshizhengB, 1);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                })
                                .launch();
                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                }
                break;
            case CHOOSE_PHOTO:
                if (resultCode == RESULT_OK) {
                    String imagePath;
                    // From API 19 the picker can return document URIs, so the context-based
                    // ImageUtils.uriToPath is used; older versions use getImagePath on the plain
                    // content URI.
                    if (Build.VERSION.SDK_INT >= 19) {
                        Uri uri = data.getData();
                        imagePath = ImageUtils.uriToPath(uri, context);
                    } else {
                        imagePath = ImageUtils.getImagePath(data.getData(), null);
                    }
                    // Same compress-then-upload path as the camera branch, starting from the
                    // resolved gallery file path.
                    Luban.with(this)
                            .load(imagePath)
                            .ignoreBy(100)
                            .setTargetDir(ImageUtils.getPath())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    MediaType MEDIA_TYPE_JPG = MediaType.parse("multipart/form-data");
                                    RequestBody body = RequestBody.create(MEDIA_TYPE_JPG, file);
                                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
                                    PSBCCore.getFunc().headerMap.put("file", file);
                                    if (flag == 1) {
                                        // The compressed gallery image goes to the slot chosen by
                                        // flag, with source code 2.
                                        PSBCHttpClient.postFile(commonInterface, part, "uploadImageFile", qiyezhizhaozhengB, 2);
                                    } else {
                                        PSBCHttpClient.postFile(commonInterface, part, "uploadImageFile", daoluxingshizhengB, 2);
                                    }

                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            })
                            .launch();
                }
                break;
            default:
                break;
        }
    }

}
