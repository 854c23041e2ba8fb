/*
 * Shows a full-width payment dialog anchored to the bottom of the screen for a given amount and
 * lets the user pick one of three options, tracked in flag. On commit, option 2 builds an ordered
 * parameter map that includes a Base64-encoded JSON blob and requests a payment through
 * PSBCHttpClient.alipay. Option 1 requests the bank card list instead. Both hand their result to
 * the CommonInterface given to init and close the dialog at once. init must be called before
 * showing so the amount and listener are set, and the CommonInterface methods this class
 * implements itself do nothing.
 */
package com.zenrorex.logistics.personal.money;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.alipay.AliPayModle;
import com.zenrorex.logistics.api.PSBCApi2;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.personal.money.modle.PersonBankModle;
import com.zenrorex.logistics.utils.Base64;
import com.zenrorex.logistics.utils.StringUtils;
import com.zenrorex.logistics.utils.Whole;
import com.google.gson.Gson;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BottomChongZhiFragment extends DialogFragment implements CommonInterface {

    private final String TAG = "BottomChongZhiFragment";
    /**
     * Amount shown after the currency sign and sent as totalAmount both in the request and in the
     * encoded blob; it stays empty until init sets it.
     */
    String moneyc = "";
    Activity activity;
    SharedPreferences sharedPreferences;
    Context context;
    CommonInterface commonInterface;
    /**
     * Empty array serialized as carList in the encoded blob, so the JSON holds an empty list
     * there.
     */
    String[] aa = new String[]{};

    /**
     * Call before showing. The framework does not restore these fields, so after recreation
     * moneyc is back to "" and activity is taken from getActivity() in onCreateView.
     */
    public void init(Activity context, String money, CommonInterface commonInterface) {
        this.activity = context;
        this.moneyc = money;
        this.commonInterface = commonInterface;
    }

    /**
     * Selected option: 1, 2 or 3, one per clickable row; it is reset to 2 each time the view is
     * created.
     */
    int flag;

    public BottomChongZhiFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window setup runs before inflating: no title bar, a transparent background so only the
        // inflated layout is drawn, and the project's menu_animation style.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(com.zenrorex.logistics.R.style.menu_animation);

        View view = inflater.inflate(R.layout.fragment_bottom_chongzhi, container, false);
        if (activity == null) {
            activity = getActivity();
        }
        final ImageView bottomSheetCancel = (ImageView) view.findViewById(R.id.zhifuCancel);
        final TextView monney = (TextView) view.findViewById(R.id.zhifuMoney);
        final TextView lianlian = (TextView) view.findViewById(R.id.zhifuLianLian);
        final ImageView lianlianImage = (ImageView) view.findViewById(R.id.zhifuLianLianImage);
        final TextView ali = (TextView) view.findViewById(R.id.zhifuAli);
        final ImageView aliImage = (ImageView) view.findViewById(R.id.zhifuAliImage);
        final TextView jiu = (TextView) view.findViewById(R.id.zhifuJiuDing);
        final ImageView jiuImage = (ImageView) view.findViewById(R.id.zhifuJiuDingImage);

        final TextView commit = (TextView) view.findViewById(R.id.zhifuCommit);

        // With moneyc at "100" the label reads ￥100, while an uninitialised fragment shows only
        // the sign.
        monney.setText("￥" + moneyc);
        // Option 2 starts selected, so its image gets the selected icon, and the other two keep
        // whatever the layout sets.
        flag = 2;
        aliImage.setImageResource(R.mipmap.zhifu);
        // Each option listener sets its own image to the selected icon and the other two to the
        // unselected one, so exactly one looks chosen and it matches flag.
        lianlian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lianlianImage.setImageResource(R.mipmap.zhifu);
                aliImage.setImageResource(R.mipmap.unzhifu);
                jiuImage.setImageResource(R.mipmap.unzhifu);
                flag = 1;
            }
        });
        ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lianlianImage.setImageResource(R.mipmap.unzhifu);
                aliImage.setImageResource(R.mipmap.zhifu);
                jiuImage.setImageResource(R.mipmap.unzhifu);
                flag = 2;
            }
        });
        jiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lianlianImage.setImageResource(R.mipmap.unzhifu);
                aliImage.setImageResource(R.mipmap.unzhifu);
                jiuImage.setImageResource(R.mipmap.zhifu);
                flag = 3;
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 2) {
                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                    // Preferences are read at commit time, and if no userId is stored, buyerId is
                    // left out rather than sent with a default.
                    sharedPreferences = activity.getSharedPreferences("WLUSERINFO", activity.MODE_PRIVATE);
                    if (sharedPreferences.contains("userId")) {
                        params.put("buyerId", (sharedPreferences.getString("userId", "0")));
                    }
                    params.put("clientType", "1");
                    params.put("goodsKind", "0");
                    params.put("body", "recharge");
                    params.put("subject", "置车物流保证金");
                    params.put("totalAmount", "" + moneyc);

                    // The blob is built as an ordered map, turned into JSON by Gson, converted to
                    // bytes and Base64-encoded into lmsParam; for an amount of 50 it carries
                    // totalAmount "50" and an empty carList.
                    Map<String, Object> MapSignParam = new LinkedHashMap<>();
                    MapSignParam.put("paySource", "10");
                    MapSignParam.put("payFundType", "10");
                    MapSignParam.put("carSourceId", "10");
                    MapSignParam.put("totalAmount", "" + moneyc);
                    MapSignParam.put("carList", aa);
                    params.put("lmsParam", Base64.encode(StringUtils.strToByteArray(new Gson().toJson(MapSignParam))));
                    // Points the shared static base URL at Whole.BASEURL3 before the request is
                    // issued.
                    PSBCApi2.BASE_URL3 = Whole.BASEURL3;
                    // On success the returned model goes to the init listener under the key
                    // "alipay"; on error only a short toast is shown.
                    PSBCHttpClient.alipay(params, new HttpResultListener<AliPayModle>() {
                        @Override
                        public void onSuccess(String msg, AliPayModle data) {
                            if (commonInterface != null) {
                                commonInterface.backBean(data, "alipay");
                            }
                        }

                        @Override
                        public void onError(String code, String message) {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    });

                    // The dialog is dismissed right after the asynchronous call starts, so the
                    // callbacks rely on the stored activity and listener rather than on this
                    // dialog's views.
                    dismiss();
                } else if(flag==1) {
                    // An empty parameter map is sent; the bank list reaches the listener under the
                    // key "personBankList", and an error shows the server's message.
                    HashMap<String, String> map = new HashMap<>();
                    PSBCHttpClient.getPersonBankList(map, new HttpResultListener<List<PersonBankModle>>() {
                        @Override
                        public void onSuccess(String msg, List<PersonBankModle> data) {
                            if (commonInterface != null) {
                                commonInterface.backBean(data, "personBankList");
                            }
                        }

                        @Override
                        public void onError(String code, String message) {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                    dismiss();
                }else{
                    Toast.makeText(activity,"暂未开放",Toast.LENGTH_LONG).show();

                }
            }
        });
        bottomSheetCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override//Full screen width, anchored to the bottom of the screen
    public void onStart() {
        super.onStart();
        // Height is taken from the current window attributes so only the width changes, and the
        // attributes are read again after setLayout so the write-back keeps the new width.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(wlp);
    }

    @Override
    public void onStop() {
        // The exit animation is set on the root view before the stop proceeds.
        getView().setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.menu_disappear));
        super.onStop();
    }


    /**
     * These callbacks are left empty, because results go to the CommonInterface passed to init,
     * not to this fragment.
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
    public void backMap(Map map, String keyname) {

    }

    @Override
    public void backBean(Object tObject, String keyname) {

    }

    @Override
    public void backArray(ArrayList arrayList, String keyname) {

    }
}
