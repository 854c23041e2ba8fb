/*
 * Shows a bottom menu offering camera, album or cancel. Each choice launches from the Activity
 * passed to init, so results arrive in that Activity's onActivityResult with request code 1 for
 * the camera or 2 for the album. init must run before any tap, since every launch and permission
 * check goes through that activity. A missing permission is requested with code 3 and the tap only
 * closes the menu, so the user opens it again after granting. Every tap, cancel included, ends
 * with dismiss.
 */
package com.zenrorex.logistics.personal.info;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenrorex.logistics.R;

import java.io.File;

/**
 * 选择图片的底部菜单：拍照（请求码 1，照片写入 cameraFile）、相册（请求码 2）、取消。
 * 由 init 传入的 Activity 发起，结果回到它的 onActivityResult；选择后菜单自行关闭。
 */
public class BottomMenuInfoFragment extends DialogFragment implements View.OnClickListener {
    /**
     * 拍照时相机写入的文件，onActivityResult 收到请求码 1 时从这里读取照片。
     */
    public static File cameraFile;
    Activity activity;

    public void init(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the title bar and default background so the layout's own shape shows, with
        // menu_animation as the window transition.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.menu_animation);
        View view = inflater.inflate(R.layout.fragment_bottom_menu_info, container, false);
        view.findViewById(R.id.bottomMenuCamera).setOnClickListener(this);
        view.findViewById(R.id.bottomMenuAlbum).setOnClickListener(this);
        view.findViewById(R.id.bottomMenuCancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 贴在屏幕底部，与屏幕同宽
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottomMenuCamera:
                if (lacks(Manifest.permission.CAMERA)) {
                    break;
                }
                // Named by the current time in milliseconds, so each capture gets a new file in
                // the app's external cache. The static field keeps it for onActivityResult and is
                // overwritten on every camera tap.
                cameraFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                Uri uri;
                // 7.0 及以上通过 FileProvider 把文件交给相机
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority must match a FileProvider declared by the app, or
                    // getUriForFile throws IllegalArgumentException.
                    uri = FileProvider.getUriForFile(activity, "com.zenrorex.logistics.fileprovider", cameraFile);
                } else {
                    uri = Uri.fromFile(cameraFile);
                }
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Lets the camera app write the photo into the provider-backed URI.
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(camera, 1);
                break;
            case R.id.bottomMenuAlbum:
                if (lacks(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    break;
                }
                Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(album, 2);
                break;
            default:
                break;
        }
        // Reached after every branch, including those that stopped because a permission was
        // missing.
        dismiss();
    }

    /**
     * 没有该权限时向用户申请并返回 true（同意后再点一次）。
     */
    private boolean lacks(String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // The outcome goes to the activity's onRequestPermissionsResult with code 3. This menu
        // does not wait for it.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 3);
        return true;
    }
}
