/*
 * Shows and edits the user's profile: avatar, name, phone number and region, rendered as rows of a
 * RecyclerView. After the first layout pass, a one-time listener takes the row views by child
 * index, fills them from the "WLUSERINFO" preferences and wires their click handlers. The name and
 * region rows open other screens for a result, and onActivityResult writes the returned "name"
 * into the matching row. A new avatar taken by camera or chosen from storage is resolved to a file
 * path, compressed with Luban and uploaded. backStringImage then shows the returned image address
 * and posts it as the user's headImg.
 */
package com.zenrorex.logistics.personal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.utils.DivideItemDecoration;
import com.zenrorex.logistics.utils.GlideRoundTransform;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.personal.adapter.PersonInfoAdapter;
import com.zenrorex.logistics.personal.info.BottomMenuInfoFragment;
import com.zenrorex.logistics.utils.ImageUtils;
import com.valvarel.psbccore.core.PSBCBase;
import com.valvarel.psbccore.core.PSBCCore;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PersonMyInfo extends PSBCBase implements View.OnClickListener{
    RecyclerView personInfoRecycle;
    ImageView personInfoBack;
    Activity context;
    PersonInfoAdapter personInfoAdapter;
    TextView name;
    TextView region;
    /**
     * Guard for the global-layout listener; set true in onCreate and cleared on first use, so the
     * row wiring runs once.
     */
    Boolean flag;
    Activity activity;
    BottomMenuInfoFragment bottomMenuInfoFragment;
    ImageView touxiang;
    CommonInterface commonInterface;
    /**
     * TAKE_PHOTO and CHOOSE_PHOTO are request codes matched in onActivityResult; CROP_PHOTO is not
     * matched there.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int CHOOSE_PHOTO = 2;
    /**
     * 裁剪照片的请求码
     */
    public static final int CROP_PHOTO = 3;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_info);
        context = this;
        flag=true;
        activity = this;
        commonInterface = this;
        initView();
        initContent();
    }
    void initView(){
        personInfoRecycle = findViewById(R.id.personInfoRecycle);
        personInfoBack = findViewById(R.id.personInfoBack);
        personInfoBack.setOnClickListener(this);
    }
    void initContent(){
        final LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        personInfoRecycle.setLayoutManager(layoutManager);
        // Auto-measure lets the list size itself to its rows.
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        personInfoRecycle.addItemDecoration(new DivideItemDecoration(this, layoutManager.getOrientation(), 1, "#CCCCCC"));//条目间加分割线
        personInfoRecycle.setItemAnimator(new DefaultItemAnimator());
        personInfoAdapter =new PersonInfoAdapter(this);
        personInfoAdapter.setOnItemClickLitener(new PersonInfoAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View  view, int position) {
                // A click on adapter position 3 opens the city picker, the same way the region
                // text does.
                if(position==3){

                    Intent intent=new Intent(context, PersonCity.class);
                    intent.putExtra("getCity","personInfo");
                    startActivityForResult(intent,9001);

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        personInfoRecycle.setAdapter(personInfoAdapter);
        // Rows exist only after layout, so the lookups wait for the first global-layout callback
        // rather than running in onCreate.
        personInfoRecycle.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(flag){
                            flag = false;
                            // Assumes the first four rows are the laid-out children 0 to 3: 0
                            // avatar, 1 name, 2 phone, 3 region.
                            touxiang = (ImageView) personInfoRecycle.getChildAt(0).findViewById(R.id.personInfoTouXiang);
                            name = (TextView) personInfoRecycle.getChildAt(1).findViewById(R.id.personInfoRightText);
                            region = (TextView) personInfoRecycle.getChildAt(3).findViewById(R.id.personInfoRightText);
                            SharedPreferences sharedPreferences = getSharedPreferences("WLUSERINFO", Context.MODE_PRIVATE);
                            // Each row is filled only when its key exists, so missing keys leave
                            // the adapter's own text in place.
                            if (sharedPreferences.contains("name")) {
                                name.setText(sharedPreferences.getString("name", "请选择"));
                            }
                            if (sharedPreferences.contains("region")) {
                                region.setText(sharedPreferences.getString("region", "请选择"));
                            }
                            if (sharedPreferences.contains("mobile")) {
                                TextView number = (TextView) personInfoRecycle.getChildAt(2).findViewById(R.id.personInfoRightText);
                                number.setText(sharedPreferences.getString("mobile", "134"));
                            }
                            if (sharedPreferences.contains("headImg")) {
                                Glide.with(context).load(sharedPreferences.getString("headImg", ""))
                                        .centerCrop()
                                        .error(R.mipmap.morentouxiang)
                                        .placeholder(R.mipmap.morentouxiang)
                                        .transform(new GlideRoundTransform(context)).into((ImageView) personInfoRecycle.getChildAt(0).findViewById(R.id.personInfoTouXiang));
                            }
                            touxiang.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    // The static clickflag2 can block the avatar menu; any value
                                    // other than "unclick" lets it open.
                                    if(!PersonInfoAdapter.clickflag2.equals("unclick")){
                                        bottomMenuInfoFragment = new BottomMenuInfoFragment();
                                        bottomMenuInfoFragment.init(activity);
                                        bottomMenuInfoFragment.setCancelable(false);
                                        bottomMenuInfoFragment.show(getFragmentManager(), "BottomMenuInfoFragment");
                                    }
                                }
                            });
                            // Result code 9002 carries a new name back to onActivityResult.
                            name.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    Intent intent =new Intent();
                                    intent.setClass(context, PersonWLModfy.class);
                                    startActivityForResult(intent,9002);
                                }
                            });
                            region.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    // Same picker launch as a tap on adapter position 3;
                                    // PersonCity answers with "name" after its server update.
                                    Intent intent=new Intent(context, PersonCity.class);
                                    intent.putExtra("getCity","personInfo");
                                    startActivityForResult(intent,9001);

                                }
                            });
                        }
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.personInfoBack:
                finish();
                break;
            default:
                break;
        }
    }
    @TargetApi(19)
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        // Resolves the picked URI to a file path, which can be null if no branch matches.
        imagePath = uriToPath(uri);
        compressWithLs(imagePath);
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private String uriToPath(Uri uri) {
        String imagePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {//如果是document类型的uri，则通过document id来处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids look like type and number separated by ":", so index 1 is the
                // numeric row id used in the _ID selection.
                String id = docId.split(":")[1];//解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = ImageUtils.getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A document id that is not numeric leaves imagePath null.
                try {
                    // Download document ids must parse as a long to be appended to the public
                    // downloads URI.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = ImageUtils.getImagePath(contentUri, null);
                } catch (NumberFormatException e) {
                    imagePath = null;
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {//如果是content类型的uri
            // A plain content URI is queried directly with no selection.
            imagePath = ImageUtils.getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {//如果是file类型的uri,直接获取图片对应的路径
            imagePath = uri.getPath();
        }
        return imagePath;
    }
    private void handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        // Before API 19 the returned URI is always queried as a content URI.
        String imagePath = ImageUtils.getImagePath(uri, null);
        compressWithLs(imagePath);
    }

    private void compressWithLs(String photos) {
        Luban.with(this)
                .load(photos)                                   // 传入要压缩的图片
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(ImageUtils.getPath())                        // 设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {

                        RequestBody requestFile =
                                RequestBody.create(MediaType.parse("multipart/form-data"), file);

                        // MultipartBody.Part 的 partName 使用 file
                        MultipartBody.Part body =
                                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                        Log.e("********","++"+file.getPath());

                        // Also puts the file into the shared header map of PSBCCore before the
                        // upload call.
                        PSBCCore.getFunc().headerMap.put("file",file);
                        PSBCHttpClient.postFile(commonInterface,body,"uploadImageFile",touxiang,1);

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();    //启动压缩
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1001 and 1002 close the avatar bottom menu; it exists only after an avatar tap has
        // created it.
        if(requestCode==1001){
            bottomMenuInfoFragment.dismiss();
        }else if(requestCode==1002){
            bottomMenuInfoFragment.dismiss();
        }else if(requestCode==9002){
            if (data != null) {
                name.setText(data.getStringExtra("name"));
            }
        } else if (requestCode == 9001) {
            if (data != null) {
                region.setText(data.getStringExtra("name"));
            }
        }
        // Cancelled photo results stop here, before any compression.
        if (resultCode  == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The camera writes to BottomMenuInfoFragment.cameraFile, so its path is
                    // compressed directly.
                    compressWithLs(BottomMenuInfoFragment.cameraFile.getPath());
                }
                break;
            case CHOOSE_PHOTO:
                if (resultCode  == RESULT_OK) {
                    // API 19 (KitKat) added document URIs, which need the DocumentsContract
                    // parsing in uriToPath.
                    if (Build.VERSION.SDK_INT >= 19) {
                        // 4.4及以上系统使用这个方法处理图片
                        handleImageOnKitKat(data);
                    } else {
                        // 4.4以下系统使用这个方法处理图片
                        handleImageBeforeKitKat(data);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void backString(String tString, String keyname) {
        // The reply to the headImg and region updates needs no action here.
        if (keyname.equals("updataUserInfo")) {
        }
    }

    @Override
    public void backStringImage(String tString, String keyname, ImageView imageView, int shunxu) {
        // tString is the uploaded image's address; it is shown in the avatar row first and then
        // saved to the profile as headImg.
        if (keyname.equals("uploadImageFile")) {
            Glide.with(context).load(tString).centerCrop()
                    .error(R.mipmap.morentouxiang)
                    .placeholder(R.mipmap.morentouxiang)
                    .transform(new GlideRoundTransform(context))
                    .into((ImageView)personInfoRecycle.getChildAt(0).findViewById(R.id.personInfoTouXiang));
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("headImg",tString);
            PSBCHttpClient.post(commonInterface, hashMap, "updataUserInfo", context);
        }
    }

    @Override
    public void backError(String message, String keyname) {
        // Shows the same toast for every failed request, whatever its key.
        Toast.makeText(this,"更新失败",Toast.LENGTH_LONG).show();
    }
}
