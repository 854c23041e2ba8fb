/*
 * Hosts the home screen: a four-page pager of MainChildFragment lists under a TabLayout, a shared
 * filter panel, and an overlay shown when the account cannot take orders. Scene info from the
 * server fills each tab's time and name and tells each child its scene type. Tab and page
 * listeners share currentFragment plus two per-page maps, so the panel's open state and the last
 * confirmed HomeFilter can be restored when the user returns to a page. City picks come back
 * through onActivityResult into startCityId and endCityId, which the confirm button copies into
 * the current page's filter.
 */
package com.zenrorex.logistics.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.HomeFilter;
import com.zenrorex.logistics.model.PersonInfoModle;
import com.zenrorex.logistics.model.SceneInfoResponse;
import com.zenrorex.logistics.personal.CityListActivity;
import com.zenrorex.logistics.personal.renzhen.PersonalAuthActivity;
import com.zenrorex.logistics.utils.AppSharedPresenter;
import com.zenrorex.logistics.view.ChildViewPager;
import com.valvarel.psbccore.HttpResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself to each child as a FilterChangeListener, so children report filter changes back
 * through onChange.
 */
public class MainPageFrament extends Fragment implements FilterChangeListener {
    TabLayout tbTabs;
    ChildViewPager vpContent;
    VpContentAdapter vpContentAdapter;
    TextView tvFilter, tvAuth;
    LinearLayout llFilter;
    TextView tvStartLocation, tvEndLocation, tvTip;
    ImageView ivSwitchLocation;
    TextView tvOk;
    RadioButton rbAll, rbBatch, rbSingle;
    RadioGroup rgOrderType;
    RelativeLayout llNoAuth;
    /**
     * Child of the page most recently selected by a tab tap or swipe; stays null until the first
     * selection event.
     */
    private MainChildFragment currentFragment;
    /**
     * Fixed list of four children, built once in onCreateView and shared with the adapter. Index i
     * is page i and tab i.
     */
    private List<MainChildFragment> mChildFragments;
    /**
     * Last confirmed filter per page index. An entry is created only when the confirm button is
     * pressed on that page.
     */
    private Map<Integer, HomeFilter> mapFilter;
    /**
     * Whether the filter panel was left open on each page index, so switching back to a page
     * reopens or hides it.
     */
    private Map<Integer, Boolean> mapFilterOpen;
    /**
     * City ids for the departure and arrival fields. They are fields rather than per-page state,
     * so they carry across pages until a saved filter or a new pick overwrites them.
     */
    private int startCityId = 0;
    private int endCityId = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_page, container, false);
        mapFilter = new HashMap<>();
        mapFilterOpen = new HashMap<>();
        mChildFragments = new ArrayList<>();
        tbTabs = (TabLayout) view.findViewById(R.id.tbTabs);
        vpContent = (ChildViewPager) view.findViewById(R.id.vpContent);
        tvFilter = (TextView) view.findViewById(R.id.tvFilter);
        tvAuth = (TextView) view.findViewById(R.id.tvAuth);
        tvOk = (TextView) view.findViewById(R.id.tvOk);
        llFilter = (LinearLayout) view.findViewById(R.id.llFilter);
        tvStartLocation = (TextView) view.findViewById(R.id.tvStartLocation);
        tvEndLocation = (TextView) view.findViewById(R.id.tvEndLocation);
        tvTip = (TextView) view.findViewById(R.id.tvTip);
        ivSwitchLocation = (ImageView) view.findViewById(R.id.ivSwitchLocation);
        llNoAuth = (RelativeLayout) view.findViewById(R.id.llNoAuth);
        rbAll = (RadioButton) view.findViewById(R.id.rbAll);
        rbBatch = (RadioButton) view.findViewById(R.id.rbBatch);
        rbSingle = (RadioButton) view.findViewById(R.id.rbSingle);
        rgOrderType = (RadioGroup) view.findViewById(R.id.rgOrderType);
        // The indexes 0 to 3 passed here match the page positions, and the count must match the
        // scene list the server returns below.
        mChildFragments.add(MainChildFragment.newInstance(0, this));
        mChildFragments.add(MainChildFragment.newInstance(1, this));
        mChildFragments.add(MainChildFragment.newInstance(2, this));
        mChildFragments.add(MainChildFragment.newInstance(3, this));
        vpContentAdapter = new VpContentAdapter(getChildFragmentManager(), mChildFragments);
        vpContent.setAdapter(vpContentAdapter);
        // With four pages, a limit of 4 keeps every child attached, so none is destroyed and
        // recreated while swiping.
        vpContent.setOffscreenPageLimit(4);
        tbTabs.setupWithViewPager(vpContent);
// 获取时间列表
        HashMap<String, String> params = new HashMap<>();
        // Fills tabs by position. Item i of the response configures child i and tab i, and the
        // custom tab view is only set here, so before this succeeds each tab has no custom view.
        PSBCHttpClient.getIndexSceneInfo(params, new HttpResultListener<List<SceneInfoResponse>>() {
            @Override
            public void onSuccess(String msg, List<SceneInfoResponse> data) {
                for (int i = 0; i < data.size(); i++) {
                    SceneInfoResponse info = data.get(i);
                    mChildFragments.get(i).setType(info.getSceneId());
                    mChildFragments.get(i).setTime(info.getStartTime(), info.getEndTime());
                    TabLayout.Tab tab = tbTabs.getTabAt(i);
                    tab.setCustomView(R.layout.item_tab);
                    TextView tvTime = (TextView) tab.getCustomView().findViewById(R.id.tvTime);
                    TextView tvName = (TextView) tab.getCustomView().findViewById(R.id.tvName);
                    // Shows only the part after the first space of the start time, e.g.
                    // "2020-01-01 08:00" gives "08:00".
                    tvTime.setText(info.getStartTime().split(" ")[1]);
                    tvName.setText(info.getDesc());
                    // For the scene whose description is this literal, the split time is replaced
                    // by the all-day label.
                    if ("代驾场".equals(info.getDesc())) {
                        tvTime.setText("全天");
                    }
                    // Marks only the first tab as highlighted, because the pager starts on page 0
                    // and no selection event fires for it.
                    if (i == 0) {
                        tvTime.setSelected(true);
                        tvName.setSelected(true);
                    } else {
                        tvTime.setSelected(false);
                        tvName.setSelected(false);
                    }

                }
            }

            @Override
            public void onError(String code, String message) {
                Log.e("ERROR", message);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });

        tbTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view, i.e. before the scene info arrives, are skipped
                // entirely, including the data load.
                if (tab.getCustomView() != null) {
                    TextView tvTime = (TextView) tab.getCustomView().findViewById(R.id.tvTime);
                    TextView tvName = (TextView) tab.getCustomView().findViewById(R.id.tvName);
                    tvTime.setSelected(true);
                    tvName.setSelected(true);

                    // setCurrentItem also fires onPageSelected when the page changes, so a tab tap
                    // can reach startLoadData through both listeners.
                    vpContent.setCurrentItem(tab.getPosition());
                    currentFragment = mChildFragments.get(tab.getPosition());
                    currentFragment.startLoadData();
                    // Restores the panel state saved for this page. A page with no saved state, or
                    // saved as closed, gets the panel hidden and the filter label reset to its
                    // grey icon and dark text.
                    if (mapFilterOpen.containsKey(tab.getPosition())) {
                        boolean isOpen = mapFilterOpen.get(tab.getPosition());
                        if (isOpen) {
                            showFilter();
                        } else {
                            llFilter.setVisibility(View.GONE);
                            tvFilter.setTextColor(Color.parseColor("#333333"));
                            tvFilter.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.icon_filter), null, null, null);
                        }
                    } else {
                        llFilter.setVisibility(View.GONE);
                        tvFilter.setTextColor(Color.parseColor("#333333"));
                        tvFilter.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.icon_filter), null, null, null);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tvTime = (TextView) tab.getCustomView().findViewById(R.id.tvTime);
                    TextView tvName = (TextView) tab.getCustomView().findViewById(R.id.tvName);
                    tvTime.setSelected(false);
                    tvName.setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach here without a tab tap, so the current child and panel state are
                // updated here too.
                currentFragment = mChildFragments.get(position);
                currentFragment.startLoadData();
                if (mapFilterOpen.containsKey(position)) {
                    boolean isOpen = mapFilterOpen.get(position);
                    if (isOpen) {

                        showFilter();
                    } else {
                        llFilter.setVisibility(View.GONE);
                        tvFilter.setTextColor(Color.parseColor("#333333"));
                        tvFilter.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.icon_filter), null, null, null);
                    }
                } else {
                    llFilter.setVisibility(View.GONE);
                    tvFilter.setTextColor(Color.parseColor("#333333"));
                    tvFilter.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.icon_filter), null, null, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Confirm button: hides the panel, builds or updates this page's HomeFilter from the radio
        // group and city fields, and pushes it to the current child.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llFilter.setVisibility(View.GONE);
                tvFilter.setTextColor(Color.parseColor("#333333"));
                tvFilter.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.icon_filter), null, null, null);
                HomeFilter homeFilter;
                // Reuses the saved filter object, so fields not touched below keep their earlier
                // values.
                if (mapFilter.containsKey(vpContent.getCurrentItem())) {
                    homeFilter = mapFilter.get(vpContent.getCurrentItem());
                } else {
                    homeFilter = new HomeFilter();
                }
                // Radio to type mapping: single is 2, batch is 3, all is 1, and no selection is 4.
                // showFilter reverses this mapping when restoring the radios.
                if (rbSingle.isChecked()) {
                    homeFilter.setType(2);
                } else if (rbBatch.isChecked()) {
                    homeFilter.setType(3);
                } else if (rbAll.isChecked()) {
                    homeFilter.setType(1);
                } else {
                    homeFilter.setType(4);
                }
                // The map holds the same object that the city fields are written into below, so
                // storing it before those writes still saves them.
                mapFilter.put(vpContent.getCurrentItem(), homeFilter);
                mapFilterOpen.put(vpContent.getCurrentItem(), false);
                // The placeholder text means no city was picked. Only a real pick sets the city
                // name and id and switches locationType to 5; otherwise earlier city values remain
                // in a reused filter.
                if (!"选择到达地".equals(tvEndLocation.getText().toString())) {
                    homeFilter.setEndCityName(tvEndLocation.getText().toString());
                    homeFilter.setLocationType(5);
                    homeFilter.setEndCityId(endCityId);
                }
                if (!"选择出发地".equals(tvStartLocation.getText().toString())) {
                    homeFilter.setStartCityName(tvStartLocation.getText().toString());
                    homeFilter.setLocationType(5);
                    homeFilter.setStartCityId(startCityId);
                }
                mChildFragments.get(vpContent.getCurrentItem()).changeTabs(homeFilter);
            }
        });
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the panel from its current visibility and records the new state for the
                // current page.
                if (llFilter.getVisibility() == View.GONE) {
                    showFilter();
                    mapFilterOpen.put(vpContent.getCurrentItem(), true);
                } else {
                    llFilter.setVisibility(View.GONE);
                    tvFilter.setTextColor(Color.parseColor("#333333"));
                    tvFilter.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.icon_filter), null, null, null);
                    mapFilterOpen.put(vpContent.getCurrentItem(), false);
                }
            }
        });
        tvStartLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CityListActivity.class);
                intent.putExtra("getCity", "orderSet");
                // Request code 9002 marks the result as the departure city in onActivityResult;
                // 9003 below marks the arrival city.
                startActivityForResult(intent, 9002);
            }
        });
        // Swaps departure and arrival text, colour and id. Each placeholder is rewritten to the
        // other field's placeholder, so an unset arrival becomes an unset departure instead of
        // showing the wrong hint. Example: start "A" with id 7 and end placeholder with id 0
        // become start placeholder with id 0 and end "A" with id 7.
        ivSwitchLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = tvStartLocation.getText().toString();
                int tempColor = tvStartLocation.getCurrentTextColor();
                int tempId = startCityId;
                tvStartLocation.setText(tvEndLocation.getText().toString().replace("选择到达地", "选择出发地"));
                tvStartLocation.setTextColor(tvEndLocation.getCurrentTextColor());
                startCityId = endCityId;
                tvEndLocation.setText(temp.replace("选择出发地", "选择到达地"));
                tvEndLocation.setTextColor(tempColor);
                endCityId = tempId;
            }
        });
        tvEndLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CityListActivity.class);
                intent.putExtra("getCity", "orderSet");
                startActivityForResult(intent, 9003);
            }
        });
        // Fetches the account's auth status, saves it under "AuthType" in shared preferences, and
        // shows the overlay for the four blocked states, each non-first state with its own tip.
        // The first state keeps the layout's tip text, and any other value hides the overlay.
        PSBCHttpClient.getUserInfo(new HashMap<String, String>(), new HttpResultListener<PersonInfoModle>() {
            @Override
            public void onSuccess(String msg, PersonInfoModle data) {
                AppSharedPresenter.getInstance().setStringValue("AuthType", data.getAuthType());
                if ("UNCERTIFIED".equals(data.getAuthType())) {
                    llNoAuth.setVisibility(View.VISIBLE);
                } else if ("WAIT_CERTIFIED".equals(data.getAuthType())) {
                    llNoAuth.setVisibility(View.VISIBLE);
                    tvTip.setText("您的账户正在等待认证，暂时无法参与抢单");
                } else if ("FAILED_CERTIFIED".equals(data.getAuthType())) {
                    llNoAuth.setVisibility(View.VISIBLE);
                    tvTip.setText("您的账户认证失败，暂时无法参与抢单");
                } else if ("FREEZE".equals(data.getAuthType())) {
                    llNoAuth.setVisibility(View.VISIBLE);
                    tvTip.setText("您的账户已被冻结，暂时无法参与抢单");
                } else {
                    llNoAuth.setVisibility(View.GONE);
                }
            }

            // On failure the overlay keeps whatever visibility the layout gives it.
            @Override
            public void onError(String code, String message) {

            }
        });
        // Opens the personal authentication screen from the overlay's button.
        tvAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonalAuthActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Receives the city picked in CityListActivity. Only resultCode 9001 is handled, and the extra
     * is expected as name and id joined by an underscore.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 9001) {
            String value = data.getStringExtra("getCity");
            // Example: "A_12" gives the name "A" and, below, the id 12. The request code decides
            // whether it fills the departure field (9002) or the arrival field (9003).
            String cityName = value.split("_")[0];
            if (requestCode == 9002) {
                tvStartLocation.setText(cityName);
                // Dark text marks a chosen city; the grey used in showFilter marks a placeholder.
                tvStartLocation.setTextColor(Color.parseColor("#333333"));
                startCityId = Integer.parseInt(value.split("_")[1]);
            } else if (requestCode == 9003) {
                tvEndLocation.setText(cityName);
                tvEndLocation.setTextColor(Color.parseColor("#333333"));
                endCityId = Integer.parseInt(value.split("_")[1]);
            }
        }
    }

    /**
     * Opens the panel, highlights the filter label, and loads the current page's saved filter into
     * the radios and city fields, or shows placeholders when the page has none.
     */
    private void showFilter() {
        llFilter.setVisibility(View.VISIBLE);
        tvFilter.setTextColor(Color.parseColor("#00B1FF"));
        tvFilter.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.icon_filter_select), null, null, null);
        if (mapFilter.containsKey(vpContent.getCurrentItem())) {
            HomeFilter homeFilter = mapFilter.get(vpContent.getCurrentItem());
            switch (homeFilter.getType()) {
                case 1:
                    rbAll.setChecked(true);
                    break;
                case 2:
                    rbSingle.setChecked(true);
                    break;
                case 3:
                    rbBatch.setChecked(true);
                    break;
                // Type 4 means no order type was chosen, so the radio group is cleared instead of
                // checking a button.
                case 4:
                    rgOrderType.clearCheck();

                    break;
            }
            // locationType 4 makes both fields show placeholders even if names are stored; any
            // other value restores each saved name and id separately.
            if (homeFilter.getLocationType() != 4) {
                if (!TextUtils.isEmpty(homeFilter.getStartCityName())) {
                    tvStartLocation.setText(homeFilter.getStartCityName());
                    tvStartLocation.setTextColor(Color.parseColor("#333333"));
                    // The id is restored only together with a saved name. When a field falls back
                    // to its placeholder, startCityId or endCityId keeps its previous value.
                    startCityId = homeFilter.getStartCityId();
                } else {
                    tvStartLocation.setText("选择出发地");
                    tvStartLocation.setTextColor(Color.parseColor("#9D9D9D"));
                }
                if (!TextUtils.isEmpty(homeFilter.getEndCityName())) {
                    tvEndLocation.setText(homeFilter.getEndCityName());
                    tvEndLocation.setTextColor(Color.parseColor("#333333"));
                    endCityId = homeFilter.getEndCityId();
                } else {
                    tvEndLocation.setText("选择到达地");
                    tvEndLocation.setTextColor(Color.parseColor("#9D9D9D"));
                }
            } else {
                tvStartLocation.setText("选择出发地");
                tvStartLocation.setTextColor(Color.parseColor("#9D9D9D"));
                tvEndLocation.setText("选择到达地");
                tvEndLocation.setTextColor(Color.parseColor("#9D9D9D"));
            }

        } else {
            tvStartLocation.setText("选择出发地");
            tvStartLocation.setTextColor(Color.parseColor("#9D9D9D"));
            tvEndLocation.setText("选择到达地");
            tvEndLocation.setTextColor(Color.parseColor("#9D9D9D"));
        }
    }


    /**
     * Serves the prebuilt children from the shared list instead of creating fragments per
     * position, so the pager and this class refer to the same instances.
     */
    static class VpContentAdapter extends FragmentPagerAdapter {
        private List<MainChildFragment> fragments;

        public VpContentAdapter(FragmentManager fm, List<MainChildFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Called by a child with its page index. It replaces only an existing entry, so a page whose
     * confirm button was never pressed gets no saved filter from this path.
     */
    @Override
    public void onChange(int index, HomeFilter filter) {
        if (mapFilter.containsKey(index)) {
            mapFilter.put(index, filter);
        }
    }
}
