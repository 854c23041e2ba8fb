/*
 * Shows a pull-to-refresh, pageable list of batch auction orders and lets the user grab one after
 * account checks. getSingleList asks the server for ten items at a time, keyed by the auctionId of
 * the last loaded item (preid), appends them to the list shared with MainPageBatAdapter, and
 * updates the empty-state view and the order counter. The reload paths (pull-down, double tap on
 * the counter, retry button, broadcast, notice) clear list, reset preid to 0 and the static scroll
 * counter, then request the first page; load-more keeps both and requests the next. notice also
 * takes an auctionId and chains user-info, deposit and grab requests, reloading after a successful
 * grab.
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
import android.support.v4.app.Fragment;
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
import com.zenrorex.logistics.fragment.adapter.MainPageBatAdapter;
import com.zenrorex.logistics.model.MainPageSingleModle;
import com.zenrorex.logistics.model.PersonInfoModle;
import com.zenrorex.logistics.order.OrderBatInfoActivity;
import com.zenrorex.logistics.personal.money.modle.PersonMoneyQueryModle;
import com.zenrorex.logistics.personal.renzhen.PersonalAuthActivity;
import com.zenrorex.logistics.utils.DivideItemDecoration;
import com.zenrorex.logistics.utils.NetworkUtil;
import com.zenrorex.logistics.view.EndlessRecyclerOnScrollListener;
import com.zenrorex.logistics.view.MyLinearLayoutManager;
import com.zenrorex.logistics.view.NoticeInterface;
import com.zenrorex.logistics.view.PSBCDialog;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.viewinterface.CommonInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainBatFragment extends Fragment implements CommonInterface, NoticeInterface {
    PSBCDialog psbcDialog;
    MyLinearLayoutManager layoutManager;
    Activity context;
    /**
     * Set by notice to the item id it receives; parsed as an int only when the grab request is
     * built.
     */
    String auctionId;
    RecyclerView recyclerView;
    MainPageBatAdapter mainPageBatAdapter;
    /**
     * The same instance is handed to MainPageBatAdapter and never reassigned, so clearing or
     * appending here followed by notifyDataSetChanged is how the screen changes.
     */
    List<MainPageSingleModle> list = new ArrayList<>();
    CommonInterface commonInterface;
    TextView mainPageAllCount, missionErrorCommit1;
    SmartRefreshLayout smartRefresh;
    /**
     * preid is the paging cursor: 0 means the next request is a first page, and it also decides
     * whether finishRefresh or finishLoadMore ends the spinner; flag keeps the last rollFlag sent.
     */
    int preid, flag;
    RelativeLayout missionError1, rlTip;
    /**
     * Time of the first tap on the counter in milliseconds; 0 means no tap is waiting for a second
     * one.
     */
    long temp;
    NoticeInterface noticeInterface;
    /**
     * True while a load-more is in progress, so an empty or failed page keeps the error view
     * hidden instead of replacing a list that already has rows.
     */
    public boolean isshangla = false;

    /**
     * Set when a full reload starts and cleared when a response or backsucess ends it.
     */
    private boolean mIsRefreshing = false;
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only this action triggers a reload; any other action delivered to this receiver
            // falls through with no effect.
            if (intent.getAction().equals("psbc.fresh.single")) {//刷新

                mIsRefreshing = true;
                preid = 0;
                list.clear();
                if (mainPageBatAdapter != null) {
                    if (mainPageBatAdapter != null) {
                        mainPageBatAdapter.notifyDataSetChanged();
                    }
                }
                isshangla = false;
                // Resets the static counter held by EndlessRecyclerOnScrollListener so paging
                // state starts over together with the cleared list.
                EndlessRecyclerOnScrollListener.previousTotal = 0;
                getSingleList(1, preid);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreateView; without it the receiver would keep
        // the destroyed fragment's fields alive and keep reloading them.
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
        final View view = inflater.inflate(R.layout.main_page_list, container, false);
        rlTip = (RelativeLayout) view.findViewById(R.id.rlTip);

        // A missing key reads as the success value, so a user with no stored status sees no
        // certification tip.
        String verifyStatus = getActivity().getSharedPreferences("WLUSERINFO", Context.MODE_PRIVATE).getString("verifyStatus", "认证成功");
        if (!"认证成功".equals(verifyStatus)) {
            rlTip.setVisibility(View.VISIBLE);
        } else {
            rlTip.setVisibility(View.GONE);
        }

        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.mainPageList);
        mainPageAllCount = (TextView) view.findViewById(R.id.mainPageAllCount);
        missionError1 = (RelativeLayout) view.findViewById(R.id.missionError1);
        missionErrorCommit1 = (TextView) view.findViewById(R.id.missionErrorCommit1);
        // Two taps on the counter within one second reload the list.
        mainPageAllCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: first tap at 5000 ms stores temp; a tap at 5600 ms is 600 ms later,
                // under 1000, so the list reloads; a tap at 6500 ms would not reload. Either way
                // temp returns to 0, so the next tap starts a new window.
                if (temp > 0) {
                    if (System.currentTimeMillis() - temp < 1000) {

                        mIsRefreshing = true;
                        preid = 0;
                        list.clear();
                        if (mainPageBatAdapter != null) {
                            mainPageBatAdapter.notifyDataSetChanged();
                        }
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
            public void onClick(View v) {
                missionError1.setVisibility(View.GONE);
                preid = 0;
                list.clear();
                if (mainPageBatAdapter != null) {
                    if (mainPageBatAdapter != null) {
                        mainPageBatAdapter.notifyDataSetChanged();
                    }
                }
                // Unlike the other reload paths, the request is sent before isshangla and the
                // scroll counter are reset; both are plain field writes, so the response, which
                // arrives later through the callback, sees the reset values.
                getSingleList(1, preid);
                isshangla = false;
                EndlessRecyclerOnScrollListener.previousTotal = 0;
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("psbc.fresh.single");
        filter.addAction("psbc.fresh.bat");
        // Registered each time the view is created; onDestroy is the only place it is
        // unregistered.
        getActivity().registerReceiver(broadcastReceiver, filter);

        mainPageAllCount.setText("共0单");
        preid = 0;
        layoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DivideItemDecoration(getActivity(), layoutManager.getOrientation(), 20, "#F6F7FB"));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The fragment is passed as both callback interfaces, so adapter events arrive in
        // backsucess and notice below.
        mainPageBatAdapter = new MainPageBatAdapter(getActivity(), list, commonInterface, noticeInterface);
        recyclerView.setAdapter(mainPageBatAdapter);
        mainPageBatAdapter.setOnItemClickLitener(new MainPageBatAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    Intent intent = new Intent(getActivity(), OrderBatInfoActivity.class);
                    // The item view's tag holds status and auctionId joined by an underscore: a
                    // tag "2_153" gives status 2 and auctionId 153. A tag that does not split or
                    // parse throws, and the catch below leaves the user on this screen.
                    intent.putExtra("auctionId", Integer.parseInt(view.getTag().toString().split("_")[1]));
                    intent.putExtra("status", Integer.parseInt(view.getTag().toString().split("_")[0]));
                    // Times are taken from the list entry at the clicked position and passed as
                    // strings, so a null time becomes "null".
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
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mIsRefreshing = true;
                preid = 0;
                list.clear();
                mainPageBatAdapter.notifyDataSetChanged();
                isshangla = false;
                EndlessRecyclerOnScrollListener.previousTotal = 0;
                // Offline pull-down still clears the list first, then stops the spinner and shows
                // the no-network dialog instead of requesting.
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
        // First load when the view is created: offline shows the no-network dialog and leaves the
        // list empty; otherwise the first page is requested with cursor 0.
        EndlessRecyclerOnScrollListener.previousTotal = 0;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ErroDialog erroDialog = new ErroDialog();
            erroDialog.setCancelable(false);
            erroDialog.init2(context, noticeInterface, "nonet");
            erroDialog.show(context.getFragmentManager(), "PSBCDialog");
        } else {
            preid = 0;
            list.clear();
            if (mainPageBatAdapter != null) {
                mainPageBatAdapter.notifyDataSetChanged();
            }
            getSingleList(1, preid);
        }
        /**
         * 认证按钮点击事件，实名认证
         */
        rlTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonalAuthActivity.class);
                startActivity(intent);
            }
        });
        // Load-more keeps list and preid, so the request continues after the last loaded
        // auctionId.
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mIsRefreshing = false;
                isshangla = true;
                EndlessRecyclerOnScrollListener.previousTotal = 0;
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    // With preid still 0 nothing has loaded yet, so the pull-down spinner is the
                    // one to stop.
                    if (preid == 0) {
                        smartRefresh.finishRefresh(200);
                    } else {
                        smartRefresh.finishLoadMore(200);
                    }
                    ErroDialog erroDialog = new ErroDialog();
                    erroDialog.setCancelable(false);
                    erroDialog.init2(context, noticeInterface, "nonet");
                    erroDialog.show(context.getFragmentManager(), "PSBCDialog");
                } else {
                    getSingleList(0, preid);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * isBatch is not sent under that key: the "isBatch" entry is always 1, and this argument goes
     * out as rollFlag. Reloads pass 1 with cursor 0; load-more passes 0 with the current preid.
     * Example: load-more after a page ending at auctionId 153 sends isBatch=1, limit=10,
     * preId=153, rollFlag=0.
     */
    void getSingleList(int isBatch, int preId) {
        flag = isBatch;
        HashMap<String, Object> map = new HashMap<>();
        map.put("isBatch", 1);
        map.put("limit", 10);
        map.put("preId", preId);
        map.put("rollFlag", flag);
        PSBCHttpClient.getMainPageSingleList(map, new HttpResultListener<List<MainPageSingleModle>>() {
            @Override
            public void onSuccess(String msg, List<MainPageSingleModle> data) {
                List<MainPageSingleModle> listson = data;
                // preId is the argument captured when the request was made, not the field, so the
                // spinner matched to that request is stopped even if preid changed meanwhile.
                if (preId == 0) {
                    smartRefresh.finishRefresh(200);
                } else {
                    smartRefresh.finishLoadMore(200);
                }
                mIsRefreshing = false;
                // Connectivity is checked again after a successful response; if it is gone the
                // page is dropped and the no-network dialog shown.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ErroDialog erroDialog = new ErroDialog();
                    erroDialog.setCancelable(false);
                    erroDialog.init2(context, noticeInterface, "nonet");
                    erroDialog.show(context.getFragmentManager(), "PSBCDialog");

                    return;
                }

                // A null page counts as empty: the counter reads 0 and the error view appears only
                // for a first page, not during load-more.
                if (listson==null){
                    mainPageAllCount.setText("共0单");
                    if (!isshangla) {
                        missionError1.setVisibility(View.VISIBLE);
                    } else {
                        missionError1.setVisibility(View.GONE);
                    }
                    return;
                }
                // An empty first page shows the error view and returns; an empty load-more page
                // hides it and continues, adding nothing.
                if (listson.size() > 0) {
                    missionError1.setVisibility(View.GONE);
                } else {
                    mainPageAllCount.setText("共0单");
                    if (!isshangla) {
                        missionError1.setVisibility(View.VISIBLE);
                        return;
                    }
                    missionError1.setVisibility(View.GONE);
                }
                if (listson != null) {
                    if (preId == 0) {
                        smartRefresh.finishRefresh(200);
                    } else {
                        smartRefresh.finishLoadMore(200);
                    }
                    if (listson.size() > 0) {
                        // Guards against appending the same page twice: if the last auctionId of
                        // the response equals the current cursor, the response is ignored.
                        // Example: preid 153 and a page ending in 153 leaves list unchanged.
                        if (preid == listson.get(listson.size() - 1).getAuctionId()) {
                        } else {
                            list.addAll(listson);
                            // Advances the cursor to the last auctionId of the appended page, so
                            // the next load-more continues from there; the counter shows the total
                            // rows now held.
                            preid = listson.get(listson.size() - 1).getAuctionId();
                            mainPageAllCount.setText("共" + list.size() + "单");
                        }
                        missionError1.setVisibility(View.GONE);
                        mainPageBatAdapter.notifyDataSetChanged();
                    } else {
                        if (!isshangla) {
                            missionError1.setVisibility(View.VISIBLE);
                            mainPageAllCount.setText("共0单");
                        }
                    }
                } else {
                    if (preId == 0) {
                        smartRefresh.finishRefresh(200);
                    } else {
                        smartRefresh.finishLoadMore(200);
                    }
                    if (!isshangla) {
                        missionError1.setVisibility(View.VISIBLE);
                        mainPageAllCount.setText("共0单");
                    }
                }
            }

            // On failure the counter is set to 0 even during load-more, while rows already in list
            // stay displayed.
            @Override
            public void onError(String code, String message) {
                mainPageAllCount.setText("共0单");
                if (preId == 0) {
                    smartRefresh.finishRefresh(200);
                } else {
                    smartRefresh.finishLoadMore(200);
                }
                // Offline failures get the no-network dialog; other failures show the retry view
                // only when no load-more is in progress.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ErroDialog erroDialog = new ErroDialog();
                    erroDialog.setCancelable(false);
                    erroDialog.init2(context, noticeInterface, "nonet");
                    erroDialog.show(context.getFragmentManager(), "PSBCDialog");
                } else {
                    if (!isshangla) {
                        missionError1.setVisibility(View.VISIBLE);
                    } else {
                        missionError1.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * Called back through CommonInterface by the adapter; stops whichever spinner matches the
     * cursor, using the same preid rule as the request callbacks.
     */
    @Override
    public void backsucess(String type) {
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
    public void backBean(Object tObject, String keyname) {

    }

    @Override
    public void backArray(ArrayList arrayList, String keyname) {

    }

    /**
     * name "fresh" and "refresh" both reload from the first page; any other name is treated as the
     * auctionId of an item to grab.
     */
    @Override
    public void notice(String type, String name) {
        if (name.equals("fresh")) {
            preid = 0;
            list.clear();
            if (mainPageBatAdapter != null) {
                mainPageBatAdapter.notifyDataSetChanged();
            }
            getSingleList(1, preid);
        } else if (name.equals("refresh")) {
            preid = 0;
            list.clear();
            if (mainPageBatAdapter != null) {
                mainPageBatAdapter.notifyDataSetChanged();
            }
            getSingleList(1, preid);
        } else {
            auctionId = name;
            HashMap<String, Object> map = new HashMap<>();
            // The grab flow runs as nested requests: user info first, then for certified users the
            // deposit balance, then the grab itself; a failure at any step only shows a toast with
            // the server message.
            PSBCHttpClient.getUserInfo(map, new HttpResultListener<PersonInfoModle>() {
                @Override
                public void onSuccess(String msg, PersonInfoModle data) {
                    PersonInfoModle personInfoModle = data;
                    // An accountMark of 1 blocks the grab with a toast and skips saving user info
                    // below.
                    if (personInfoModle.getAccountMark() == 1) {
                        Toast.makeText(context, "您的账号无权操作", Toast.LENGTH_SHORT).show();

                    } else {
                        // Each uncertified, pending, failed or frozen status opens a
                        // non-cancelable dialog with its own message; the dialog's flag is 1 for
                        // uncertified, 2 for pending, failed and frozen, and 3 for deposit and
                        // grab messages.
                        if (personInfoModle.getAuthType().equals("UNCERTIFIED")) {
                            psbcDialog = new PSBCDialog();
                            psbcDialog.setCancelable(false);
                            psbcDialog.init(getActivity());
                            psbcDialog.show(getActivity().getFragmentManager(), "PSBCDialog");
                            psbcDialog.title = "温馨提示";
                            psbcDialog.content = "您尚未完成认证，暂时无法参与抢单";
                            psbcDialog.flag = 1;
                        } else if (personInfoModle.getAuthType().equals("WAIT_CERTIFIED")) {
                            psbcDialog = new PSBCDialog();
                            psbcDialog.setCancelable(false);
                            psbcDialog.init(getActivity());
                            psbcDialog.show(getActivity().getFragmentManager(), "PSBCDialog");
                            psbcDialog.title = "温馨提示";
                            psbcDialog.content = "您的账户正在等待认证，暂时无法参与抢单";
                            psbcDialog.flag = 2;
                        } else if (personInfoModle.getAuthType().equals("CERTIFIED")) {

                            // The deposit balance is looked up by querying the DEPOSIT asset type.
                            HashMap<String, Object> mapBao = new HashMap<>();
                            mapBao.put("assetsTypeEnum", "DEPOSIT");
                            PSBCHttpClient.personMoneyOutShenQingQuery(mapBao, new HttpResultListener<PersonMoneyQueryModle>() {
                                @Override
                                public void onSuccess(String msg, PersonMoneyQueryModle data) {
                                    PersonMoneyQueryModle personMoneyQueryModle = data;
                                    // A remaining deposit under 20000 stops the grab; exactly
                                    // 20000 is enough to continue.
                                    if (personMoneyQueryModle.getRemainAmount() < 20000) {
                                        psbcDialog = new PSBCDialog();
                                        psbcDialog.setCancelable(false);
                                        psbcDialog.init(getActivity());
                                        psbcDialog.show(getActivity().getFragmentManager(), "PSBCDialog");
                                        psbcDialog.title = "温馨提示";
                                        psbcDialog.content = "您的保证金余额不足20000，暂时无法抢单";
                                        psbcDialog.flag = 3;
                                    } else {
                                        HashMap<String, Object> map = new HashMap<>();
                                        // auctionId must be a numeric string here, otherwise
                                        // Integer.parseInt throws inside the callback.
                                        map.put("auctionId", Integer.parseInt(auctionId));
                                        PSBCHttpClient.mainPageGrap(map, new HttpResultListener() {
                                            @Override
                                            public void onSuccess(String msg, Object data) {
                                                // The server message has the form code_text; code
                                                // "000000" means the grab went through, so the list
                                                // is cleared and reloaded from the first page to
                                                // drop the grabbed item.
                                                if (msg.split("_")[0].equals("000000")) {
                                                    list.clear();
                                                    if (mainPageBatAdapter != null) {
                                                        mainPageBatAdapter.notifyDataSetChanged();
                                                    }
                                                    preid = 0;
                                                    getSingleList(1, 0);
                                                } else {
                                                    psbcDialog = new PSBCDialog();
                                                    psbcDialog.setCancelable(false);
                                                    psbcDialog.init(getActivity());
                                                    psbcDialog.show(getActivity().getFragmentManager(), "PSBCDialog");
                                                    psbcDialog.title = "温馨提示";
                                                    // Any other code shows the text after the first
                                                    // underscore: a message "100200_busy" shows "busy".
                                                    psbcDialog.content = msg.substring(msg.indexOf("_") + 1);
                                                    psbcDialog.flag = 3;
                                                }
                                            }

                                            @Override
                                            public void onError(String code, String message) {
                                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(String code, String message) {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }
                            });


                        } else if (personInfoModle.getAuthType().equals("FAILED_CERTIFIED")) {
                            psbcDialog = new PSBCDialog();
                            psbcDialog.setCancelable(false);
                            psbcDialog.init(getActivity());
                            psbcDialog.show(getActivity().getFragmentManager(), "PSBCDialog");
                            psbcDialog.title = "温馨提示";
                            psbcDialog.content = "您的账户认证失败，暂时无法参与抢单";
                            psbcDialog.flag = 2;
                        } else if (personInfoModle.getAuthType().equals("FREEZE")) {
                            psbcDialog = new PSBCDialog();
                            psbcDialog.setCancelable(false);
                            psbcDialog.init(getActivity());
                            psbcDialog.show(getActivity().getFragmentManager(), "PSBCDialog");
                            psbcDialog.title = "温馨提示";
                            psbcDialog.content = "您的账户已被冻结，暂时无法参与抢单";
                            psbcDialog.flag = 2;
                        }
                        // User info is cached for every response with accountMark other than 1,
                        // whatever the auth status; commit writes synchronously on the calling
                        // thread.
                        SharedPreferences userInfo = context.getSharedPreferences("WLUSERINFO", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = userInfo.edit();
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
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
