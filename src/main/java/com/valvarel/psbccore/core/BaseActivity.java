/*
 * Base activity that builds one loading dialog in onCreate and lets subclasses show it with a
 * message and a running frame animation, or hide it again. The dialog is cancelled and the
 * animation stopped in onPause, onStop and onDestroy, and the back key is ignored while the dialog
 * is showing. onResume and onPause also report to Baidu's StatService. Every CommonInterface
 * callback is empty here, so subclasses override only the ones they need.
 */
package com.valvarel.psbccore.core;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.valvarel.psbccore.R;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.ArrayList;
import java.util.Map;

public class BaseActivity extends AppCompatActivity implements CommonInterface {
    protected BaseActivity self;
    private AlertDialog alertDialog;
    private ImageView ivLoading;
    private AnimationDrawable animationDrawable;
    private TextView tvMsg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that inner classes and listeners in subclasses can reach the activity as a
        // Context.
        this.self = this;
        //初始化Dialog动画
        View view = getLayoutInflater().inflate(R.layout.dialog_loading, null);
        // The dialog is built once per activity and reused by every showDialog call; the
        // transparent window background leaves only the inflated layout visible.
        alertDialog = new android.support.v7.app.AlertDialog.Builder(this, R.style.progress_dialog).setView(view).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ivLoading = (ImageView) view.findViewById(R.id.ivLoading);
        ivLoading.setBackgroundResource(R.drawable.dialog_loading);
        tvMsg = (TextView) view.findViewById(R.id.tvMsg);
        // The background is set on the line above so that getBackground returns it; the cast
        // throws ClassCastException unless R.drawable.dialog_loading is an animation drawable.
        animationDrawable = (AnimationDrawable) ivLoading.getBackground();

    }


    /**
     * Empty default for this CommonInterface callback; the ones below are empty as well.
     */
    @Override
    public void backsucess(String flg) {

    }

    @Override
    public void backError(String error, String flg) {

    }

    @Override
    public void backStringImage(String strImage, String flg, ImageView myimageView, int Shunxu) {

    }

    @Override
    public void backMap(Map map, String keyname) {

    }

    @Override
    public void backBean(Object object, String keyname) {

    }

    @Override
    public void backArray(ArrayList mapList, String keyname) {

    }


    /**
     * Cancelling here means a dialog left open does not stay over the activity after it leaves the
     * foreground.
     */
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (alertDialog != null) {
            alertDialog.cancel();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (alertDialog != null) {
            alertDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (alertDialog != null) {
            alertDialog.cancel();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }


    /**
     * Uses self, so it works only after onCreate has run.
     */
    public void showToast(String text) {
        Toast.makeText(self, text, Toast.LENGTH_SHORT).show();
    }


    /**
     * Depends on the views created in onCreate; tvMsg is null before that, and setText would then
     * throw.
     */
    public void showDialog(String msg) {
        if (null != alertDialog) {
            alertDialog.show();
        }
        //若未输入msg则显示统一消息“正在加载”
        if (TextUtils.isEmpty(msg)) {
            // A null or empty message falls back to the default loading text.
            msg = "正在加载";
        }
        tvMsg.setText(msg);
        if (null != animationDrawable) {
            animationDrawable.start();
        }
    }


    /**
     * Only cancels the dialog; the animation keeps running until the next lifecycle stop or
     * showDialog call.
     */
    public void hideDialog() {
        if (null != alertDialog) {
            alertDialog.cancel();
        }


    }

    @Override
    public void onBackPressed() {
        //当Dialog显示时，屏蔽返回操作
        if (null == alertDialog || !alertDialog.isShowing()) {
            super.onBackPressed();
        }
    }
}
