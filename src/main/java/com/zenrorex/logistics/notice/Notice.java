/*
 * Activity screen that lists notices in a RecyclerView, with pull-to-refresh and
 * scroll-to-load-more. onCreate wires the views, and each onResume either shows a no-network
 * dialog or calls initContent, which sends a fresh request. Requests go out through
 * PSBCHttpClient.post under a key, and the replies come back to backString with that key. Paging
 * uses preid, the id of the last loaded notice, as a cursor, with rollFlag 1 for a fresh load and
 * 0 for a load-more. list, noticeAdapter, preid, loadingMore and isshangla are shared state
 * between the request methods and backString.
 */
package com.zenrorex.logistics.notice;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.utils.DivideItemDecoration;
import com.zenrorex.logistics.utils.NetworkUtil;
import com.zenrorex.logistics.api.ErroDialog;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.NoticeModle;
import com.zenrorex.logistics.view.EndlessRecyclerOnScrollListener;
import com.zenrorex.logistics.view.FullyLinearLayoutManager;
import com.zenrorex.logistics.view.NoticeInterface;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.valvarel.psbccore.core.PSBCBase;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.HashMap;
import java.util.List;

public class Notice extends PSBCBase implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, NoticeInterface {
    /**
     * Set true when a load-more request goes out and false on pull-to-refresh. While it is true,
     * an empty or null reply keeps the rows on screen instead of showing the error view.
     */
    public boolean isshangla = false;
    Activity context;
    CommonInterface commonInterface;
    NoticeInterface noticeInterface;
    ImageView noticeBackImage;
    RecyclerView noticeRecycle;
    SmartRefreshLayout swipeRefreshLayout;
    RelativeLayout missionError1;
    NoticeAdapter noticeAdapter;

    List<NoticeModle> list;
    private boolean mIsRefreshing = false;
    /**
     * onResume runs each time the screen returns, so this flag keeps the divider and scroll
     * listener from being added more than once. Stacked listeners would each fire load-more.
     */
    private boolean contentInited = false;
    /**
     * Set by getDetails from rollFlag, and read by backString to decide whether to append the
     * reply or replace the list.
     */
    private boolean loadingMore = false;
    TextView missionErrorCommit1;
FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(this);
    /**
     * Cursor sent as preId and set to the id of the last row after each non-empty reply.
     */
    int preid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice);
        commonInterface = this;
        context = this;
        noticeInterface = this;
        preid = 0;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so content reloads only while a network is available.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ErroDialog erroDialog = new ErroDialog();
            erroDialog.setCancelable(false);
            // The dialog gets this screen as its NoticeInterface, whose notice() clears the list
            // and reloads.
            erroDialog.init2(context, noticeInterface, "nonet");
            erroDialog.show(context.getFragmentManager(), "PSBCDialog");

        } else {
            initContent();
        }
    }

    void initView() {
        noticeBackImage = (ImageView) findViewById(R.id.noticeBackImage);
        noticeRecycle = (RecyclerView) findViewById(R.id.noticeRecycle);
        // The shared layout holds a SmartRefreshLayout (the newer screen casts it so too).
        swipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.shouyi_swip);
        missionError1 = (RelativeLayout) findViewById(R.id.missionError1);
        missionErrorCommit1=(TextView)findViewById(R.id.missionErrorCommit1);
        // Adapts the SmartRefreshLayout callback to the onRefresh this class implements, so a pull
        // and a dialog retry share one path.
        swipeRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh());
        noticeBackImage.setOnClickListener(this);
    }

    void initContent() {

        noticeRecycle.setItemAnimator(new DefaultItemAnimator());
        noticeRecycle.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (!contentInited) {
            contentInited = true;
            noticeRecycle.addItemDecoration(new DivideItemDecoration(this, mLayoutManager.getOrientation(), 20, "#F6F7FB"));
            noticeRecycle.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int currentPage) {
                    // only a full page (10 items) can have more to load
                    if(list != null && list.size()>9) {
                        isshangla = true;
                        getDetails(0);
                    }
                }
            });
        }
        // preid is not reset here, so a resume after earlier loads sends the id of the last row
        // already loaded.
        getDetails(1);
    }

    void getDetails(int flagro) {
        EndlessRecyclerOnScrollListener.previousTotal=0;
        // Example: getDetails(0) from scrolling sets loadingMore true and rollFlag 0, while
        // getDetails(1) sets it false.
        loadingMore = flagro == 0;
        HashMap<String, Object> map = new HashMap<>();
        this.getSharedPreferences("WLUSERINFO", MODE_PRIVATE);
        // A page holds 10 items, which matches the size check before a load-more.
        map.put("limit", 10 );
        map.put("preId", preid);
        map.put("rollFlag", flagro);
        PSBCHttpClient.post(this, (HashMap<String, Object>) map, "noticeList", context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.noticeBackImage:
                this.finish();
                break;
        }
    }

    @Override
    public void backString(String tString, String keyname) {
        if (keyname.equals("noticeList")) {
            // Stops the refresh indicator on every noticeList reply, whatever it holds.
            swipeRefreshLayout.finishRefresh(0);
            // A fresh load replaces list and the adapter. A load-more page is added to the rows
            // on screen.
            List<NoticeModle> page = new Gson().fromJson(tString, new TypeToken<List<NoticeModle>>() {
            }.getType());
            // A load-more reply is appended only when a list and adapter already exist; otherwise
            // it is treated as a fresh load.
            boolean append = loadingMore && list != null && noticeAdapter != null;
            if (!append) {
                list = page;
            } else if (page != null) {
                // A null page on append leaves the existing rows unchanged.
                list.addAll(page);
            }
            if (list != null) {
                if (list.size() > 0) {
                    missionError1.setVisibility(View.GONE);
                    // Example: rows with ids 31 down to 22 set preid to 22, so the next request
                    // sends preId 22.
                    if (preid != list.get(list.size() - 1).getId()) {
                        preid = list.get(list.size() - 1).getId();
                    }

                    if (append) {
                        noticeAdapter.notifyDataSetChanged();
                    } else {
                        // A fresh load builds a new adapter over the new list and sets a new click
                        // listener each time.
                        noticeAdapter = new NoticeAdapter(this, list);
                        noticeRecycle.setAdapter(noticeAdapter);
                        noticeAdapter.setOnItemClickLitener(new NoticeAdapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                // The row view's tag must hold integer text, or parseInt throws
                                // NumberFormatException.
                                map.put("id", Integer.parseInt(view.getTag().toString()));
                                PSBCHttpClient.post(commonInterface, (HashMap<String, Object>) map, "noticeUpdata", context);
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {

                            }
                        });
                    }
                }else{
                    // An empty page during load-more leaves the current rows visible; only a fresh
                    // load shows the error view.
                    if(!isshangla) {

                        missionError1.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                if(!isshangla) {

                    missionError1.setVisibility(View.VISIBLE);
                }
            }
        } else if (keyname.equals("noticeUpdata")) {
            // The reload after a read update sends only auctionId 1, with no limit, preId or
            // rollFlag, and loadingMore false makes its reply replace the list.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("auctionId", 1);
            loadingMore = false;
            PSBCHttpClient.post(this, (HashMap<String, Object>) map, "noticeList", context);

        }

    }

    @Override
    public void onRefresh() {
        // Clearing isshangla lets an empty refresh result show the error view.
        isshangla = false;
        mIsRefreshing = true;
        if (list != null) {
            // The list is cleared in place so the adapter, which holds the same list, shows no
            // rows before the reply arrives.
            list.clear();
        }

        if (noticeAdapter != null) {
            noticeAdapter.notifyDataSetChanged();
        }
        // Resetting the cursor makes the fresh request start from the first page.
        preid = 0;
        getDetails(1);

    }

    /**
     * Does the same reset as onRefresh but leaves isshangla as it was, so after a load-more an
     * empty reply still hides the error view.
     */
    @Override
    public void notice(String type,String name) {
        if (list != null) {
            list.clear();
        }

        if (noticeAdapter != null) {
            noticeAdapter.notifyDataSetChanged();
        }
        preid = 0;
        getDetails(1);
    }
}
