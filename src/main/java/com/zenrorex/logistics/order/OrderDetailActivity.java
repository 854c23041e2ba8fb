/*
 * Shows the detail of one auction, identified by the AuctionId intent extra, and lets the user
 * place a carrying bid on it. loadData fetches the detail, fills the image pager, its dot
 * indicators, the car list and the route labels, and sets the bid button's state; it runs from
 * onCreate and again after a successful bid. A bid goes through local price checks, then a
 * user-info request whose account mark and auth type decide between a blocking dialog and the bid
 * request. The pager, the dots and the car list all come from the same car info list, one entry
 * per car.
 */
package com.zenrorex.logistics.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.WebActivity;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.CarInfo;
import com.zenrorex.logistics.model.PersonInfoModle;
import com.zenrorex.logistics.order.adapter.OrderDetailAdapter;
import com.zenrorex.logistics.order.adapter.VpImgAdapter;
import com.zenrorex.logistics.utils.AppSharedPresenter;
import com.zenrorex.logistics.view.PSBCDialog;
import com.valvarel.psbccore.HttpResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDetailActivity extends AppCompatActivity {

    public TextView tvStartCityName;

    public TextView tvEndCityName;

    public TextView tvTitle;

    public TextView tvArriveTime;

    public TextView tvGetCarLocation;

    public TextView tvBuy;

    private RecyclerView rvContent;

    private OrderDetailAdapter mAdapter;

    private ViewPager vpImgs;

    private ImageView ivHelp;

    private LinearLayout llDots;

    private LinearLayout llPrice;

    private EditText etPrice;

    private Button btnOk;

    private VpImgAdapter imgAdapter;

    /**
     * Default image URL of each car, in car order; index i is pager page i and dot i.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Shared with mAdapter by reference, so loadData refills it in place and notifies the adapter
     * instead of creating a new one.
     */
    private List<CarInfo.CarInfoListBean> mCarList;

    /**
     * Dot views under the pager; rebuilt by addImageSelect and read by the page-change listener to
     * mark the current page.
     */
    private List<ImageView> mSelectImageViews = new ArrayList<>();

    /**
     * Kept as a String and sent as the auctionId parameter to both the detail request and the bid
     * request.
     */
    private String auctionId;

    private CarInfo info;

    /**
     * Replaced by a new dialog each time a notice is shown.
     */
    PSBCDialog psbcDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        tvStartCityName = (TextView)findViewById(R.id.tvStartCityName);
        tvEndCityName = (TextView)findViewById(R.id.tvEndCityName);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvArriveTime = (TextView)findViewById(R.id.tvArriveTime);
        tvGetCarLocation = (TextView)findViewById(R.id.tvGetCarLocation);
        tvBuy = (TextView)findViewById(R.id.tvBuy);
        rvContent = (RecyclerView)findViewById(R.id.rvContent);
        vpImgs = (ViewPager)findViewById(R.id.vpImgs);
        ivHelp = (ImageView)findViewById(R.id.ivHelp);
        llDots = (LinearLayout)findViewById(R.id.llDots);
        llPrice = (LinearLayout)findViewById(R.id.llPrice);
        etPrice = (EditText)findViewById(R.id.etPrice);
        btnOk = (Button)findViewById(R.id.btnOk);

        // Read with the key AuctionId; if the extra is missing this stays null.
        auctionId = getIntent().getStringExtra("AuctionId");
        mCarList = new ArrayList<>();
        // The adapter starts with an empty list and is filled by loadData.
        mAdapter = new OrderDetailAdapter(this, mCarList);
        rvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvContent.setHasFixedSize(true);
        rvContent.setAdapter(mAdapter);

        // 返回
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 问号
        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, WebActivity.class);
                // The help page address is read from AppSharedPresenter under HELPURL at tap time,
                // so it follows any later update of that value.
                intent.putExtra("URL", AppSharedPresenter.getInstance().getStringValue("HELPURL"));
                startActivity(intent);
            }
        });

        // 我要承运
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reveals the price panel; nothing is sent until the OK button is pressed.
                llPrice.setVisibility(View.VISIBLE);
            }
        });

        // 提交
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: empty text, then anything Double.parseDouble rejects, both
                // with the same prompt, then a floor of 150. For example "abc" fails the second
                // check, "149.5" parses but is below 150 and gets the too-low message, while "150"
                // passes.
                if (TextUtils.isEmpty(etPrice.getText().toString())) {
                    Toast.makeText(OrderDetailActivity.this, "请输入承运价格", Toast.LENGTH_SHORT).show();
                } else if (!isValidPrice(etPrice.getText().toString())) {
                    Toast.makeText(OrderDetailActivity.this, "请输入承运价格", Toast.LENGTH_SHORT).show();
                } else if(Double.parseDouble(etPrice.getText().toString()) < 150){
                    Toast.makeText(OrderDetailActivity.this, "您的承运价格过低，请调整价格", Toast.LENGTH_SHORT).show();
                } else {

                    HashMap<String, Object> params = new HashMap<>();
                    // User info is fetched fresh on every submit, so the bid decision uses the
                    // current account mark and auth type rather than cached values.
                    PSBCHttpClient.getUserInfo(params,new HttpResultListener<PersonInfoModle>() {
                        @Override
                        public void onSuccess(String msg, PersonInfoModle personInfoModle) {
                            // Account mark 1 blocks the bid with a toast and also skips the
                            // preference update below.
                            if (personInfoModle.getAccountMark() == 1) {//账号无权操作

                                Toast.makeText(OrderDetailActivity.this, "您的账号无权操作", Toast.LENGTH_SHORT).show();
                            } else {

                                if (personInfoModle.getAuthType().equals("UNCERTIFIED")) {
                                    // Each notice creates a new non-cancelable dialog, and title,
                                    // content and flag are assigned just after show(); flag
                                    // belongs to the class, so the last value set is shared by
                                    // every dialog.
                                    psbcDialog = new PSBCDialog();
                                    psbcDialog.setCancelable(false);
                                    psbcDialog.init(OrderDetailActivity.this);
                                    psbcDialog.show(getFragmentManager(), "PSBCDialog");
                                    psbcDialog.title = "温馨提示";
                                    psbcDialog.content = "您尚未完成认证，暂时无法参与抢单";
                                    PSBCDialog.flag = 1;


                                } else if (personInfoModle.getAuthType().equals("WAIT_CERTIFIED")) {
                                    psbcDialog = new PSBCDialog();
                                    psbcDialog.setCancelable(false);
                                    psbcDialog.init(OrderDetailActivity.this);
                                    psbcDialog.show(getFragmentManager(), "PSBCDialog");
                                    psbcDialog.title = "温馨提示";
                                    psbcDialog.content = "您的账户正在等待认证，暂时无法参与抢单";
                                    PSBCDialog.flag = 2;
                                } else if (personInfoModle.getAuthType().equals("CERTIFIED")) {
                                    // Only the CERTIFIED branch sends the bid, and the price goes
                                    // out as the raw typed text, not the parsed number.
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("auctionId", auctionId);

                                    map.put("biddiPrice", etPrice.getText().toString());
                                    PSBCHttpClient.mainPageGrap(map, new HttpResultListener() {
                                        @Override
                                        public void onSuccess(String msg, Object data) {
                                            // The success message carries a code before the first
                                            // underscore. For "000000_ok" the code is "000000" and
                                            // the bid counts as placed. A message with no
                                            // underscore is taken whole as the code, and since
                                            // indexOf then returns -1, the dialog shows the whole
                                            // message.
                                            String code = msg.split("_")[0];
                                            if (code.equals("000000")) {
                                                Toast.makeText(OrderDetailActivity.this, "出价成功", Toast.LENGTH_SHORT).show();
                                                hideKeyInput(etPrice);
                                                llPrice.setVisibility(View.GONE);
                                                // Reloading refreshes the bid button, which shows
                                                // the submitted price when the detail reports isJoin
                                                // 1.
                                                loadData();
                                            } else {
                                                psbcDialog = new PSBCDialog();
                                                psbcDialog.setCancelable(false);
                                                psbcDialog.init(OrderDetailActivity.this);
                                                psbcDialog.show(getFragmentManager(), "PSBCDialog");
                                                psbcDialog.title = "温馨提示";
                                                // On any code other than "000000", the server
                                                // message is shown without its code prefix.
                                                psbcDialog.content = msg.substring(msg.indexOf("_") + 1);
                                                PSBCDialog.flag = 11;
                                            }
                                        }

                                        @Override
                                        public void onError(String code, String message) {
                                            // Request errors only toast; the price panel stays
                                            // open for another try.
                                            Toast.makeText(OrderDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else if (personInfoModle.getAuthType().equals("FAILED_CERTIFIED")) {
                                    psbcDialog = new PSBCDialog();
                                    psbcDialog.setCancelable(false);
                                    psbcDialog.init(OrderDetailActivity.this);
                                    psbcDialog.show(getFragmentManager(), "PSBCDialog");
                                    psbcDialog.title = "温馨提示";
                                    psbcDialog.content = "您的账户认证失败，暂时无法参与抢单";
                                    PSBCDialog.flag = 2;
                                } else if (personInfoModle.getAuthType().equals("FREEZE")) {
                                    psbcDialog = new PSBCDialog();
                                    psbcDialog.setCancelable(false);
                                    psbcDialog.init(OrderDetailActivity.this);
                                    psbcDialog.show(getFragmentManager(), "PSBCDialog");
                                    psbcDialog.title = "温馨提示";
                                    psbcDialog.content = "您的账户已被冻结，暂时无法参与抢单";
                                    PSBCDialog.flag = 2;
                                }

                                // Runs for every auth type once the account mark is not 1,
                                // including unknown types that show no dialog. Numeric fields are
                                // stored as strings by concatenation, and commit writes
                                // synchronously.
                                SharedPreferences wlUsrInfo = getSharedPreferences("WLUSERINFO", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = wlUsrInfo.edit();
                                editor.putString("name", personInfoModle.getName());
                                editor.putString("balance", personInfoModle.getBalance() + "");
                                editor.putString("guarantee", personInfoModle.getGuarantee() + "");
                                editor.putString("region", personInfoModle.getRegion() + "");
                                editor.putString("accountMark", personInfoModle.getAccountMark() + "");
                                editor.putString("idCardNo", personInfoModle.getIdCardNo() + "");
                                editor.commit();

                            }

                        }

                        @Override
                        public void onError(String code, String message) {
                            Toast.makeText(OrderDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });


                }
            }
        });

        vpImgs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int length = mSelectImageViews.size();
                for (int i = 0; i < length; i++) {
                    // Exactly one dot is selected: the one whose index equals the new page.
                    mSelectImageViews.get(i).setSelected(position == i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // First load; its result decides whether the bid button is clickable.
        loadData();
    }

    private void loadData() {

        HashMap<String, String> params = new HashMap<>();
        params.put("auctionId", auctionId);
        PSBCHttpClient.getOrderDetail(params, new HttpResultListener<CarInfo>() {
            @Override
            public void onSuccess(String msg, CarInfo data) {
                info = data;
                // When the response has no car list, the pager, dots and car list keep their
                // previous contents, but the labels and button below are still updated.
                if (data.getCarInfoList() != null) {
                    urls.clear();
                    for (int i = 0; i < data.getCarInfoList().size(); i++) {
                        urls.add(data.getCarInfoList().get(i).getDefaultImg());
                    }
                    // A new pager adapter is built on each load over the refilled urls list.
                    imgAdapter = new VpImgAdapter(urls, OrderDetailActivity.this);
                    vpImgs.setAdapter(imgAdapter);
                    // 底部点
                    addImageSelect();

                    mCarList.clear();
                    mCarList.addAll(data.getCarInfoList());
                    mAdapter.notifyDataSetChanged();
                }

                tvStartCityName.setText(data.getStartCityName());
                tvEndCityName.setText(data.getEndCityName());
                tvArriveTime.setText(data.getExpectTime());
                tvGetCarLocation.setText(data.getMentionStoreAddress());

                // 0 未参加, 1 参加
                if (1 == data.getIsJoin()) {
                    tvBuy.setClickable(false);
                    tvBuy.setText("已出价 " + data.getUserBiddprice() + " 元");
                    tvBuy.setTextColor(Color.parseColor("#3E7057"));
                    tvBuy.setBackgroundColor(Color.parseColor("#E7F9F0"));
                } else {
                    tvBuy.setText("我要承运");

                    if (data.getIsStart() == 0) {
                        tvBuy.setClickable(false);
                        tvBuy.setTextColor(Color.WHITE);
                        tvBuy.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    } else {
                        tvBuy.setClickable(true);
                        tvBuy.setTextColor(Color.WHITE);
                        tvBuy.setBackgroundColor(Color.parseColor("#00B1FF"));
                    }
                }

            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(OrderDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dots appear only when there is more than one image: with 3 urls, 3 dots are added with the
     * first selected; with 0 or 1 the row is hidden.
     */
    private void addImageSelect() {
        int totalSize = urls.size();
        if (totalSize > 1) {
            llDots.setVisibility(View.VISIBLE);
            llDots.removeAllViews();
            mSelectImageViews.clear();
            for (int i = 0; i < totalSize; i++) {
                ImageView photoView = new ImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // 12 pixels of right spacing between dots; the value is raw pixels, not dp.
                lp.rightMargin = 12;
                photoView.setLayoutParams(lp);
                photoView.setImageResource(R.drawable.selector_vp_img_dot);
                if (i == 0) {
                    photoView.setSelected(true);
                } else {
                    photoView.setSelected(false);
                }
                mSelectImageViews.add(photoView);
                llDots.addView(photoView);
            }
        } else {
            // 不需要显示
            llDots.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard tied to the price field's window; HIDE_NOT_ALWAYS leaves it shown if the
     * user opened it explicitly.
     */
    private void hideKeyInput(final EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * True when Double.parseDouble accepts the whole string, such as "200" or "200.5", and false
     * for "20a". It does not check range; the caller applies the 150 floor.
     */
    static boolean isValidPrice(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
