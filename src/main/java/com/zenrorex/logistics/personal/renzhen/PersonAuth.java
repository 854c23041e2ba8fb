/*
 * Runs the company certification screen. On start it puts a blank "UNCERTIFIED" model in
 * PersonAuthAdapter's static personAuthModle and requests the saved info, which comes back through
 * backString under the key "companyRenZhengInfo". Tapping one of the two licence images stores
 * which one in flag and opens BottomMenuInfoFragment. onActivityResult compresses the returned
 * photo with Luban and uploads it, and backStringImage puts the returned reference on the flagged
 * image and into the model. The submit button sends the model to "authAgain" after a rejection,
 * and to "companyRenZheng" otherwise.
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
import android.support.v7.widget.OrientationHelper;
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
import com.google.gson.Gson;
import com.valvarel.psbccore.core.PSBCBase;
import com.valvarel.psbccore.core.PSBCCore;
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

public class PersonAuth extends PSBCBase implements View.OnClickListener {
    /**
     * Request codes compared with requestCode in onActivityResult; CROP_PHOTO has no case there,
     * so it falls to the default branch.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int CHOOSE_PHOTO = 2;
    public static final int CROP_PHOTO = 3;
    RecyclerView personAuthRycle;
    Activity context;
    Activity activity;
    PersonAuthAdapter personAuthAdapter;
    public Button personAuthCommit;
    ImageView personAuthBackButton;
    /**
     * Set to this in onCreate; PSBCHttpClient calls backString and backStringImage on it when a
     * request returns.
     */
    CommonInterface commonInterface;
    ImageView qiyezhizhaozheng, qiyezhizhaozhengB;
    ImageView daoluxingshizheng, daoluxingshizhengB;

    /**
     * Which licence image the user last tapped: 1 for the business licence, 2 for the road permit.
     * onActivityResult and backStringImage treat any value other than 1 as the road permit.
     */
    int flag;
    BottomMenuInfoFragment  bottomMenuInfoFragment;
    private File cameraFile;
    /**
     * Self-reference handed to PersonAuthAdapter and used to reach personAuthCommit from the
     * upload callback.
     */
    PersonAuth personAuth;
    SharedPreferences sharedPreferences;
    TextView qiyezhizhaozhengText,daoluxingshizhenText;
    boolean ischeck=false;
    /**
     * Kept as a field so that a rerun of initContent, triggered from backString, does not stack a
     * second divider on the list.
     */
    DividerItemDecoration dividerItemDecoration;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_auth);
        personAuth=this;
        activity = this;
        context=this;
        commonInterface = this;
        // The model is static and shared with the adapter, so a non-null UNCERTIFIED model must
        // exist before the adapter is built and before the reply arrives.
        PersonAuthAdapter.personAuthModle = new PersonAuthModle();
        PersonAuthAdapter.personAuthModle.setVerifyStatus("UNCERTIFIED");
        // Mode 0 is private mode.
        sharedPreferences = getSharedPreferences("WLUSERINFO", 0);
        // initView must run first, because initContent uses the RecyclerView it binds.
        initView();
        initContent();
    }


    void initView() {
        personAuthRycle = (RecyclerView) findViewById(R.id.personAuthRycle);
        personAuthCommit = (Button) findViewById(R.id.personAuthCommit);
        personAuthBackButton = (ImageView) findViewById(R.id.personAuthBackButton);

        qiyezhizhaozheng = (ImageView) findViewById(R.id.qiyezhizhaozheng);
        qiyezhizhaozhengB = (ImageView) findViewById(R.id.qiyezhizhaozhengB);
        qiyezhizhaozhengText = (TextView) findViewById(R.id.qiyezhizhaozhengText);

        daoluxingshizheng = (ImageView) findViewById(R.id.daoluxingshizheng);
        daoluxingshizhengB = (ImageView) findViewById(R.id.daoluxingshizhengB);
        daoluxingshizhenText = (TextView) findViewById(R.id.daoluxingshizhenText);

        // Only the two upload images take clicks; the "B" images next to them only show previews.
        personAuthBackButton.setOnClickListener(this);
        personAuthCommit.setOnClickListener(this);
        daoluxingshizheng.setOnClickListener(this);
        qiyezhizhaozheng.setOnClickListener(this);

        // 0x55 alpha is about 33% opacity of the same blue. It is the dimmed look backStringImage
        // also uses for an incomplete form; clickability is not changed here.
        personAuthCommit.setBackgroundColor(Color.parseColor("#550AB4FF"));
    }

    void initContent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        personAuthRycle.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);
        //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        //设置分隔线
        if (dividerItemDecoration == null) {
            // 1 is DividerItemDecoration.VERTICAL, matching the vertical layout.
            dividerItemDecoration = new DividerItemDecoration(this, 1);
            personAuthRycle.addItemDecoration(dividerItemDecoration);
        }
        //设置增加或删除条目的动画
        personAuthRycle.setItemAnimator(new DefaultItemAnimator());
        // If the adapter constructor throws, the exception is ignored and the list is left without
        // a new adapter.
        try {
            personAuthAdapter = new PersonAuthAdapter(this, personAuth);
            personAuthRycle.setAdapter(personAuthAdapter);
        } catch (Exception e) {
        }

        // An empty parameter map; the reply returns to backString with the key
        // "companyRenZhengInfo".
        HashMap<String, Object> perosonInfo = new HashMap();
        PSBCHttpClient.post(commonInterface, perosonInfo, "companyRenZhengInfo", context);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personAuthBackButton:
                finish();
                break;

            case R.id.personAuthCommit:
                // Reads each field from the shared static model; fields that were never filled in
                // go into the map as null.
                HashMap<String, Object> commit = new HashMap();
                commit.put("address", PersonAuthAdapter.personAuthModle.getAddress());
                commit.put("businessLicenceImg", PersonAuthAdapter.personAuthModle.getBusinessLicenceImg());
                commit.put("companyName", PersonAuthAdapter.personAuthModle.getCompanyName());
                commit.put("driveLicenceImg", PersonAuthAdapter.personAuthModle.getDriveLicenceImg());
                commit.put("leader", PersonAuthAdapter.personAuthModle.getLeader());
                commit.put("phone", PersonAuthAdapter.personAuthModle.getPhone());
                commit.put("idCard", PersonAuthAdapter.personAuthModle.getIdCard());
                commit.put("unifiedSocialCreditCode", PersonAuthAdapter.personAuthModle.getUnifiedSocialCreditCode());
                // Calling equals on the constant also handles a null status. Only REJECT goes to
                // "authAgain"; every other status, null included, goes to "companyRenZheng".
                if ("REJECT".equals(PersonAuthAdapter.personAuthModle.getVerifyStatus())) {
                    PSBCHttpClient.post(commonInterface, commit, "authAgain", context);
                } else {
                    PSBCHttpClient.post(commonInterface, commit, "companyRenZheng", context);
                }

                break;

            case R.id.qiyezhizhaozheng:
                // flag is set before the menu opens, so the photo result and the upload reply
                // later land on the business licence image.
                flag = 1;
                bottomMenuInfoFragment = new BottomMenuInfoFragment();
                bottomMenuInfoFragment.init(activity);
                // Not cancelable, so the menu can only close through its own buttons.
                bottomMenuInfoFragment.setCancelable(false);
                bottomMenuInfoFragment.show(getFragmentManager(), "BottomMenuInfoFragment");
                break;
            case R.id.daoluxingshizheng:
                // Same flow as above, but routed to the road permit image.
                flag = 2;
                bottomMenuInfoFragment = new BottomMenuInfoFragment();
                bottomMenuInfoFragment.init(activity);
                bottomMenuInfoFragment.setCancelable(false);
                bottomMenuInfoFragment.show(getFragmentManager(), "BottomMenuInfoFragment");

                break;
        }
    }

    /**
     * Scales by densityDpi / 160 and truncates. Example: at 480 dpi, 10 dp gives 480 / 160 * 10 =
     * 30 px.
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().densityDpi;
        return (int) (scale / 160 * dpValue);
    }

    @Override
    public void backString(String tString, String keyname) {
        // After a first submission the model is cleared, without a status, and the views and list
        // are rebuilt. initContent also fetches the info again, and the submit button is then made
        // unclickable.
        if (keyname.equals("companyRenZheng")) {
            PersonAuthAdapter.personAuthModle = new PersonAuthModle();
            sharedPreferences = getSharedPreferences("WLUSERINFO", 0);
            initView();
            initContent();
            personAuthCommit.setClickable(false);
        } else if (keyname.equals("companyRenZhengInfo")) {
            // Gson returns null for an empty body, so the model can be null until the end of this
            // branch, where an empty one replaces it. The image loads and the status switch below
            // check for that.
            PersonAuthAdapter.personAuthModle = new Gson().fromJson(tString, PersonAuthModle.class);
            // The adapter reads the static model directly, so refreshing after the assignment
            // shows the server data or the null case.
            personAuthAdapter.notifyDataSetChanged();
            if(PersonAuthAdapter.personAuthModle!=null)
            {
                // Both preview images share one transformation with an 8-pixel radius on every
                // corner.
                CornersProperty property = new CornersProperty();
                property.setCornersRadius(8);
                property.setCornersType(CornersProperty.CornerType.ALL);

                RoundCornersTransformation transformation2 = new RoundCornersTransformation(context,property);

                // The placeholder and the error image are the same resource, so a failed load
                // looks the same as an unloaded one.
                Glide.with(context).load(PersonAuthAdapter.personAuthModle.getBusinessLicenceImg()).
                        placeholder(R.mipmap.login_back).
                        error(R.mipmap.login_back).
                        bitmapTransform(transformation2).
                        into(qiyezhizhaozhengB);

                Glide.with(context).load(PersonAuthAdapter.personAuthModle.getDriveLicenceImg()).
                        placeholder(R.mipmap.login_back).
                        error(R.mipmap.login_back).
                        bitmapTransform(transformation2).
                        into(daoluxingshizhengB);

            }

            // UNCERTIFIED and REJECT let the user upload again, while UNDERREVIEW and PASS lock
            // both images. Any other status leaves clickability as it was.
            if(PersonAuthAdapter.personAuthModle!=null && PersonAuthAdapter.personAuthModle.getVerifyStatus()!=null) {
                if (PersonAuthAdapter.personAuthModle.getVerifyStatus().equals("UNCERTIFIED"))//未认证
                {

                    qiyezhizhaozheng.setClickable(true);
                    daoluxingshizheng.setClickable(true);

                } else if (PersonAuthAdapter.personAuthModle.getVerifyStatus().equals("UNDERREVIEW")) {

                    qiyezhizhaozheng.setClickable(false);
                    daoluxingshizheng.setClickable(false);

                } else if (PersonAuthAdapter.personAuthModle.getVerifyStatus().equals("PASS")) {

                    qiyezhizhaozheng.setClickable(false);
                    daoluxingshizheng.setClickable(false);

                } else if (PersonAuthAdapter.personAuthModle.getVerifyStatus().equals("REJECT")) {

                    qiyezhizhaozheng.setClickable(true);
                    daoluxingshizheng.setClickable(true);

                }
            }

            if (PersonAuthAdapter.personAuthModle == null) {
                PersonAuthAdapter.personAuthModle = new PersonAuthModle();
                PersonAuthAdapter.personAuthModle.setVerifyStatus("UNCERTIFIED");
            }
        }else if (keyname.equals("authAgain")) {
            // Same reset as after "companyRenZheng", except the submit button's clickability is
            // not changed here, so it keeps the state initView leaves it in.
            PersonAuthAdapter.personAuthModle = new PersonAuthModle();
            sharedPreferences = getSharedPreferences("WLUSERINFO", 0);
            initView();
            initContent();
        }
    }

    @Override
    public void backStringImage(String tString, String keyname, ImageView imageView, int shunxu) {
        // The image is chosen by the flag field, not by the imageView argument.
        if (keyname.equals("uploadImageFile")) {
            CornersProperty property = new CornersProperty();
            property.setCornersRadius(8);
            property.setCornersType(CornersProperty.CornerType.ALL);

            RoundCornersTransformation transformation2 = new RoundCornersTransformation(context,
                    property);

            // flag 1 means the business licence; every other value takes the road permit branch.
            if (flag == 1) {
                Glide.with(context).load(tString).
                        placeholder(R.mipmap.login_back).
                        error(R.mipmap.login_back).
                        bitmapTransform(transformation2).
                        into(qiyezhizhaozhengB);
                // The tag keeps the uploaded reference on the view as well as in the model field,
                // under a key: Glide keeps its request in the view's plain tag.
                qiyezhizhaozhengB.setTag(R.id.qiyezhizhaozhengB, tString);
                // Storing the reference in the model makes the onClick submission include it.
                PersonAuthAdapter.personAuthModle.setBusinessLicenceImg(tString);
                try {
                    // PersonAuthAdapter.getFlag decides whether the form is complete. If it is,
                    // the button is enabled in full-opacity blue; otherwise it is disabled and
                    // dimmed. On IllegalAccessException the trace is printed and the button keeps
                    // its previous state.
                    if (PersonAuthAdapter.getFlag(PersonAuthAdapter.personAuthModle)) {
                        personAuth.personAuthCommit.setClickable(true);
                        personAuth.personAuthCommit.setBackgroundColor(Color.parseColor("#0AB4FF"));
                    } else {
                        personAuth.personAuthCommit.setClickable(false);
                        personAuth.personAuthCommit.setBackgroundColor(Color.parseColor("#550AB4FF"));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else {
                Glide.with(context).load(tString).
                        placeholder(R.mipmap.login_back).
                        error(R.mipmap.login_back).
                        bitmapTransform(transformation2).
                        into(daoluxingshizhengB);
                // Same as the business licence branch, but filling driveLicenceImg.
                daoluxingshizhengB.setTag(R.id.daoluxingshizhengB, tString);
                PersonAuthAdapter.personAuthModle.setDriveLicenceImg(tString);
                try {
                    if (PersonAuthAdapter.getFlag(PersonAuthAdapter.personAuthModle)) {
                        personAuth.personAuthCommit.setClickable(true);
                        personAuth.personAuthCommit.setBackgroundColor(Color.parseColor("#0AB4FF"));
                    } else {
                        personAuth.personAuthCommit.setClickable(false);
                        personAuth.personAuthCommit.setBackgroundColor(Color.parseColor("#550AB4FF"));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 0 is RESULT_CANCELED, so a cancelled camera or album returns with nothing
        // done.
        if (resultCode != 0) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    if (resultCode == RESULT_OK) {
                        try {
                            // The photo path comes from the static
                            // BottomMenuInfoFragment.cameraFile. Luban leaves files under 100 KB
                            // uncompressed and writes its output to ImageUtils.getPath(). If
                            // cameraFile is null, the exception is printed and nothing is
                            // uploaded.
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
                                            // The compressed file is sent as a multipart part
                                            // named "file". The same file is also put into
                                            // PSBCCore's shared headerMap under "file" before the
                                            // upload.
                                            RequestBody requestFile =
                                                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                            MultipartBody.Part body =
                                                    MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                                            PSBCCore.getFunc().headerMap.put("file", file);

                                            // The last argument, 1, marks a camera photo; the
                                            // album branch passes 2.
                                            if (flag == 1) {
                                                PSBCHttpClient.postFile(commonInterface, body, "uploadImageFile", qiyezhizhaozhengB, 1);
                                            } else {
                                                PSBCHttpClient.postFile(commonInterface, body, "uploadImageFile", daoluxingshizhengB, 1);
                                            }
                                        }

                                        // A compression failure ends the flow with no upload and
                                        // no message.
                                        @Override
                                        public void onError(Throwable e) {
                                        }
                                    }).launch();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case CHOOSE_PHOTO: //打开相册后返回
                    if (resultCode == RESULT_OK) {
                        String imagePath;
                        //4.4及以上系统使用这个方法处理图片
                        if (Build.VERSION.SDK_INT >= 19) {
                            Uri uri = data.getData();

                            imagePath = ImageUtils.uriToPath(uri,context);

                        } else {
                            imagePath = ImageUtils.getImagePath(data.getData(), null);
                        }
                        // Same compress-and-upload chain as the camera case, starting from the
                        // album path.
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
                                        RequestBody requestFile =
                                                RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                        MultipartBody.Part body =
                                                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

                                        PSBCCore.getFunc().headerMap.put("file", file);
                                        if (flag == 1) {
                                            PSBCHttpClient.postFile(commonInterface, body, "uploadImageFile", qiyezhizhaozhengB, 2);
                                        } else {
                                            PSBCHttpClient.postFile(commonInterface, body, "uploadImageFile", daoluxingshizhengB, 2);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }


                                }).launch();

                    }
                    break;
                default:
                    break;
            }
        }
    }


}
