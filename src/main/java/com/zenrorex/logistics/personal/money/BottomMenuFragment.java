/*
 * Shows a bottom-anchored bank-card menu with unbind and cancel. Unbind opens BagSetPassJieBang
 * for a result with code 8000 from the activity given to the BottomMenuFragment method, so that
 * method must be called before showing. The menu stays open while the password screen runs, and
 * cancel only dismisses it.
 */
package com.zenrorex.logistics.personal.money;

import android.app.Activity;
import android.app.DialogFragment;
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
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.personal.money.widget.BagSetPassJieBang;

/**
 * 银行卡解绑菜单（屏幕底部）。"解除绑定" 由所在页面以请求码 8000 打开支付密码校验页，
 * 校验通过后页面在 onActivityResult 里取 "zhifupass" 解绑，解绑成功后由页面关闭本菜单。
 */
public class BottomMenuFragment extends DialogFragment {
    /**
     * Set only through the BottomMenuFragment method. The unbind click uses it to start the
     * password screen.
     */
    Activity activity;

    /**
     * 显示前调用。cardId 不用保存：解绑请求由页面用它自己列表里的卡发出
     */
    public void BottomMenuFragment(Activity context, String cardId) {
        this.activity = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title and default background and applies the menu_animation window
        // transition.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.menu_animation);

        View view = inflater.inflate(R.layout.fragment_bottom_menu, container, false);
        TextView jieBang = (TextView) view.findViewById(R.id.bottomMenuJieBang);
        TextView cancel = (TextView) view.findViewById(R.id.bottomMenuCancel);
        jieBang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set 不是 "set"：校验原支付密码，结果回到页面的 onActivityResult
                Intent intent = new Intent(activity, BagSetPassJieBang.class);
                intent.putExtra("set", "jiebang");
                // Started from the activity rather than the fragment, so the result reaches the
                // activity's onActivityResult with the plain 8000 code.
                activity.startActivityForResult(intent, 8000);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override//宽度占满屏幕，靠底部
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width comes from the display metrics, so the menu spans the screen. The height
        // already in the window attributes is kept.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        // The gravity change is made on a copy of the attributes and only takes effect when
        // written back by setAttributes.
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(wlp);
    }
}
