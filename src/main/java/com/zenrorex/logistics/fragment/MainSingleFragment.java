/*
 * Shows a list of single orders that the user can pull down to refresh and pull up to extend,
 * fetched page by page through PSBCHttpClient, and lets the user grab an order once the server has
 * checked their account. Every full reload follows one pattern: set the preid cursor to 0, clear
 * list and isshangla, zero the static EndlessRecyclerOnScrollListener.previousTotal, then call
 * getSingleList with rollFlag 1. Load-more calls getSingleList with rollFlag 0 and the current
 * cursor. Each page is appended to list, which the adapter shares, and the cursor moves to the
 * last item's auctionId. Reloads come from a pull-down, a double tap on the count label, the retry
 * button, a broadcast and notice().
 */
package com.zenrorex.logistics.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.ErroDialog;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.fragment.adapter.MainPageSingleOneAdapter;
import com.zenrorex.logistics.model.MainPageGrapModel;
import com.zenrorex.logistics.model.MainPageSingleModle;
import com.zenrorex.logistics.model.PersonInfoModle;
import com.zenrorex.logistics.order.OrderSingleInfoActivity;
import com.zenrorex.logistics.personal.renzhen.PersonalAuthActivity;
import com.zenrorex.logistics.utils.DivideItemDecoration;
import com.zenrorex.logistics.utils.NetworkUtil;
import com.zenrorex.logistics.view.EndlessRecyclerOnScrollListener;
import com.zenrorex.logistics.view.NoticeInterface;
import com.zenrorex.logistics.view.PSBCDialog;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseFragment;
import com.valvarel.psbccore.viewinterface.CommonInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own CommonInterface and NoticeInterface, so the adapter and the error dialogs it
 * creates report back into backsucess and notice.
 */
public class MainSingleFragment extends BaseFragment implements CommonInterface, NoticeInterface {
    RecyclerView recyclerView;
    RelativeLayout missionError1;
    TextView missionErrorCommit1;
    /**
     * Backing list handed to the adapter by reference when the adapter is built, so every change
     * to it needs a notifyDataSetChanged to keep the RecyclerView in step.
     */
    List<MainPageSingleModle> list = new ArrayList<>();

    MainPageSingleOneAdapter mainPageSingleOneAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Paging cursor. 0 means start from the top; otherwise it holds the auctionId of the last item
     * appended, which is sent as preId on the next load-more.
     */
    int preid;
    CommonInterface commonInterface;
    Activity context;
    NoticeInterface noticeInterface;
    /**
     * Copy of the rollFlag sent with the latest request: 1 for a reload from the top, 0 for
     * load-more.
     */
    int flag;
    TextView mainPageAllCount;
    /**
     * Time of the first tap on the count label in milliseconds, or 0 when no tap is pending.
     */
    long temp;
    /**
     * Set true by load-more and false by every full reload. While it is true, a null or empty page
     * hides the error panel instead of showing it, because the list already holds rows.
     */
    public boolean isshangla = false;
    /**
     * Id of the order being grabbed, kept as the string received in notice and parsed to an int
     * only when the grab request is built.
     */
    String auctionId;
    private boolean mIsRefreshing = false;
    PSBCDialog psbcDialog;
    RelativeLayout rlTip;
    SmartRefreshLayout smartRefresh;
    /**
     * Registered for two actions in onCreateView but reloads only on psbc.fresh.single; any other
     * action passes through with no effect.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("psbc.fresh.single")) {
                mIsRefreshing = true;
                preid = 0;
                list.clear();
                isshangla = false;
                // The receiver is registered before the adapter is created in onCreateView, hence
                // the null check.
                if( mainPageSingleOneAdapter != null ) {
                    mainPageSingleOneAdapter.notifyDataSetChanged();
                }
                // previousTotal is static, so this reset affects every
                // EndlessRecyclerOnScrollListener, not just the one for this list.
                EndlessRecyclerOnScrollListener.previousTotal = 0;
                getSingleList(1, preid);
            }


        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreateView on the same activity. It must run
        // once per registration, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        getActivity().unregisterReceiver(broadcastReceiver);

        super.onDestroy();
    }

    @SuppressLint("ResourceType")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        noticeInterface = this;
        commonInterface = this;
        context = getActivity();
        // Views are looked up before any listener or request is set up, because getSingleList's
        // callbacks touch smartRefresh, missionError1, mainPageAllCount and the adapter.
        View view = inflater.inflate(R.layout.main_page_list, container, false);
        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        rlTip = (RelativeLayout) view.findViewById(R.id.rlTip);
        recyclerView = (RecyclerView) view.findViewById(R.id.mainPageList);
        mainPageAllCount = (TextView) view.findViewById(R.id.mainPageAllCount);
        missionError1 = (RelativeLayout) view.findViewById(R.id.missionError1);
        missionErrorCommit1 = (TextView) view.findViewById(R.id.missionErrorCommit1);
        // A second tap within one second reloads the list from the start
        mainPageAllCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a first tap at t=5000 stores temp. A tap at 5600 gives 600 < 1000 and
                // reloads. A tap at 6200 instead only resets temp to 0, so the next tap opens a
                // fresh window.
                if( temp > 0 ) {
                    if (System.currentTimeMillis() - temp < 1000) {
                        mIsRefreshing = true;
                        preid = 0;
                        list.clear();
                        mainPageSingleOneAdapter.notifyDataSetChanged();
                        isshangla = false;
                        EndlessRecyclerOnScrollListener.previousTotal = 0;
                        getSingleList(1, preid);
                    }
                    temp = 0;
                } else {
                    temp = System.currentTimeMillis();
                }
            }
        });
        missionErrorCommit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from the error panel: hides the panel, resets the cursor, list and paging
                // state, and requests the first page again.
                missionError1.setVisibility(View.GONE);
                preid=0;
                list.clear();
                getSingleList(1, preid);
                isshangla = false;
                EndlessRecyclerOnScrollListener.previousTotal = 0;
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("psbc.fresh.single");
        intentFilter.addAction("psbc.fresh.bat");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

        // Label starts at zero. getSingleList rewrites it as "共" plus list.size() plus "单" after
        // each page it appends.
        mainPageAllCount.setText("共0单");
        preid = 0;
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DivideItemDecoration(getActivity(), layoutManager.getOrientation(), 20, "#F6F7FB"));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives this fragment as both callbacks, so its actions arrive in
        // backsucess and notice.
        mainPageSingleOneAdapter = new MainPageSingleOneAdapter(getActivity(), list, commonInterface, noticeInterface);
        recyclerView.setAdapter(mainPageSingleOneAdapter);
        mainPageSingleOneAdapter.setOnItemClickLitener(new MainPageSingleOneAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    Intent intent = new Intent(getActivity(), OrderSingleInfoActivity.class);
                    // The row view's tag holds "status_auctionId", so a tag of "2_135" opens the
                    // detail screen with auctionId 135 and status 2. Any exception is swallowed
                    // and nothing opens. That covers a null tag, a tag without an underscore, a
                    // non-numeric part or a stale position.
                    intent.putExtra("auctionId", Integer.parseInt(view.getTag().toString().split("_")[1]));
                    intent.putExtra("status", Integer.parseInt(view.getTag().toString().split("_")[0]));
                    // Start and end times are passed as strings by concatenating them with an
                    // empty string.
                    intent.putExtra("startTime", "" + list.get(position).getStartTime());
                    intent.putExtra("endTime", "" + list.get(position).getEndTime());
                    startActivity(intent);
                } catch (Exception e) {

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新逻辑
                mIsRefreshing = true;
                preid = 0;
                list.clear();
                mainPageSingleOneAdapter.notifyDataSetChanged();
                isshangla = false;
                EndlessRecyclerOnScrollListener.previousTotal = 0;
                // Offline: the list has already been cleared, so the spinner is stopped after 200
                // ms and a non-cancelable no-network dialog is shown instead of sending a request.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    smartRefresh.finishRefresh(200);
                    ErroDialog erroDialog = new ErroDialog();
                    erroDialog.setCancelable(false);
                    erroDialog.init2(context, noticeInterface, "nonet");
                    erroDialog.show(context.getFragmentManager(), "PSBCDialog");
                } else {
                    getSingleList(1, preid);
                }
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多逻辑
                isshangla = true;
                // Asks for the page after the current cursor with rollFlag 0. isshangla stays true
                // until a later full reload resets it.
                getSingleList(0, preid);
            }
        });
        // Reset before the first load so that endless-scroll counting starts from zero for this
        // list.
        EndlessRecyclerOnScrollListener.previousTotal = 0;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ErroDialog erroDialog = new ErroDialog();
            erroDialog.setCancelable(false);
            erroDialog.init2(context, noticeInterface, "nonet");
            erroDialog.show(context.getFragmentManager(), "PSBCDialog");
        } else {
            preid = 0;
            // First page on creation. When offline, only the dialog is shown and the list stays
            // empty until a refresh.
            getSingleList(1, preid);
        }
        rlTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonalAuthActivity.class);
                startActivity(intent);
            }
        });
        // verifyStatus defaults to "认证成功" when it is absent, so the banner is hidden unless some
        // other status was stored. Tapping the banner opens PersonalAuthActivity.
        String authType = getActivity().getSharedPreferences("WLUSERINFO", 0).getString("verifyStatus","认证成功");
        if("认证成功".equals(authType))
            rlTip.setVisibility(View.GONE);
        else
            rlTip.setVisibility(View.VISIBLE);
        return view;

    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * The isBatch argument is sent as rollFlag, while the isBatch key is always 0. Each request
     * asks for at most 10 items after preId.
     */
    void getSingleList(int isBatch, int preId) {
        flag = isBatch;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("isBatch", 0);
        map.put("limit", 10);
        map.put("preId", preId);
        map.put("rollFlag", flag);
        // The callbacks capture the preId argument, so the choice between ending a refresh and
        // ending a load-more follows the cursor at request time, even though the field preid may
        // change before the response arrives.
        PSBCHttpClient.getMainPageSingleList(map
                , new HttpResultListener<List< MainPageSingleModle>>() {
                    @Override
                    public void onSuccess(String msg, List< MainPageSingleModle> data) {
                        if (preId == 0) {
                            // Ending the indicator here and again further down is repeated work;
                            // each call stops the same indicator after 200 ms.
                            smartRefresh.finishRefresh(200);
                        } else {
                            smartRefresh.finishLoadMore(200);
                        }
                        mIsRefreshing = false;
                        // The network is checked again once the response arrives. If the device is
                        // offline by then, the no-network dialog is shown and the page is ignored.
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            ErroDialog erroDialog = new ErroDialog();
                            erroDialog.setCancelable(false);
                            erroDialog.init2(context, noticeInterface, "nonet");
                            erroDialog.show(context.getFragmentManager(), "PSBCDialog");
                            return;
                        }
                        // Null data shows the error panel only for a reload; during load-more the
                        // panel stays hidden and the list is left untouched.
                        if (data == null) {
                            if (!isshangla) {
                                missionError1.setVisibility(View.VISIBLE);
                            } else {
                                missionError1.setVisibility(View.GONE);
                            }
                            return;
                        }
                        // An empty page during a reload shows the panel and returns without
                        // touching the count label. During load-more the panel is hidden and the
                        // code falls through, where size 0 leaves the list alone.
                        if (data.size() <= 0 ) {

                            if (!isshangla) {
                                missionError1.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                missionError1.setVisibility(View.GONE);
                                if (preId == 0) {
                                    smartRefresh.finishRefresh(200);
                                } else {
                                    smartRefresh.finishLoadMore(200);
                                }
                            }
                        } else {
                            missionError1.setVisibility(View.GONE);
                        }
                        if (data != null) {
                            if (preId == 0) {
                                smartRefresh.finishRefresh(200);
                            } else {
                                smartRefresh.finishLoadMore(200);
                            }
                            if (data.size() > 0) {
                                // Appends only when the page's last auctionId differs from the
                                // cursor, so a repeated page ending on the same id is not added
                                // twice. Example: with cursor 0, a page of 10 ending at auctionId
                                // 57 grows list to 10 rows, sets the cursor to 57 and the label to
                                // "共10单". The next load-more then sends preId 57.
                                if (preid != data.get(data.size() - 1).getAuctionId()) {
                                    list.addAll(data);
                                    preid = data.get(data.size() - 1).getAuctionId();
                                    mainPageAllCount.setText("共" + list.size() + "单");
                                }
                                missionError1.setVisibility(View.GONE);
                                // Runs even when the page was skipped as a repeat, so the view is
                                // refreshed after every non-empty response.
                                mainPageSingleOneAdapter.notifyDataSetChanged();
                            }else{
                                if (!isshangla) {
                                    missionError1.setVisibility(View.VISIBLE);
                                    mainPageAllCount.setText("共0单");
                                }
                            }
                        } else {
                            if (!isshangla) {
                                missionError1.setVisibility(View.VISIBLE);
                                mainPageAllCount.setText("共0单");
                            }
                            if (preId == 0) {
                                smartRefresh.finishRefresh(200);
                            } else {
                                smartRefresh.finishLoadMore(200);
                            }
                            return;
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // On failure the indicator stops and the label drops to zero, but list and
                        // the cursor are kept, so the rows already loaded stay visible. The
                        // no-network dialog appears only when the device is offline.
                        if (preId == 0) {
                            smartRefresh.finishRefresh(200);
                        } else {
                            smartRefresh.finishLoadMore(200);
                        }
                        mainPageAllCount.setText("共0单");
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            ErroDialog erroDialog = new ErroDialog();
                            erroDialog.setCancelable(false);
                            erroDialog.init2(context, noticeInterface, "nonet");
                            erroDialog.show(context.getFragmentManager(), "PSBCDialog");
                        }

                    }
                });

    }


    @Override
    public void backsucess(String type) {
        // Reads the field preid rather than a request value. Once at least one page has loaded,
        // preid is nonzero, so this ends a load-more, not a refresh.
        if (preid == 0) {
            smartRefresh.finishRefresh(200);
        } else {
            smartRefresh.finishLoadMore(200);
        }
        mIsRefreshing = false;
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
    public void backBean(Object tObject, String type) {

    }

    @Override
    public void backArray(ArrayList type, String keyname) {

    }

    /**
     * name is either a reload keyword or the auction id of an order to grab.
     */
    @Override
    public void notice(String type, String name) {
        // "fresh" and "refresh" both clear the list and reload the first page. Like the other
        // reloads, isshangla and previousTotal are reset here.
        if (name.equals("fresh")) {

            // The reset order matches the broadcast receiver: cursor, paging flags, list, adapter,
            // then the first-page request.
            preid = 0;
            isshangla = false;
            EndlessRecyclerOnScrollListener.previousTotal = 0;
            list.clear();
            if( mainPageSingleOneAdapter != null ) {
                mainPageSingleOneAdapter.notifyDataSetChanged();
            }
            getSingleList(1, preid);
        }else if (name.equals("refresh")) {
            preid = 0;
            isshangla = false;
            EndlessRecyclerOnScrollListener.previousTotal = 0;
            list.clear();
            if( mainPageSingleOneAdapter != null ) {
                mainPageSingleOneAdapter.notifyDataSetChanged();
            }
            getSingleList(1, preid);
        }else{
            // Any other name is treated as an auction id. The user's account is fetched first, and
            // the grab request is sent only for a CERTIFIED account whose accountMark is not 1.
            auctionId=name;
            HashMap<String, Object> map = new HashMap<String, Object>();
            PSBCHttpClient.getUserInfo(map
                    , new HttpResultListener<PersonInfoModle>() {
                        @Override
                        public void onSuccess(String msg, PersonInfoModle data) {
                            PersonInfoModle personInfoModle=data;
                            // An accountMark of 1 blocks the action with a toast and also skips
                            // the preference update below.
                            if(personInfoModle.getAccountMark()==1) {
                                Toast.makeText(context, "您的账号无权操作", Toast.LENGTH_SHORT).show();
                            }else {
                                if (personInfoModle.getAuthType().equals("UNCERTIFIED")) {
                                    // Each blocking auth type shows a non-cancelable dialog and
                                    // sets the static PSBCDialog.flag: 1 for UNCERTIFIED, and 2
                                    // for WAIT_CERTIFIED, FAILED_CERTIFIED and FREEZE. Title and
                                    // content are assigned after show() is called. An auth type
                                    // matching no branch shows nothing.
                                    psbcDialog = new PSBCDialog();
                                    psbcDialog.setCancelable(false);
                                    psbcDialog.init(getActivity());
                                    psbcDialog.show(getActivity().getFragmentManager(), "PSBCDialog");
                                    psbcDialog.title = "温馨提示";
                                    psbcDialog.content = "您尚未完成认证，暂时无法参与抢单";
                                    PSBCDialog.flag = 1;

                                } else if (personInfoModle.getAuthType().equals("WAIT_CERTIFIED")) {
                                    psbcDialog = new PSBCDialog();
                                    psbcDialog.setCancelable(false);
                                    psbcDialog.init(getActivity());
                                    psbcDialog.show(getActivity().getFragmentManager(), "PSBCDialog");
                                    psbcDialog.title = "温馨提示";
                                    psbcDialog.content = "您的账户正在等待认证，暂时无法参与抢单";

                                    PSBCDialog.flag = 2;

                                } else if (personInfoModle.getAuthType().equals("CERTIFIED")) {

                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    // Integer.parseInt throws NumberFormatException if name is not
                                    // numeric, and that exception is raised inside this callback.
                                    map.put("auctionId", Integer.parseInt(auctionId));
                                    PSBCHttpClient.mainPageGrap(map
                                            , new HttpResultListener<MainPageGrapModel>() {
                                                @Override
                                                public void onSuccess(String msg, MainPageGrapModel data) {
                                                    // A message with an underscore is read as
                                                    // "code_text". A leading "000000" reloads the list
                                                    // from the first page. Any other code shows the text
                                                    // after the first underscore in a dialog with flag
                                                    // 3, so "E1_sold out" displays "sold out". A message
                                                    // without an underscore is toasted as it stands.
                                                    if (msg.contains("_")) {

                                                        if (msg.split("_")[0].equals("000000")) {
                                                            list.clear();
                                                            if( mainPageSingleOneAdapter != null ) {
                                                                mainPageSingleOneAdapter.notifyDataSetChanged();
                                                            }
                                                            // Clears the list and cursor so the grabbed order's
                                                            // changed state is fetched fresh from page one.
                                                            preid = 0;
                                                            getSingleList(1, preid);
                                                        } else {
                                                            psbcDialog = new PSBCDialog();
                                                            psbcDialog.setCancelable(false);
                                                            psbcDialog.init(getActivity());
                                                            psbcDialog.show(getActivity().getFragmentManager(), "PSBCDialog");
                                                            psbcDialog.title = "温馨提示";
                                                            psbcDialog.content = "" + msg.split("_")[1];
                                                            PSBCDialog.flag = 3;
                                                        }

                                                    }else{
                                                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

                                                    }

                                                }

                                                @Override
                                                public void onError(String code, String message) {
                                                    // A failed grab request only shows the server
                                                    // message; the list is not reloaded.
                                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                } else if (personInfoModle.getAuthType().equals("FAILED_CERTIFIED")) {

                                    psbcDialog = new PSBCDialog();
                                    psbcDialog.setCancelable(false);
                                    psbcDialog.init(getActivity());
                                    psbcDialog.show(getActivity().getFragmentManager(), "PSBCDialog");
                                    psbcDialog.title = "温馨提示";
                                    psbcDialog.content = "您的账户认证失败，暂时无法参与抢单";

                                    PSBCDialog.flag = 2;

                                } else if (personInfoModle.getAuthType().equals("FREEZE")) {
                                    psbcDialog = new PSBCDialog();
                                    psbcDialog.setCancelable(false);
                                    psbcDialog.init(getActivity());
                                    psbcDialog.show(getActivity().getFragmentManager(), "PSBCDialog");
                                    psbcDialog.title = "温馨提示";
                                    psbcDialog.content = "您的账户已被冻结，暂时无法参与抢单";

                                    PSBCDialog.flag = 2;
                                }
                                // Caches the profile fields as strings in WLUSERINFO for every
                                // account whose accountMark is not 1, whatever its auth type.
                                // commit writes them synchronously before the callback returns.
                                SharedPreferences sharedPreferences= context.getSharedPreferences("WLUSERINFO", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor=sharedPreferences.edit();
                                editor.putString("name", personInfoModle.getName());
                                editor.putString("balance", personInfoModle.getBalance()+"");
                                editor.putString("guarantee", personInfoModle.getGuarantee()+"");
                                editor.putString("region", personInfoModle.getRegion()+"");
                                editor.putString("accountMark",  personInfoModle.getAccountMark()+"");
                                editor.putString("idCardNo",  personInfoModle.getIdCardNo()+"");
                                editor.commit();
                            }

                        }

                        @Override
                        public void onError(String code, String message) {
                            // A failed profile request shows only its message; no grab is
                            // attempted and nothing is cached.
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

}
