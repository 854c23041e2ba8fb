/*
 * Shows a full-screen, untitled dialog for one of three empty or error states, each with its own
 * image and message, plus a button that reports back and closes. A caller takes the shared
 * instance from getFunc, sets the activity, listener and type with init2, then shows it.
 * onCreateView picks the content from type, onStart sizes the window, and detaching frees the
 * shared slot so the next getFunc builds a new dialog.
 */
package com.zenrorex.logistics.api;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.view.NoticeInterface;
import com.valvarel.psbccore.core.PSBCCore;

public class ErroDialog extends DialogFragment {
    Activity activity;
    NoticeInterface noticeInterface;
    String type;
    public String title;
    public String content;
    private final String TAG = "ErroDialog";
    public ErroDialog() {

    }
    public static ErroDialog erroDialog;
    /**
     * Creates the shared dialog lazily, with a null check on each side of the lock so racing first
     * calls still get one object.
     */
    public static ErroDialog getFunc() {
        if (erroDialog == null) {
            synchronized (PSBCCore.class) {
                if (erroDialog == null) {
                    erroDialog = new ErroDialog();
                }
            }
        }
        return erroDialog;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }
    /**
     * Must run before showing: onCreateView reads type, the click handler calls noticeInterface,
     * and onStart and onStop use activity.
     */
    public void init2(Activity activity,NoticeInterface noticeInterface,String type) {
        this.activity = activity;
        this.noticeInterface=noticeInterface;
        this.type=type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getDialog().getWindow().setWindowAnimations(
                R.style.menu_animation);
        View view = inflater.inflate(R.layout.erro_dialog, container, false);

        ImageView imageView=(ImageView )view.findViewById(R.id.errorImage);
        TextView content=(TextView) view.findViewById(R.id.errorContent);
        // "nonet" gives the network-error image with retry text, and "noorder" gives the no-order
        // image and text. Any other type shows the logistics-info message and reuses the no-order
        // image.
        if(type.equals("nonet")){
         imageView.setImageResource(R.mipmap.net_error);
         content.setText("网络好像出问题了，点击重试");
        }else if(type.equals("noorder")){
            content.setText("暂无订单，快去抢单哦");
            imageView.setImageResource(R.mipmap.no_order);
        }else{
            content.setText("暂无物流信息哦，点击刷新列表");
            imageView.setImageResource(R.mipmap.no_order);
        }
        TextView errorButton=(TextView)view.findViewById(R.id.errorButton);
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the shown type so the listener knows which list to reload, then closes.
                noticeInterface.notice(type,"fresh");
                dismiss();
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
        // Clears the slot only if it still holds this dialog, so detaching another instance cannot
        // drop the current one.
        if (erroDialog == this) {
            erroDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stretches the window to the full pixel size of the activity's default display and
        // centres it; activity must already be set.
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(wlp);
    }

    @Override
    public void onStop() {
        // Attaches the disappear animation to the content view before the fragment stops.
        getView().setAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_disappear));
        super.onStop();
    }
}
