/*
 * Shows and edits the user's profile: avatar, name, mobile number and region, laid out as rows of
 * a list. When the list first lays out, the row views are filled from the WLUSERINFO preferences.
 * They are also given tap handlers that open a photo menu, a name editor or a city picker. Results
 * come back through onActivityResult: a name or region replaces the row text, and a taken or
 * picked photo is resolved to a file path, compressed with Luban and uploaded. The upload result
 * arrives in backStringImage, which shows the new avatar and saves its path to the user profile on
 * the server.
 */
package com.zenrorex.logistics.personal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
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
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.personal.adapter.PersonInfoAdapter;
import com.zenrorex.logistics.personal.info.BottomMenuInfoFragment;
import com.zenrorex.logistics.utils.DivideItemDecoration;
import com.zenrorex.logistics.utils.GlideRoundTransform;
import com.zenrorex.logistics.utils.ImageUtils;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.core.PSBCCore;
import com.valvarel.psbccore.entity.PSBCEntity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PersonMyInfoActivity extends BaseActivity implements View.OnClickListener {
	Activity activity;
	CommonInterface commonInterface;
	Activity context;
	/**
	 * Guards the layout listener so rows are filled and wired only on the first global layout;
	 * onCreate sets it to true.
	 */
	Boolean flag;
	BottomMenuInfoFragment bottomMenuInfoFragment;

	PersonInfoAdapter personInfoAdapter;
	RecyclerView personInfoRecycle;
	ImageView personInfoBack;

	/**
	 * These three point into list rows 0, 1 and 3 and stay null until the first layout pass.
	 * onActivityResult later writes new text into name and region.
	 */
	ImageView touxiang;
	TextView name;
	TextView region;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_info);
		context=this;
		flag=true;
		activity=this;
		commonInterface=this;
		initView();
		initContent();
	}

	void initView(){
		personInfoRecycle = (RecyclerView)findViewById(R.id.personInfoRecycle);
		personInfoBack    =(ImageView)findViewById(R.id.personInfoBack);

		personInfoBack.setOnClickListener(this);

	}

	void initContent(){
		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
		personInfoRecycle.setLayoutManager(linearLayoutManager);
		linearLayoutManager.setAutoMeasureEnabled(true);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		personInfoRecycle.addItemDecoration(new DivideItemDecoration(this,linearLayoutManager.getOrientation(),1,"#CCCCCC"));
		personInfoRecycle.setItemAnimator(new DefaultItemAnimator());
		personInfoAdapter=new PersonInfoAdapter(this);
		//实现选择城市
		personInfoAdapter.setOnItemClickLitener(new PersonInfoAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				// Row 3 opens the city picker under request 9001, the same request used by the
				// region text.
				if(position==3){
					Intent intent=new Intent(context,CityListActivity.class);
					intent.putExtra("getCity","personInfo");
					startActivityForResult(intent,9001);
				}

			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});

		personInfoRecycle.setAdapter(personInfoAdapter);


		// Row views exist only after the RecyclerView lays out, so the lookups by child index wait
		// for a global layout callback. The listener stays registered, so flag keeps later layouts
		// from repeating the work.
		personInfoRecycle.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener(){

					@Override
					public void onGlobalLayout() {
//执行一次初始化
						if(flag){
							flag=false;
							//在这里进行数据的初始化，会自动加载NAME，region，mobile，headimg。
							touxiang=(ImageView)personInfoRecycle.getChildAt(0).findViewById(R.id.personInfoTouXiang);
							name=(TextView)personInfoRecycle.getChildAt(1).findViewById(R.id.personInfoRightText);
							region=(TextView)personInfoRecycle.getChildAt(3).findViewById(R.id.personInfoRightText);
							SharedPreferences sharedPreferences=getSharedPreferences("WLUSERINFO",MODE_PRIVATE);
							// Name and mobile are set only when stored. Region falls back to 南京市
							// whether or not the key exists.
							if (sharedPreferences.contains("name")) {
								name.setText(sharedPreferences.getString("name", "请选择"));
							}
							if (sharedPreferences.contains("region")) {
								region.setText(sharedPreferences.getString("region", "南京市"));
							}else {
								region.setText("南京市");
							}
							if (sharedPreferences.contains("mobile")) {
								((TextView)personInfoRecycle.getChildAt(2).findViewById(R.id.personInfoRightText)).setText(sharedPreferences.getString("mobile", "134") );
							}
							if (sharedPreferences.contains("headImg")) {
								// The adapter's clickflag2 picks the placeholder: morentouxianghui
								// when it is "unclick", morentouxiang otherwise. The same flag
								// decides below whether tapping the avatar opens the photo menu.
								if(personInfoAdapter.clickflag2.equals("unclick")){
									Glide.with(context).load(sharedPreferences.getString("headImg","")).centerCrop().error(R.mipmap.morentouxianghui).placeholder(R.mipmap.morentouxianghui)
											.transform(new GlideRoundTransform(context)).into((ImageView)personInfoRecycle.getChildAt(0).findViewById(R.id.personInfoTouXiang));
								}else {
									Glide.with(context).load(sharedPreferences.getString("headImg","")).centerCrop().error(R.mipmap.morentouxiang).placeholder(R.mipmap.morentouxiang)
											.transform(new GlideRoundTransform(context)).into((ImageView)personInfoRecycle.getChildAt(0).findViewById(R.id.personInfoTouXiang));
								}

							}


							touxiang.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(!personInfoAdapter.clickflag2.equals("unclick")){
										// The menu cannot be cancelled by a tap outside. It
										// dismisses itself once a choice or 取消 is tapped.
										bottomMenuInfoFragment = new BottomMenuInfoFragment();
										bottomMenuInfoFragment.init(activity);
										bottomMenuInfoFragment.setCancelable(false);
										bottomMenuInfoFragment.show(getFragmentManager(),BottomMenuInfoFragment.class.getSimpleName());
									}
								}
							});

							name.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent=new Intent();
									intent.setClass(context,PersonalWLModifyActivity.class);
									// Request 9002 returns the edited name in the "name" extra.
									startActivityForResult(intent,9002);
								}
							});

							region.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent=new Intent(context,CityListActivity.class);
									intent.putExtra("getCity","personInfo");
									startActivityForResult(intent,9001);
								}
							});


						}
					}

				}
		);


	}

	//实现监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.personInfoBack:
				finish();
				break;
		}
	}


	public static final int CHOOSE_PHOTO = 2;
	public static final int TAKE_PHOTO   = 1;
	public static final int CROP_PHOTO   = 3;
	//对图片进行处理
	@TargetApi(19)
	private void handleImageOnKitKat(Intent data){
		// A path is taken from the Uri first. When none is found, the content is copied into the
		// cache and that copy is used instead. If both fail, the user sees 更新失败 (update failed)
		// and nothing is uploaded.
		Uri uri=data.getData();
		String imagePath=uriToPath(uri);
		if(imagePath==null){
			imagePath=copyUriToCache(uri);
		}
		if(imagePath==null){
			showToast("更新失败");
			return;
		}
		compressWithLs(imagePath);
	}

	private String copyUriToCache(Uri uri){
		try{
			// Returns null for a null stream, an IOException or a SecurityException. The copy is
			// named after the current time in milliseconds, and both streams are closed in
			// finally, even when the output file cannot be opened.
			InputStream in=getContentResolver().openInputStream(uri);
			if(in==null){
				return null;
			}
			File out=new File(getCacheDir(),"pick_"+System.currentTimeMillis()+".jpg");
			OutputStream os=null;
			try{
				os=new FileOutputStream(out);
				byte[] buf=new byte[8192];
				int n;
				// Copies in 8192-byte chunks until read returns -1 at the end of the stream.
				while((n=in.read(buf))!=-1){
					os.write(buf,0,n);
				}
			}finally{
				in.close();
				if(os!=null){
					os.close();
				}
			}
			return out.getPath();
		}catch(IOException e){
			return null;
		}catch(SecurityException e){
			return null;
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	private String uriToPath(Uri uri){
		String imagePath=null;
		if(DocumentsContract.isDocumentUri(context,uri)){
			// 如果是document类型的uri，则通过document id 处理
			String docId=DocumentsContract.getDocumentId(uri);
			if("com.android.providers.media.documents".equals(uri.getAuthority())){
				// A media document id has the form type:number. For "image:42" the id is 42, and
				// the selection becomes _id=42 against the external images table.
				String id=docId.split(":")[1]; // 解析出数字格式的id;
				String selection=MediaStore.Images.Media._ID+"="+id;
				imagePath=ImageUtils.getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,selection);
			}else if("com.android.providers.downloads.documents".equals(uri.getAuthority())){
				// A document id that is not numeric leaves imagePath null.
				try{
					Uri contentUri= ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),Long.valueOf(docId));
					imagePath=ImageUtils.getImagePath(contentUri,null);
				}catch(NumberFormatException e){
					imagePath=null;
				}
			}
		}else if("content".equalsIgnoreCase(uri.getScheme())){
			// 如果不是document类型的uri,则使用普通方式处理
			imagePath=ImageUtils.getImagePath(uri,null);
		}else if("file".equalsIgnoreCase(uri.getScheme())){
			//如果是file类型的的uri，直接获取图片路径即可
			imagePath=uri.getPath();
		}
		// Any other scheme, or a document from another provider, returns null, which sends
		// handleImageOnKitKat to the cache copy.
		return imagePath;
	}

	private void handleImageBeforeKitKat(Intent data)
	{
		Uri uri=data.getData();
		// Before KitKat the Uri is queried directly, with no cache fallback.
		String imagePath=ImageUtils.getImagePath(uri,null);
		compressWithLs(imagePath);
	}

	private void compressWithLs(String photos){
		final CommonInterface commonInterface =this;
		// Luban writes the compressed image into ImageUtils.getPath(). Images under its 100 KB
		// ignore threshold are not recompressed.
		Luban.with(this)
				.load(photos)
				.ignoreBy(100)
				.setTargetDir(ImageUtils.getPath())
				.setCompressListener(new OnCompressListener() {
					@Override
					public void onStart() {
						//  开始压缩
					}

					@Override
					public void onSuccess(File file) {
						//压缩成功后调用，返回压缩后的图片文件
						RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
						MultipartBody.Part body =
								MultipartBody.Part.createFormData("file", file.getName(), requestFile);
						PSBCCore.getFunc().headerMap.put("file", file);
						PSBCHttpClient.postFile(commonInterface,body,"uploadImageFile",touxiang,1);

					}

					@Override
					public void onError(Throwable e) {
						//当压缩过程出现问题时调用
						showToast("更新失败");
					}
				}).launch();

	}
	//为startActivityForResult()的回调编写逻辑
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Requests 1001 and 1002 only dismiss the photo menu. 9001 and 9002 apply the "name" extra
		// whenever data is present, even if the result is not OK.
		if(requestCode==1001){
			bottomMenuInfoFragment.dismiss();
		}else if(requestCode==1002){
			bottomMenuInfoFragment.dismiss();
		}else if (requestCode==9002){
			if(data!=null){
				name.setText(data.getStringExtra("name"));
			}
		}else if (requestCode==9001){
			if(data!=null){
				region.setText(data.getStringExtra("name"));
			}
		}
		// A resultCode of 0 (RESULT_CANCELED) stops here, so no photo is processed after a
		// cancelled camera or gallery.
		if(resultCode==0){
			return;
		}
		switch(requestCode){

			case TAKE_PHOTO:
				if(resultCode==RESULT_OK){
					// The camera writes to the file held in BottomMenuInfoFragment.cameraFile, so
					// that path is compressed directly, with no Uri to resolve.
					compressWithLs(BottomMenuInfoFragment.cameraFile.getPath());
				}
				break;
			case CHOOSE_PHOTO:
				if(resultCode==RESULT_OK){
					//判断手机系统版本号
					if(Build.VERSION.SDK_INT>=19){
						//4.4及以上系统使用这个方法处理图片
						handleImageOnKitKat(data);
					}else{
						//4.4以下系统使用这个方法处理图片
						handleImageBeforeKitKat(data);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void backStringImage(String imagePath, String backString, ImageView image, int shunxu) {
		// Only the avatar upload tag is handled. The returned image path is shown in row 0 and
		// then saved as headImg in the user's server profile, with a toast for either outcome.
		if(backString.equals("uploadImageFile")){
			Glide.with(context).load(imagePath).centerCrop().error(R.mipmap.morentouxiang).placeholder(R.mipmap.morentouxiang)
					.transform(new GlideRoundTransform(context)).into((ImageView)personInfoRecycle.getChildAt(0).findViewById(R.id.personInfoTouXiang));
			HashMap<String,String>headmap=new HashMap<String, String>();
			headmap.put("headImg",imagePath);
			PSBCHttpClient.updataUserInfo(headmap, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
				@Override
				public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
					showToast("更新成功");
				}
				@Override
				public void onError(String code, String message) {
					showToast("更新失败");
				}
			});
		}
	}

	@Override
	public void backError(String type,String failedMsg){
		// Every failure reported here shows the same update-failed toast, whatever its type.
		Toast.makeText(this,"更新失败",Toast.LENGTH_LONG).show();
	}
}
