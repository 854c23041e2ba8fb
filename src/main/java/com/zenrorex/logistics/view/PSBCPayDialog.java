/*
 * Shows a full-screen payment-password dialog that displays an amount and takes a password from a
 * custom on-screen keyboard. init2 supplies the host activity, the amount string and a
 * NoticeInterface. onCreateView shows the amount and wires the keyboard to the PayEditText, while
 * onStart sizes the window. When the PayEditText reports that input is finished, the password is
 * checked with the server. On success the listener gets "zhifu" and the dialog closes; on failure
 * six characters are removed from the field and the listener gets "zhifu_error_pwd".
 */
package com.zenrorex.logistics.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.personal.money.widget.Keyboard;
import com.zenrorex.logistics.personal.money.widget.PayEditText;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.entity.PSBCEntity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PSBCPayDialog extends DialogFragment  implements CommonInterface {
    private final String TAG = "PSBCDialog";
    public Button bottomSheetCancel;
    CommonInterface commonInterface;
    NoticeInterface noticeInterface;
    ImageView BagSixBack;
    Activity context;
    private Keyboard keyboard;
    private PayEditText payEditText;
    /**
     * Keys in position order: index 9 is backspace, index 10 is 0 and index 11 is the finish key,
     * and initEvent depends on these positions.
     */
    private static final String[] KEY = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "<<", "0", "完成"};
    TextView shezhizhifumima;
    Activity activity;
    public static String titlename = "支付密码";
    /**
     * The amount shown after the ￥ sign; it is not sent in the password check.
     */
    String Parms;
    /**
     * Sets only the activity; init2 is still needed for the amount and for the listener that the
     * password callbacks use.
     */
    public void init(Activity context) {
        activity = context;
    }

    /**
     * Call before the dialog is shown, since onCreateView reads Parms and the server callbacks use
     * noticeInterface.
     */
    public void init2(Activity context, String Parms, NoticeInterface noticeInterface2) {
        activity = context;
        this.Parms = Parms;
        noticeInterface = noticeInterface2;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setWindowAnimations(R.style.menu_animation);
        final View view = inflater.inflate(R.layout.tixian, container, false);
        commonInterface = this;
        TextView Money = view.findViewById(R.id.tixianMoney);
        ImageView cacel = view.findViewById(R.id.tixianCancel);
         shezhizhifumima = view.findViewById(R.id.shezhizhifumima);
        payEditText = view.findViewById(R.id.PayEditText_pay);
        keyboard = view.findViewById(R.id.KeyboardView_pay);
        // setSubView binds the KEY labels that the position checks in initEvent assume.
        setSubView();//数字键盘
        initEvent();//监听方法
        Log.e("####",""+Parms);
        // For example, Parms "12.50" displays as ￥12.50.
        Money.setText("￥"+Parms);
        cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PSBCPayDialog.this.dismiss();
            }
        });
        return view;
    }

    /**
     * 初始化数字键盘
     */
    private void setSubView() {
        //为键盘view绑定键盘数字内容
        keyboard.setKeyboardKeys(KEY);
    }
 /**
  * Holds the last entered password so the server callbacks can pass it on.
  */
 String pp;
    /**
     * 添加点击事件
     */
    private void initEvent() {
        //为键盘设置点击事件回调
        keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Positions 0 to 8 and 10 are digit keys; for example, position 10 adds "0".
                if (position < 11 && position != 9) {    //点击0~9按钮
                    payEditText.add(value);
                } else if (position == 9) {                  //点击退格键
                    payEditText.remove();
                }else if (position == 11) {                  //完成
                    // The finish key only closes the dialog; the server check starts from the
                    // input-finished callback, not from this key.
                    PSBCPayDialog.this.dismiss();
                }
            }
        });
        //为EditText控件设置密码输入完成监听
        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String sixDigitPassword) {
                //6位密码输入完成之后的操作
               pp = sixDigitPassword;
                // Only the password goes into the request.
                HashMap<String, Object> map = new HashMap<>();
                map.put("payPwd", sixDigitPassword);
                PSBCHttpClient.bagSetSixPassCheck(map, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
                    @Override
                    public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                        // The password is handed to the listener so the caller can use it after a
                        // successful check.
                        noticeInterface.notice("zhifu",pp);
                        PSBCPayDialog.this.dismiss();
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Six remove calls take six characters off the field so the user can type
                        // again, and the listener is then told of the wrong password.
                        payEditText.remove();
                        payEditText.remove();
                        payEditText.remove();
                        payEditText.remove();
                        payEditText.remove();
                        payEditText.remove();
                        noticeInterface.notice("zhifu_error_pwd", pp);
                    }
                });
            }
        });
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
        // Uses the activity from init, so init or init2 must run before the dialog starts.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels,dm.heightPixels);

        WindowManager.LayoutParams wlp =  getDialog().getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(wlp);
    }

    @Override
    public void onStop() {
        // Attaches the exit animation to the root view before the fragment stops.
        getView().setAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_disappear));
        super.onStop();
    }

    /**
     * Empty callbacks; commonInterface is set to this dialog, but nothing here calls them.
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
