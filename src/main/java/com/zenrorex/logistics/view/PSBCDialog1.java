/*
 * Shows a full-screen confirmation dialog whose OK button label and action are picked by the
 * static flag, which callers set before showing it. One of the init methods supplies the host
 * activity, and for some flags a task id, a position and callbacks. onCreateView fills in the
 * text, labels the OK button and binds the click handlers, while onStart sizes the window from the
 * activity's display metrics. On OK the dialog opens another screen, sends a delete-order request
 * whose result goes to the supplied callbacks, or notifies the NoticeInterface, and then dismisses
 * itself. The CommonInterface methods it implements are left empty.
 */
package com.zenrorex.logistics.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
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

/**
 * flag 取值
 * 1:去实名认证
 * 2:确定，进入实名认证
 * 3.前往充值
 * 4.前往注册
 * 5.去实名认证
 * 6.设置支付密码
 * 7.前往绑定银行卡
 * 8.删除订单
 * 9.确定，回调通知
 * 10.确定，回调通知
 */
public class PSBCDialog1 extends DialogFragment  implements CommonInterface {
    private final String TAG = "PSBCDialog";
    public Button bottomSheetCancel;
    CommonInterface commonInterface;
    NoticeInterface noticeInterface;
    /**
     * Static, so every instance shares the last OK button built; onCreateView reassigns it each
     * time a view is inflated.
     */
    public static Button bottomSheetOk;
    /**
     * Both start empty, so the dialog shows blank text unless the caller sets them before the view
     * is created.
     */
    public String title = "", content = "";
    /**
     * Static, so it is shared by all instances and must be set before the dialog's view is
     * created, because onCreateView reads it there.
     */
    public static int flag;
    Activity activity;
    /**
     * Task id sent as taskId in the delete request when flag is 8.
     */
    int Parms;
    /**
     * Passed back as a string in the deleteOrder notice after a successful delete.
     */
    int pos;
    /**
     * Receives the delete error message together with the type deleteOrder; it may be null.
     */
    CommonInterface commonInterface1;

    /**
     * Supplies only the activity, which is enough for flags 1 to 7; with this alone, flag 8 sends
     * a taskId of 0 and no listener hears the result.
     */
    public void init(Activity context) {
        activity = context;
    }

    /**
     * Adds the task id and the error callback for flag 8 but no NoticeInterface, so a successful
     * delete goes unreported.
     */
    public void init2(Activity context, int Parms, CommonInterface commonInterface1) {
        activity = context;
        this.Parms = Parms;
        this.commonInterface1 = commonInterface1;
    }

    /**
     * The only initializer that sets noticeInterface and pos, which flags 8 to 10 use.
     */
    public void init3(Activity context, int Parms, CommonInterface commonInterface1, NoticeInterface noticeInterface, int pos) {
        activity = context;
        this.Parms = Parms;
        this.commonInterface1 = commonInterface1;
        this.noticeInterface = noticeInterface;
        this.pos = pos;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar and makes the window background transparent, so only the inflated
        // layout is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setWindowAnimations(R.style.menu_animation);
        final View view = inflater.inflate(R.layout.common_dialog2, container, false);
        commonInterface = this;

        bottomSheetCancel = view.findViewById(R.id.dialogCancel);
        bottomSheetOk = view.findViewById(R.id.dialogOk);
        TextView title1 = view.findViewById(R.id.dialogTitle);
        TextView view1 = view.findViewById(R.id.dialogContent);
        title1.setText("" + title);
        title1.setText("" + content);
        // Any non-empty content string sets the text size to 14.
        if(content.length()>0){
            title1.setTextSize(14);
        }

        bottomSheetCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PSBCDialog1.this.dismiss();
            }
        });

        // Only the button label depends on flag here; a value outside 1 to 10 keeps the layout's
        // default label, and the OK click then does nothing because neither switch has a default
        // case.
        switch (flag) {
            case 1:
                bottomSheetOk.setText("去认证");
                break;
            case 2:
                bottomSheetOk.setText("确定");
                break;
            case 3:
                bottomSheetOk.setText("前去充值");
                break;
            case 4:
                bottomSheetOk.setText("前往注册");
                break;
            case 5:
                bottomSheetOk.setText("去认证");
                break;
            case 6:
                bottomSheetOk.setText("去设置");
                break;
            case 7:
                bottomSheetOk.setText("前往绑定");
                break;
            case 8:
                bottomSheetOk.setText("删除");
                break;
            case 9:
                bottomSheetOk.setText("确定");
                break;
            case 10:
                bottomSheetOk.setText("确定");
                break;
        }

        // Copied into a final local so the listener can use it, which means a later change to the
        // static flag does not change this dialog's click action.
        final int dialogFlag = flag;
        bottomSheetOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shadows the static field with the button that was actually clicked.
                Button bottomSheetOk = (Button) view;
                switch (dialogFlag) {
                    // Flags 1 to 7 each start an activity using the host activity as context and
                    // then dismiss the dialog.
                    case 1:
                        bottomSheetOk.setText("去认证");
                        Intent intent1 = new Intent();
                        intent1.setClass(activity, PersonalAuthActivity.class);
                        startActivity(intent1);
                        PSBCDialog1.this.dismiss();
                        break;
                    case 2:
                        bottomSheetOk.setText("确定");
                        Intent intent = new Intent();
                        intent.setClass(activity, PersonalAuthActivity.class);
                        startActivity(intent);
                        PSBCDialog1.this.dismiss();
                        break;
                    case 3:
                        bottomSheetOk.setText("前去充值");
                        Intent intent2 = new Intent();
                        intent2.setClass(activity, PayPersonalCashDepositActivity.class);
                        startActivity(intent2);
                        PSBCDialog1.this.dismiss();
                        break;
                    case 4:
                        bottomSheetOk.setText("前往注册");
                        Intent intent3 = new Intent();
                        intent3.setClass(activity, RegisterActivity.class);
                        startActivity(intent3);
                        PSBCDialog1.this.dismiss();
                        break;
                    case 5:
                        bottomSheetOk.setText("去认证");
                        Intent intent4 = new Intent();
                        intent4.setClass(activity, PersonalAuthActivity.class);
                        startActivity(intent4);
                        PSBCDialog1.this.dismiss();
                        break;
                    case 6:
                        Intent intent5 = new Intent();
                        intent5.setClass(activity, BagSetPass.class);
                        intent5.putExtra("set", "set");
                        startActivity(intent5);
                        PSBCDialog1.this.dismiss();
                        break;
                    case 7:
                        Intent intent6 = new Intent();
                        intent6.setClass(activity, PersonalBankBindActivity.class);
                        startActivity(intent6);
                        PSBCDialog1.this.dismiss();
                        break;
                    case 8:
                        // The delete request carries only taskId, taken from Parms.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("taskId", Parms);
                        PSBCHttpClient.deleteOrder(map, new HttpResultListener() {
                            @Override
                            public void onSuccess(String msg, Object data) {
                                // Only a successful delete is reported, and only when a listener
                                // was given. A failed delete is reported through onError.
                                if(noticeInterface!=null)
                                noticeInterface.notice("deleteOrder", pos + "");
                            }

                            @Override
                            public void onError(String code, String message) {
                                // Shows the server message as a toast, then forwards it with the
                                // deleteOrder type if an error callback was given.
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                if(commonInterface1!=null)
                                commonInterface1.backError(message, "deleteOrder");
                            }
                        });
                        // Dismisses right after sending the request without waiting for the reply;
                        // the callbacks still use the activity and listener fields held by this
                        // object.
                        PSBCDialog1.this.dismiss();
                        break;
                    case 9:
                        // Flags 9 and 10 send an empty notice, so noticeInterface must have been
                        // supplied through init3.
                        noticeInterface.notice("", "");
                        PSBCDialog1.this.dismiss();
                        break;
                    case 10:
                        noticeInterface.notice("", "");
                        PSBCDialog1.this.dismiss();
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

        // 自定义dialog宽度占满屏幕
        DisplayMetrics dm = new DisplayMetrics();//一个描述普通显示信息的结构，例如显示大小、密度、字体尺寸。
        // Reads the screen size through the activity passed to init, so one of the init methods
        // must be called before the dialog starts.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window is sized to the whole screen and centered; together with the transparent
        // background, the layout decides where the visible dialog sits.
        getDialog().getWindow().setLayout(dm.widthPixels,dm.heightPixels);

        WindowManager.LayoutParams wlp =  getDialog().getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(wlp);
    }

    @Override
    public void onStop() {
        // Sets the exit animation on the root view before the fragment stops.
        getView().setAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_disappear));
        super.onStop();
    }

    /**
     * The CommonInterface callbacks are empty; this dialog only assigns itself to commonInterface
     * and does not act on them.
     */
    @Override
    public void backsucess(String type) {

    }

    @Override
    public void backError(String message, String type) {

    }

    @Override
    public void backStringImage(String tString, String keyname, ImageView imageView, int shunxu) {

    }

    @Override
    public void backMap(Map tMap, String keyname) {

    }

    @Override
    public void backBean(Object tObject, String keyname) {

    }

    @Override
    public void backArray(ArrayList tArray, String keyname) {

    }
}
