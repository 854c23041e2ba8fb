/*
 * Shows the signed-in user's account page and sends taps on its rows and labels to the matching
 * screens. onCreateView inflates the layout, keeps each view in a field and makes the fragment the
 * click listener for all of them. Every onResume requests the user info again, fills the name,
 * balance and guarantee, writes a copy to the "WLUSERINFO" preferences, resolves the region id to
 * a city name with a second request, and sets flagSiji, flagPerson and the static status from the
 * reply. onClick reads flagSiji and flagPerson to allow or refuse navigation, and onStop clears
 * the row highlight that onClick sets.
 */
package com.zenrorex.logistics.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.WebActivity;
import com.zenrorex.logistics.api.PSBCApi2;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.CityBeanModel;
import com.zenrorex.logistics.model.PersonInfoModle;
import com.zenrorex.logistics.notice.NoticeActivity;
import com.zenrorex.logistics.personal.MyPersonalCarInfoActivity;
import com.zenrorex.logistics.personal.MyWalletActivity;
import com.zenrorex.logistics.personal.PersonMyInfoActivity;
import com.zenrorex.logistics.personal.PersonalEarningsActivity;
import com.zenrorex.logistics.personal.PersonalSetActivity;
import com.zenrorex.logistics.personal.adapter.PersonInfoAdapter;
import com.zenrorex.logistics.personal.money.PersonalCashDepositActivity;
import com.zenrorex.logistics.personal.renzhen.PersonalAuthActivity;
import com.zenrorex.logistics.utils.AppSharedPresenter;
import com.zenrorex.logistics.utils.GlideRoundTransform;
import com.zenrorex.logistics.utils.Whole;
import com.zenrorex.logistics.view.ImageViewPlus;
import com.zenrorex.logistics.view.PSBCDialog;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseFragment;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements CommonInterface but leaves every callback of that interface empty. All real work
 * happens in the lifecycle methods and in onClick.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener, CommonInterface {

    ImageView personTopImage;
    TextView personShouYi;
    TextView personInfoShouYiName;
    TextView personInfoBaoZhengJinName;
    TextView personInfoName;
    TextView personInfoPhone;
    TextView personInfoShouYiCount;
    TextView personInfoBaoZhengJinCount;
    ImageView personInfoNotice;
    ImageViewPlus personInfoTouXiang;
    ConstraintLayout constraintLayout1;
    ConstraintLayout constraintLayout2;
    ConstraintLayout constraintLayout3;
    ConstraintLayout constraintLayout4;
    ConstraintLayout constraintLayout5;
    /**
     * Set to this fragment in onResume. Because the interface callbacks below do nothing, no
     * result arrives through this field.
     */
    CommonInterface commonInterface;
    /**
     * Holds the auth type from the last successful user-info reply, set only for the five
     * recognised values. It stays empty until then, and the constraintLayout2 handler does nothing
     * while it is empty.
     */
    public String flagPerson = "";
    /**
     * Holds the account mark as a string. The value "1" makes onClick refuse most entries. Before
     * the first reply it is empty, so those entries are allowed.
     */
    public String flagSiji = "";
    Activity context;
    /**
     * Region id string from the user-info reply. The city lookup parses it as an int and compares
     * it with each city's id.
     */
    String region;
    /**
     * Static, so it is shared by every instance and can be read from outside the class. It is
     * overwritten with the auth type on each successful fetch.
     */
    public static String status = "";
    ImageView personInfoNoticeImage;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept so the network callbacks can use it for toasts, preferences and
        // Glide after onCreateView has returned.
        context = getActivity();
        View view = inflater.inflate(R.layout.personal_info,container,false);
        constraintLayout1 = (ConstraintLayout) view.findViewById(R.id.constraintLayout1);
        constraintLayout2 = (ConstraintLayout) view.findViewById(R.id.constraintLayout2);
        constraintLayout3 = (ConstraintLayout) view.findViewById(R.id.constraintLayout3);
        constraintLayout4 = (ConstraintLayout) view.findViewById(R.id.constraintLayout4);
        constraintLayout5 = (ConstraintLayout) view.findViewById(R.id.constraintLayout5);
        context = getActivity();
        personTopImage = (ImageView) view.findViewById(R.id.personTopImage);
        personShouYi = (TextView) view.findViewById(R.id.personShouYi);
        personInfoBaoZhengJinName = (TextView) view.findViewById(R.id.personInfoBaoZhengJinName);
        personInfoShouYiName = (TextView) view.findViewById(R.id.personInfoShouYiName);
        personInfoName = (TextView) view.findViewById(R.id.personInfoName);//个人信息页
        personInfoPhone = (TextView) view.findViewById(R.id.personInfoPhone);
        personInfoShouYiCount =(TextView) view.findViewById(R.id.personInfoShouYiCount);
        personInfoBaoZhengJinCount =(TextView) view.findViewById(R.id.personInfoBaoZhengJinCount);
        personInfoNotice = (ImageView) view.findViewById(R.id.personInfoNotice);//消息中心
        personInfoTouXiang = (ImageViewPlus) view.findViewById(R.id.personInfoTouXiang);
        personInfoNoticeImage = (ImageView) view.findViewById(R.id.personInfoNoticeImage);
        // Each view registered here is handled by a case in onClick. A new clickable view needs
        // both the listener and a matching case.
        personInfoShouYiName.setOnClickListener(this);
        personInfoBaoZhengJinName.setOnClickListener(this);
        personInfoShouYiCount.setOnClickListener(this);
        personInfoBaoZhengJinCount.setOnClickListener(this);
        constraintLayout1.setOnClickListener(this);
        constraintLayout2.setOnClickListener(this);
        constraintLayout3.setOnClickListener(this);
        constraintLayout4.setOnClickListener(this);
        constraintLayout5.setOnClickListener(this);
        personTopImage.setOnClickListener(this);
        personShouYi.setOnClickListener(this);
        personInfoTouXiang.setOnClickListener(this);
        personInfoName.setOnClickListener(this);
        personInfoPhone.setOnClickListener(this);
        personInfoNotice.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        // The fetch runs on every resume rather than once. Returning from a sub-screen therefore
        // shows balances and auth state that changed there.
        super.onResume();
        commonInterface = this;
        // Sends an empty parameter map, so the request carries no extra fields from this screen.
        HashMap map2 = new HashMap();
        PSBCHttpClient.getUserInfo(map2, new HttpResultListener<PersonInfoModle>() {
            @Override
            public void onSuccess(String code, final PersonInfoModle personInfoModle) {
                // "##0.00" always shows two decimals and at least one integer digit. For example,
                // 12.5 becomes "12.50", 0 becomes "0.00" and 1234 becomes "1234.00".
                final NumberFormat nf = new DecimalFormat("##0.00");
                personInfoName.setText(personInfoModle.getName() + "");
                personInfoShouYiCount.setText(nf.format(personInfoModle.getBalance()) + "元");
                personInfoBaoZhengJinCount.setText(nf.format(personInfoModle.getGuarantee()) + "元");
                // Caches the profile under fixed keys so other screens can read it without a
                // request. commit() writes synchronously before it returns.
                SharedPreferences sharedPreferences = context.getSharedPreferences("WLUSERINFO", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("name", personInfoModle.getName());
                editor.putString("balance", nf.format(personInfoModle.getBalance()) + "");
                editor.putString("guarantee", nf.format(personInfoModle.getGuarantee()) + "");
                editor.putString("headImg", personInfoModle.getHeadImg()+"");
                editor.putString("accountMark", personInfoModle.getAccountMark()+"");
                editor.putString("idCardNo", personInfoModle.getIdCardNo()+"");
                editor.putString("idCardName", personInfoModle.getIdCardName()+"");
                // Unlike the neighbouring values, auth is stored without appending "", so the raw
                // value from the model is written.
                editor.putString("auth",personInfoModle.getAuthType());
                editor.commit();
                // flagSiji is updated only here. If the request fails, taps keep using the
                // previous value, or the empty string on the first load.
                flagSiji = personInfoModle.getAccountMark()+"";
                region = personInfoModle.getRegion();
                final HashMap maps = new HashMap();
               // The static base address is assigned from Whole.BASEURL2 before the city request
               // is made. It stays assigned for any later caller as well.
               PSBCApi2.BASE_URL2 = Whole.BASEURL2;
                // Resolve the region id to a city name and cache it
                PSBCHttpClient.getCityList(maps, new HttpResultListener<List<CityBeanModel>>() {
                    @Override
                    public void onSuccess(String code, List<CityBeanModel> cityList) {
                        // Scans the list linearly and stores the first city whose id equals the
                        // parsed region. For example, region "310" matches the city with id 310.
                        // If no city matches, the cached "region" key keeps its earlier value.
                        for (CityBeanModel str: cityList){
                            if (str.getId()==Integer.parseInt(region)){
                                SharedPreferences sharedPreferences = context.getSharedPreferences("WLUSERINFO", Activity.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("region", str.getCity()+"");
                                editor.commit();
                                break;
                            }
                        }
                    }

                    // A failed lookup is ignored, so the cached region name stays as it was.
                    @Override
                    public void onError(String code, String message) {

                    }
                });

                // Only a notice mark of 1 shows the notice dot. Any other value hides it.
                // INVISIBLE keeps the dot's space in the layout, so nothing moves.
                if (personInfoModle.getNoticeMark() == 1) {

                    personInfoNoticeImage.setVisibility(View.VISIBLE);
                } else {

                    personInfoNoticeImage.setVisibility(View.INVISIBLE);
                }
                // status is set before the branches, so it is updated even when the auth type
                // matches none of them.
                status = personInfoModle.getAuthType();
            // Five auth types are recognised. Each sets the status text, the two static flags of
            // PersonInfoAdapter, the avatar and flagPerson. For any other value these all keep
            // what an earlier fetch set.
            if (personInfoModle.getAuthType().equals("UNCERTIFIED")){
                personInfoPhone.setText("未认证");
                // The flag pairs per state are click/click for UNCERTIFIED and FAILED_CERTIFIED,
                // unclick/unclick for WAIT_CERTIFIED and FREEZE, and unclick/click for CERTIFIED.
                // The adapter reads these flags statically.
                PersonInfoAdapter.clickflag = "click";
                PersonInfoAdapter.clickflag2 = "click";
                flagPerson = "UNCERTIFIED";
                // Glide loads the head image and shows the default avatar while loading or on
                // error. GlideRoundTransform rounds the cropped image.
                Glide.with(context).load(personInfoModle.getHeadImg())
                        .centerCrop()
                        .error(R.mipmap.touxiang)
                        .placeholder(R.mipmap.touxiang)
                        .transform(new GlideRoundTransform(context)).into(personInfoTouXiang);

            }else if (personInfoModle.getAuthType().equals("WAIT_CERTIFIED")){
                personInfoPhone.setText("等待认证");
                PersonInfoAdapter.clickflag = "unclick";
                PersonInfoAdapter.clickflag2 = "unclick";
                // The waiting state is the only one that uses the touxianghui resource as its
                // placeholder and error image.
                Glide.with(context).load(personInfoModle.getHeadImg())
                        .centerCrop()
                        .error(R.mipmap.touxianghui)
                        .placeholder(R.mipmap.touxianghui)
                        .transform(new GlideRoundTransform(context)).into(personInfoTouXiang);
                // The grey text colour is applied in every branch except UNCERTIFIED. Nothing in
                // this class sets the colour back.
                personInfoName.setTextColor(Color.parseColor("#CCCCCC"));
                personInfoPhone.setTextColor(Color.parseColor("#CCCCCC"));
                flagPerson = "WAIT_CERTIFIED";
            }else if (personInfoModle.getAuthType().equals("CERTIFIED")){
                personInfoPhone.setText("已认证");
                PersonInfoAdapter.clickflag = "unclick";
                PersonInfoAdapter.clickflag2 = "click";

                Glide.with(context).load(personInfoModle.getHeadImg())
                        .centerCrop()
                        .error(R.mipmap.touxiang)
                        .placeholder(R.mipmap.touxiang)
                        .transform(new GlideRoundTransform(context)).into(personInfoTouXiang);
                personInfoName.setTextColor(Color.parseColor("#CCCCCC"));
                personInfoPhone.setTextColor(Color.parseColor("#CCCCCC"));
                flagPerson = "CERTIFIED";
            }else if (personInfoModle.getAuthType().equals("FAILED_CERTIFIED")) {

                personInfoPhone.setText("认证失败");
                PersonInfoAdapter.clickflag = "click";
                PersonInfoAdapter.clickflag2 = "click";
                personInfoName.setTextColor(Color.parseColor("#CCCCCC"));
                personInfoPhone.setTextColor(Color.parseColor("#CCCCCC"));
                Glide.with(context).load(personInfoModle.getHeadImg())
                        .centerCrop()
                        .error(R.mipmap.touxiang)
                        .placeholder(R.mipmap.touxiang)
                        .transform(new GlideRoundTransform(context)).into(personInfoTouXiang);
                flagPerson = "FAILED_CERTIFIED";
            }else if (personInfoModle.getAuthType().equals("FREEZE")) {
                personInfoPhone.setText("您的账户已被冻结");
                Glide.with(context).load(personInfoModle.getHeadImg())
                        .centerCrop()
                        .error(R.mipmap.touxiang)
                        .placeholder(R.mipmap.touxiang)
                        .transform(new GlideRoundTransform(context)).into(personInfoTouXiang);
                PersonInfoAdapter.clickflag = "unclick";
                PersonInfoAdapter.clickflag2 = "unclick";
                // Only the frozen branch turns off clicks on the status text. The other branches
                // leave its clickable state as it was.
                personInfoPhone.setClickable(false);
                personInfoName.setTextColor(Color.parseColor("#CCCCCC"));
                personInfoPhone.setTextColor(Color.parseColor("#CCCCCC"));
                flagPerson = "FREEZE";
            }
            }

            @Override
            public void onError(String code, String message) {
                // The server's message is shown as a long toast. The flags and text keep the
                // values from the last successful fetch.
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. Ids that were not registered in onCreateView
        // fall through to the default case and do nothing.
        switch (v.getId()) {
            case R.id.constraintLayout1:
                // Rows 1 to 4 act as a single selection: the tapped row turns #DDDDDD and the
                // other three turn white. Row 5 is never highlighted, and onStop clears all four.
                constraintLayout1.setBackgroundColor(Color.parseColor("#DDDDDD"));
                constraintLayout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                constraintLayout3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                constraintLayout4.setBackgroundColor(Color.parseColor("#FFFFFF"));

                // An account mark of "1" blocks this entry with a "no permission" toast. Any other
                // value, including the empty default, opens the auth screen.
                if (flagSiji.equals("1")){

                    Toast.makeText(context, "你的账号无权操作", Toast.LENGTH_LONG).show();

                }else{

                    Intent intent = new Intent(getActivity(), PersonalAuthActivity.class);
                    startActivity(intent);

                }


                break;
            case R.id.constraintLayout2:
                constraintLayout1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                constraintLayout2.setBackgroundColor(Color.parseColor("#DDDDDD"));
                constraintLayout3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                constraintLayout4.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // This is the same account-mark gate as row 1. It is checked before the auth
                // state, so a blocked account never reaches the dialog.
                if (flagSiji.equals("1")){

                    Toast.makeText(context, "你的账号无权操作", Toast.LENGTH_LONG).show();

                }else{

                    Intent sIntent3 = new Intent(getActivity(), MyPersonalCarInfoActivity.class);
                    sIntent3.putExtra("type", "driver");
                    sIntent3.putExtra("postion", "0");
                    sIntent3.putExtra("flag","3");

                    // For UNCERTIFIED a blocking dialog is shown. WAIT_CERTIFIED and CERTIFIED
                    // open the same screen with the extras type "driver", postion "0" and flag
                    // "3". FAILED_CERTIFIED and FREEZE get a toast, and an empty flagPerson does
                    // nothing.
                    if (flagPerson.equals("UNCERTIFIED")) {
                        PSBCDialog psbcDialog = new PSBCDialog();
                        // With cancelable set to false, back or an outside tap cannot dismiss the
                        // dialog, so the user has to use the dialog's own controls. The static
                        // PSBCDialog.flag is set to 5 for this case.
                        psbcDialog.setCancelable(false);
                        psbcDialog.init(getActivity());
                        psbcDialog.show(getActivity().getFragmentManager(), "PSBCDialog");
                        psbcDialog.title = "温馨提示";
                        psbcDialog.content = "完成认证后才可管理车人信息";
                        PSBCDialog.flag = 5;

                    } else if (flagPerson.equals("WAIT_CERTIFIED")) {

                        Intent sIntent = new Intent(getActivity(), MyPersonalCarInfoActivity.class);
                        sIntent.putExtra("type", "driver");
                        sIntent.putExtra("postion", "0");
                        sIntent.putExtra("flag","3");
                        startActivity(sIntent);

                    } else if (flagPerson.equals("CERTIFIED")) {

                        Intent intent = new Intent(getActivity(), MyPersonalCarInfoActivity.class);
                        intent.putExtra("type", "driver");
                        intent.putExtra("postion", "0");
                        intent.putExtra("flag","3");
                        startActivity(intent);
                    } else if (flagPerson.equals("FAILED_CERTIFIED")) {
                        Toast.makeText(context, "未认证账号无法查看", Toast.LENGTH_LONG).show();

                    } else if (flagPerson.equals("FREEZE")) {
                        Toast.makeText(context, "冻结中的账号无法查看", Toast.LENGTH_LONG).show();
                    }

                }


                break;
            case R.id.constraintLayout3:
                constraintLayout1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                constraintLayout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                constraintLayout3.setBackgroundColor(Color.parseColor("#DDDDDD"));
                constraintLayout4.setBackgroundColor(Color.parseColor("#FFFFFF"));
               // Opens the wallet screen under the same account-mark gate as rows 1 and 2.
               if (flagSiji.equals("1")){

                    Toast.makeText(context, "你的账号无权操作", Toast.LENGTH_LONG).show();

                }else{
                   Intent intent2 = new Intent(getActivity(), MyWalletActivity.class);
                   startActivity(intent2);
               }

                break;
            case R.id.constraintLayout4://设置
                constraintLayout1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                constraintLayout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                constraintLayout3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                constraintLayout4.setBackgroundColor(Color.parseColor("#DDDDDD"));
                // Settings is open to every account, with no gate on flagSiji or flagPerson.
                Intent intent1 = new Intent(getActivity(), PersonalSetActivity.class);
                startActivity(intent1);
                break;
            case R.id.constraintLayout5://帮助中心
                // The help page address comes from the "HELPURL" value in AppSharedPresenter, is
                // passed to WebActivity as the "URL" extra, and is not gated.
                Intent intent5 = new Intent(getContext(), WebActivity.class);
                intent5.putExtra("URL", AppSharedPresenter.getInstance().getStringValue("HELPURL"));

                startActivity(intent5);
                break;
            // The deposit amount and its label both open the same screen under the same
            // account-mark gate, so either tap behaves the same way.
            case R.id.personInfoBaoZhengJinCount:

                if (flagSiji.equals("1")){

                    Toast.makeText(context, "你的账号无权操作", Toast.LENGTH_LONG).show();

                }else{
                    Intent intent6 = new Intent(getActivity(), PersonalCashDepositActivity.class);
                    startActivity(intent6);

                }


                break;
            case R.id.personInfoBaoZhengJinName:
               if (flagSiji.equals("1")){

                    Toast.makeText(context, "你的账号无权操作", Toast.LENGTH_LONG).show();

                }else{
                    Intent intent6 = new Intent(getActivity(), PersonalCashDepositActivity.class);
                    startActivity(intent6);

                }


                break;
            // The earnings amount and its label both open the earnings screen, gated on the
            // account mark just like the deposit pair.
            case R.id.personInfoShouYiCount:

                if (flagSiji.equals("1")){

                    Toast.makeText(context, "你的账号无权操作", Toast.LENGTH_LONG).show();

                }else{
                    Intent intent9 = new Intent(getActivity(), PersonalEarningsActivity.class);
                    startActivity(intent9);


                }



                break;


            case R.id.personInfoShouYiName:
                if (flagSiji.equals("1")){

                    Toast.makeText(context, "你的账号无权操作", Toast.LENGTH_LONG).show();

                }else{
                    Intent intent4 = new Intent(getActivity(), PersonalEarningsActivity.class);
                    startActivity(intent4);
                }


                break;

            // The top image, avatar, name and status text all open the same profile screen, and
            // none of them checks the account flags.
            case R.id.personTopImage:
                Intent intent8 = new Intent(getActivity(), PersonMyInfoActivity.class);
                startActivity(intent8);
                break;
            case R.id.personInfoTouXiang:
                Intent intent10 = new Intent(getActivity(), PersonMyInfoActivity.class);
                startActivity(intent10);
                break;
            case R.id.personInfoName:
                Intent intent12 = new Intent(getActivity(), PersonMyInfoActivity.class);
                startActivity(intent12);
                break;
            case R.id.personInfoPhone:
                Intent intent13 = new Intent(getActivity(), PersonMyInfoActivity.class);
                startActivity(intent13);
                break;

            // The notice icon opens the notice list whether or not the notice dot is visible.
            case R.id.personInfoNotice:
                Intent intent14 = new Intent(getActivity(), NoticeActivity.class);
                startActivity(intent14);
                break;
            default:
                break;
        }
    }


    /**
     * Required by CommonInterface. Nothing calls back into this fragment through it, so the body
     * is empty.
     */
    @Override
    public void backsucess(String message) {

    }

    @Override
    public void backError(String message, String code) {

    }

    @Override
    public void backStringImage(String tString, String code, ImageView imageView, int shunxu) {

    }

    @Override
    public void backMap(Map resut, String code) {

    }

    @Override
    public void backBean(Object t, String code) {

    }

    @Override
    public void backArray(ArrayList data, String code) {

    }

    /**
     * Clears the row highlight when the screen is left, so that returning to it shows all four
     * rows white until the next tap.
     */
    @Override
    public void onStop() {
        super.onStop();
        constraintLayout1.setBackgroundColor(Color.parseColor("#FFFFFF"));
        constraintLayout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
        constraintLayout3.setBackgroundColor(Color.parseColor("#FFFFFF"));
        constraintLayout4.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }
}
