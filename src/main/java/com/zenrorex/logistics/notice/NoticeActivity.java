/*
 * Shows two server-paged lists, notices and announcements, in one RecyclerView, with a tab bar
 * switching between them. The int state records which tab is showing, and each list keeps its own
 * page counter. Pull-to-refresh, load-more and the retry text all act on the active tab: they set
 * or step that tab's page, then call getDetails or getAnnouncement. On reply, those methods end
 * the refresh or load-more animation, then replace the list for page 1 or append to it for later
 * pages. Tapping an unread notice marks it read on the server and then locally; tapping an
 * announcement opens AnnouncementDetailActivity with that item.
 */
package com.zenrorex.logistics.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.ErroDialog;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.NoticeModle;
import com.zenrorex.logistics.utils.DivideItemDecoration;
import com.zenrorex.logistics.utils.NetworkUtil;
import com.zenrorex.logistics.view.EndlessRecyclerOnScrollListener;
import com.zenrorex.logistics.view.FullyLinearLayoutManager;
import com.zenrorex.logistics.view.NoticeInterface;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.entity.PSBCEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通知与公告列表
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener,NoticeInterface {
    // 图标
    ImageView noticeBackImage;
    RecyclerView noticeRecycle;
    SmartRefreshLayout swipeRefreshLayout;
    /**
     * Panel shown instead of the list when page 1 comes back empty or null. Its
     * missionErrorCommit1 text reloads whichever tab is active.
     */
    RelativeLayout missionError1;
    TextView missionErrorCommit1,missionErrorContent1;
    TabLayout tlTabs;
    Activity context;
    NoticeAdapter noticeAdapter,announcementAdapter;
    List<NoticeModle> list,announcementList;
    /**
     * Set to this activity in onCreate and handed to the no-network dialog as its callback; see
     * notice(...) at the end of the class.
     */
    NoticeInterface noticeInterface;
    FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(this);
    //点击item变已读
    private int indexRead = -1;
    /**
     * The values state takes. The tab listener writes the literal 2 for the announcement tab,
     * which equals ANNOUNCEMENT.
     */
    private final int NOTICE = 1, ANNOUNCEMENT = 2;
    private int state = NOTICE;
    /**
     * One-based page numbers kept per tab, so switching tabs keeps each list's paging. A failed
     * request steps its own counter back.
     */
    private int noticePage = 1,announcementPage = 1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice);
        context = this;
        noticeInterface = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only at creation, so coming back to the screen while
        // offline shows the non-cancelable dialog again.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ErroDialog erroDialog = new ErroDialog();
            erroDialog.setCancelable(false);
            erroDialog.init2(context, noticeInterface, "nonet");
            erroDialog.show(context.getFragmentManager(), "PSBCDialog");
        }
    }

    void initView() {
        noticeBackImage = (ImageView) findViewById(R.id.noticeBackImage);
        noticeRecycle =  (RecyclerView)findViewById(R.id.noticeRecycle);
        swipeRefreshLayout = (SmartRefreshLayout)findViewById(R.id.shouyi_swip);
        missionError1 = (RelativeLayout)findViewById(R.id.missionError1);
        missionErrorCommit1 = (TextView)findViewById(R.id.missionErrorCommit1);
        missionErrorContent1 = (TextView)findViewById(R.id.missionErrorContent1);
        tlTabs = (TabLayout)findViewById(R.id.tlTabs);
        noticeBackImage.setOnClickListener(this);
        missionErrorCommit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries page 1 of the visible tab, since the panel is only made visible after a
                // page-1 reply.
                if(state == NOTICE){
                    getDetails();
                }else{
                    getAnnouncement();
                }
            }
        });

        // Each list is handed to its adapter here. The code below changes the list and then
        // notifies the adapter, or reattaches it, so the rows redraw.
        list = new ArrayList<>();
        announcementList = new ArrayList<>();
        noticeAdapter = new NoticeAdapter(this,list);
        announcementAdapter  = new NoticeAdapter(this,announcementList);
        announcementAdapter.setOnItemClickLitener(new NoticeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent =new Intent(NoticeActivity.this,AnnouncementDetailActivity.class);
                // The NoticeModle is sent as a parcelable extra, which AnnouncementDetailActivity
                // reads back under the same "MSG" key.
                intent.putExtra("MSG",announcementList.get(position));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        noticeAdapter.setOnItemClickLitener(new NoticeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only rows not yet "READ" send a request. The server id comes from the clicked
                // view's tag parsed as an int, so a non-numeric tag makes parseInt throw
                // NumberFormatException.
                if (!"READ".equals(list.get(position).getNotifyStatus())) {
                    // Stored before the request so the asynchronous reply knows which row to flip.
                    indexRead = position;
                    noticeUpdate(Integer.parseInt(view.getTag().toString()));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        noticeRecycle.setItemAnimator(new DefaultItemAnimator());
        noticeRecycle.setLayoutManager(mLayoutManager);
        // Orientation is set before getOrientation is read on the next line, so the 20-pixel
        // divider is laid out for a vertical list.
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        noticeRecycle.addItemDecoration(new DivideItemDecoration(this, mLayoutManager.getOrientation(), 20, "#F6F7FB"));
        noticeRecycle.setAdapter(noticeAdapter);
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if(state == NOTICE){
                    // The page is stepped before the request. If the request fails, onError steps
                    // it back so the next load-more asks for the same page again.
                    noticePage++;
                    getDetails();
                }else{
                    announcementPage++;
                    getAnnouncement();
                }

            }
        });
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(state == NOTICE){
                    // Notices are emptied at once. Announcements keep their old rows until a
                    // successful page-1 reply clears and replaces them.
                    list.clear();
                    noticeAdapter.notifyDataSetChanged();
                    noticePage = 1;
                    getDetails();
                }else{
                    announcementPage = 1;
                    getAnnouncement();
                }
            }
        });

        tlTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab is matched by its label text. Any other tab counts as the notice tab.
                if("公告".equals(tab.getText().toString())){
                    // Fetches only while the announcement list is empty, that is, on the first
                    // visit or after an empty or failed first load. Otherwise the cached rows are
                    // shown.
                    if(announcementList.size()<=0){
                        getAnnouncement();
                    }
                    state = 2;
                    noticeRecycle.setAdapter(announcementAdapter);
                }else{
                    state = NOTICE;
                    noticeRecycle.setAdapter(noticeAdapter);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // The first load is always notices, matching the initial state. hideDialog in either
        // callback dismisses this progress dialog.
        showDialog("获取通知中...");
        getDetails();
    }

  private void getAnnouncement(){
        // Resets the static previousTotal on EndlessRecyclerOnScrollListener before every request,
        // as getDetails also does.
        EndlessRecyclerOnScrollListener.previousTotal = 0;
      HashMap map = new HashMap();
       getSharedPreferences("WLUSERINFO", MODE_PRIVATE);
      // Asks for 10 rows of announcementPage, sending the size as both limit and pageSize.
      map.put("limit", 10);
      map.put("page", announcementPage);
      map.put("pageSize", 10);
      PSBCHttpClient.getAnnouncement(map, new HttpResultListener<List<NoticeModle>>() {
          @Override
          public void onSuccess(String msg, List<NoticeModle> data) {
              hideDialog();
              // Page 1 comes from the first load, a tab switch, retry or pull-to-refresh, so the
              // refresh animation is ended. Any later page came from load-more. The 200 is the
              // delay in milliseconds before the header or footer closes.
              if (announcementPage != 1) {
                  swipeRefreshLayout.finishLoadMore(200);
              } else {
                  swipeRefreshLayout.finishRefresh(200);
              }
              if (data != null) {
                  if (data.size() > 0) {
                      missionError1.setVisibility(View.GONE);
                      // Later pages are appended. Page 1 replaces the list and reattaches this
                      // tab's adapter while the tab is showing.
                      if (announcementPage != 1) {
                          announcementList.addAll(data);
                          announcementAdapter.notifyDataSetChanged();
                      } else {
                          announcementList.clear();
                          announcementList.addAll(data);
                          if (state == ANNOUNCEMENT) {
                              noticeRecycle.setAdapter(announcementAdapter);
                          } else {
                              announcementAdapter.notifyDataSetChanged();
                          }
                      }
                  } else {
                      // An empty or null later page leaves the list and the panel unchanged; only
                      // an empty first page shows the reload panel.
                      if (announcementPage == 1) {
                          missionError1.setVisibility(View.VISIBLE);
                          missionErrorContent1.setText("暂时没有数据，点击重新加载");
                      }
                  }
              } else {
                  if (announcementPage == 1) {
                      missionError1.setVisibility(View.VISIBLE);
                      missionErrorContent1.setText("暂时没有数据，点击重新加载");
                  }
              }
          }

          @Override
          public void onError(String code, String message) {
              showToast(message);
              hideDialog();
              if (announcementPage != 1) {
                  swipeRefreshLayout.finishLoadMore(200);
              } else {
                  swipeRefreshLayout.finishRefresh(200);
              }
              // Undoes the increment made by load-more. For example, a failed page 3 leaves 2, and
              // the next load-more asks for 3 again. A failed page 1 would give 0, which is
              // clamped back to 1.
              announcementPage--;
              if (announcementPage < 1) {
                  announcementPage = 1;
              }
          }
      });
  }

    /**
     * 通知变已读
     *
     * @param id
     */
    void noticeUpdate(int id) {
        // The notice id is the only parameter; the reply body is not read.
        HashMap map = new HashMap();
        map.put("id", id);
        PSBCHttpClient.noticeItemUpdate(map, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
            @Override
            public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                // Marks the row locally only after the server accepts. A failure only shows the
                // message, so the row stays unread and can be tapped again.
                if (indexRead != -1) {
                    list.get(indexRead).setNotifyStatus("READ");
                    noticeAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onError(String code, String message) {
                showToast(message);
            }
        });
    }


    /**
     * 获取通知记录
     */
    void getDetails() {
        // Same flow as getAnnouncement, applied to the notice list, noticePage and noticeAdapter.
        EndlessRecyclerOnScrollListener.previousTotal = 0;
        HashMap map = new HashMap();
        getSharedPreferences("WLUSERINFO", MODE_PRIVATE);
        map.put("limit", 10);
        map.put("page", noticePage);
        map.put("pageSize", 10);
        PSBCHttpClient.getNoticeList(map, new HttpResultListener<List<NoticeModle>>() {
            @Override
            public void onSuccess(String msg, List<NoticeModle> data) {
                hideDialog();
                if (noticePage != 1) {
                    swipeRefreshLayout.finishLoadMore(200);
                } else {
                    swipeRefreshLayout.finishRefresh(200);
                }
                if (data != null) {
                    if (data.size() > 0) {
                        missionError1.setVisibility(View.GONE);
                        if (noticePage != 1) {
                            list.addAll(data);
                            noticeAdapter.notifyDataSetChanged();
                        } else {
                            list.clear();
                            list.addAll(data);
                            // On page 1 the adapter is reattached only while the notice tab is
                            // visible; otherwise the hidden adapter is just notified.
                            if (state == NOTICE) {
                                noticeRecycle.setAdapter(noticeAdapter);
                            } else {
                                noticeAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (noticePage == 1) {
                            missionError1.setVisibility(View.VISIBLE);
                            missionErrorContent1.setText("暂时没有数据，点击重新加载");
                        }
                    }
                } else {
                    if (noticePage == 1) {
                        missionError1.setVisibility(View.VISIBLE);
                        missionErrorContent1.setText("暂时没有数据，点击重新加载");
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                showToast(message);
                hideDialog();
                if (noticePage != 1) {
                    swipeRefreshLayout.finishLoadMore(200);
                } else {
                    swipeRefreshLayout.finishRefresh(200);
                }
                // Steps back a failed load-more page and clamps at 1, as in getAnnouncement.
                noticePage--;
                if (noticePage < 1) {
                    noticePage = 1;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.noticeBackImage:
                finish();
                break;
        }
    }

    @Override
    public void notice(String type, String name) {

        // NoticeInterface callback; type and name are ignored. It reloads notices from page 1, but
        // only while the notice tab is active, so announcements are never refetched here.
        if (state == NOTICE) {
            list.clear();
            if (noticeAdapter != null)
                noticeAdapter.notifyDataSetChanged();
            noticePage = 1;
            getDetails();
        }
    }
}
