/*
 * A full-screen DialogFragment showing a title and message with cancel and confirm buttons, where
 * the static flag picks the confirm label and what confirming does. Callers set title, content and
 * flag, then call one of the init methods before showing it: init supplies the activity, init2
 * also the integer used as the taskId when deleting, and init3 the update url and the
 * NoticeInterface that receives results. Confirming opens another screen, sends a delete request,
 * or reports through noticeInterface, and then dismisses the dialog.
 */
package com.zenrorex.logistics.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.login.RegisterActivity;
import com.zenrorex.logistics.personal.money.PayPersonalCashDepositActivity;
import com.zenrorex.logistics.personal.money.PersonalBankBindActivity;
import com.zenrorex.logistics.personal.money.widget.BagSetPass;
import com.zenrorex.logistics.personal.renzhen.PersonalAuthActivity;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PSBCDialog extends DialogFragment implements CommonInterface{
    //定义了设置的一些字符串
    public String title;
    public String content;
    public Button bottomSheetOk;
    public Button bottomSheetCancel;
    private final String TAG="PSBCDialog";
    String url;
    //用于传递的
    Activity activity;
    CommonInterface commonInterface;
    /**
     * Sent as taskId in the delete request; set only by init2, so it is 0 otherwise.
     */
    int Parms;
    CommonInterface commonInterface1;
    /**
     * Set only by init3. Flag 10 calls it without a null check, so that path needs init3 first;
     * flag 8 calls it only when present.
     */
    NoticeInterface noticeInterface;
    /**
     * Static, so every instance shares it; the value at view creation sets the labels and the
     * value at click time picks the action.
     */
    public static int flag;

    /**
     * Optional: onStart falls back to getActivity when no activity was supplied.
     */
    public void init(Activity activity){
        this.activity=activity;
    }
    public void init2(Activity activity,int Parm,CommonInterface commonInterface1){
        this.activity=activity;
        this.Parms=Parm;
        this.commonInterface1=commonInterface1;
    }
    public void init3(Activity activity,String url,CommonInterface commonInterface1,NoticeInterface noticeInterface){
        this.activity=activity;
        this.url=url;
        this.commonInterface1=commonInterface1;
        this.noticeInterface=noticeInterface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called here, before the fragment installs the returned view as the dialog's content,
        // because a window feature must be requested before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a transparent background only the inflated layout draws, without the default dialog
        // frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.menu_animation);
        View view = inflater.inflate(R.layout.dialog_common, container, false);
        commonInterface=this;
        bottomSheetCancel = (Button) view.findViewById(R.id.dialogCancel);
        bottomSheetOk = (Button) view.findViewById(R.id.dialogOk);
        TextView title1=(TextView)view.findViewById(R.id.dialogTitle);
        TextView content1=(TextView)view.findViewById(R.id.dialogContent);

        // Concatenation turns a null field into the text "null".
        title1.setText(""+title);
        content1.setText(""+content);

        bottomSheetCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Flag values without a case, such as 9, keep the layout's default label. For 10 the
        // cancel button is relabelled and then hidden, so the update prompt can only be confirmed.
        switch (flag){
            case 1:bottomSheetOk.setText("去认证");break;
            case 2:bottomSheetOk.setText("确定");break;
            case 3:bottomSheetOk.setText("去充值");break;
            case 4:bottomSheetOk.setText("去注册");break;
            case 5:bottomSheetOk.setText("去认证");break;
            case 6:bottomSheetOk.setText("去设置");break;
            case 7:bottomSheetOk.setText("去绑定");break;
            case 8:bottomSheetOk.setText("删除");break;
            case 10:
                bottomSheetOk.setText("马上更新");bottomSheetCancel.setText("暂时不用");bottomSheetCancel.setVisibility(View.GONE);break;
            case 11:
                bottomSheetOk.setText("知道了");bottomSheetCancel.setVisibility(View.GONE);break;
            default:
                break;
        }

        bottomSheetOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cases 1, 2 and 5 all open PersonalAuthActivity. activity is non-null by now,
                // since onStart runs before any click and fills it in.
                switch (flag){
                    case 1:
                        bottomSheetOk.setText("去认证");
                        Intent intent=new Intent();
                        intent.setClass(activity, PersonalAuthActivity.class);
                        startActivity(intent);
                        dismiss();
                        break;
                    case 5:
                        bottomSheetOk.setText("去认证");
                        Intent intent5=new Intent();
                        intent5.setClass(activity, PersonalAuthActivity.class);
                        startActivity(intent5);
                        dismiss();
                        break;
                    case 2:
                        bottomSheetOk.setText("确定");
                        Intent intent1=new Intent();
                        intent1.setClass(activity, PersonalAuthActivity.class);
                        startActivity(intent1);
                        dismiss();
                        break;
                    case 3:
                        bottomSheetOk.setText("前去充值");
                        Intent intent2=new Intent();
                        intent2.setClass(activity, PayPersonalCashDepositActivity.class);
                        startActivity(intent2);
                        dismiss();
                        break;
                    case 4:
                        bottomSheetOk.setText("前往注册");
                        Intent intent4=new Intent();
                        intent4.setClass(activity,RegisterActivity.class);
                        startActivity(intent4);
                        dismiss();
                        break;
                    case 6:
                        Intent intent6=new Intent();
                        intent6.setClass(activity,BagSetPass.class);
                        intent6.putExtra("set","set");
                        startActivity(intent6);
                        dismiss();
                        break;
                    case 7:
                        Intent intent7=new Intent();
                        intent7.setClass(activity,PersonalBankBindActivity.class);
                        startActivity(intent7);
                        dismiss();
                        break;
                    case 8:
                        // 删除订单
                        HashMap params = new HashMap();
                        params.put("taskId",Parms);
                        // The request is asynchronous and dismiss runs right after it is sent, so
                        // the callbacks may arrive after the dialog is gone; they touch only the
                        // stored activity and noticeInterface, not the views. Success reports
                        // "deleteOrder" as both type and message.
                        PSBCHttpClient.deleteOrder(params, new HttpResultListener() {
                            @Override
                            public void onSuccess(String s, Object o) {
                                if(noticeInterface!=null){
                                    noticeInterface.notice("deleteOrder","deleteOrder");
                                }
                            }

                            @Override
                            public void onError(String s, String s1) {
                                if(activity!=null){
                                    // The application context outlives the dismissed dialog, so
                                    // the toast still shows.
                                    Toast.makeText(activity.getApplicationContext(),"删除失败",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        dismiss();
                        break;
                    case 10:
                        // Hands the url from init3 to the listener, which performs the update.
                        noticeInterface.notice("gengxin",url);
                        dismiss();
                        break;
                    case 11:
                        dismiss();
                        break;
                    default:
                        break;
                }


            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers dialogs shown without any init call.
        if (activity == null) {
            activity = getActivity();
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Sizing the window to the display lets the transparent window cover the screen, with the
        // layout placing its content.
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);

        //设置dialog的位置
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        // 设置为居中
        wlp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(wlp);
    }
    @Override
    public void onStop() {
        // Attaches the disappear animation to the root view before the fragment stops.
        getView().setAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_disappear));
        super.onStop();
    }
    /**
     * The CommonInterface callbacks are all empty, so results delivered to this object are
     * ignored.
     */
    @Override
    public void backsucess(String Str1) {

    }

    @Override
    public void backError(String error, String error2) {

    }

    @Override
    public void backStringImage(String keyname, String url1, ImageView imageView, int position) {

    }

    @Override
    public void backMap(Map map, String keyname) {

    }

    @Override
    public void backBean(Object object, String keyname) {

    }

    @Override
    public void backArray(ArrayList arrayList, String keyname) {

    }


}
