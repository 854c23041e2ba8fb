/*
 * Shows four order lists as swipeable pages under a tab bar, and lets the user narrow all four
 * lists by a start and end city and a start and end date. The filter panel's labels hold the
 * chosen values. The city picker fills the city labels and ids through onActivityResult, and a
 * date dialog fills the date labels. OK reads those labels into a fresh HomeFilter, pushes it to
 * each list through setFilter, and draws removable chips with addFilterTabs. Removing a chip or
 * pressing reset pushes the reduced or empty filter in the same way. On creation the fragment also
 * fetches the user's profile and saves it to shared preferences.
 */
package com.zenrorex.logistics.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.fragment.adapter.OrderViewPageAdapter;
import com.zenrorex.logistics.fragment.order.OrderFirstFragment;
import com.zenrorex.logistics.fragment.order.OrderFourthFragment;
import com.zenrorex.logistics.fragment.order.OrderSecondFragment;
import com.zenrorex.logistics.fragment.order.OrderThirdFragment;
import com.zenrorex.logistics.model.HomeFilter;
import com.zenrorex.logistics.model.PersonInfoModle;
import com.zenrorex.logistics.personal.CityListActivity;
import com.zenrorex.logistics.view.MyViewPager;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class OrderFragment extends BaseFragment {

  /**
   * The pager and tab bar are kept in step by a listener on each, so page index and tab index must
   * mean the same list.
   */
  MyViewPager orderContent;
  TabLayout orderTabLayoutTab;
  OrderViewPageAdapter orderViewPageAdapter;
  /**
   * Each filter change is sent to all four child lists, so every list always shows the same
   * filter.
   */
  OrderFirstFragment orderFirstFragment;
  OrderSecondFragment orderSecondFragment;
  OrderThirdFragment orderThirdFragment;
  OrderFourthFragment orderFourthFragment;
  private List<Fragment> tabFragments;

  private LinearLayout llFilter;
  private LinearLayout llReset;
  private LinearLayout llTabs;
  TextView tvFilter;
  TextView tvReset;
  TextView tvOk;
  TextView tvStartLocation;
  TextView tvEndLocation;
  TextView tvStartTime;
  TextView tvEndTime;
  /**
   * City ids returned by the city picker; 0 until a city is chosen. They swap together with the
   * city labels and are read only when the matching label is not its placeholder.
   */
  private int startCityId = 0;
  private int endCityId = 0;
  /**
   * Stays null until OK or reset first runs; the chip handlers read it, and they exist only after
   * OK has built it.
   */
  private HomeFilter homeFilter;

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    View view_fra = inflater.inflate(R.layout.mission_page, container, false);
    orderContent = (MyViewPager) view_fra.findViewById(R.id.orderContent);
    orderTabLayoutTab = (TabLayout) view_fra.findViewById(R.id.orderTabLayoutTab);
    llFilter = view_fra.findViewById(R.id.llFilter);
    llReset = view_fra.findViewById(R.id.llReset);
    llTabs = view_fra.findViewById(R.id.llTabs);

    tvFilter = view_fra.findViewById(R.id.tvFilter);
    tvStartLocation = view_fra.findViewById(R.id.tvStartLocation);
    tvEndLocation = view_fra.findViewById(R.id.tvEndLocation);
    tvStartTime = view_fra.findViewById(R.id.tvStartTime);
    tvEndTime = view_fra.findViewById(R.id.tvEndTime);
    tvReset = view_fra.findViewById(R.id.tvReset);
    tvOk = view_fra.findViewById(R.id.tvOk);

    orderFirstFragment = new OrderFirstFragment();
    orderSecondFragment = new OrderSecondFragment();
    orderThirdFragment = new OrderThirdFragment();
    orderFourthFragment = new OrderFourthFragment();

    // Each child gets the host activity before it is handed to the adapter.
    orderFirstFragment.init(getActivity());
    orderSecondFragment.init(getActivity());
    orderThirdFragment.init(getActivity());
    orderFourthFragment.init(getActivity());

    tabFragments = new ArrayList<>();//存放Fragment的数组
    tabFragments.add(orderFirstFragment);
    tabFragments.add(orderSecondFragment);
    tabFragments.add(orderThirdFragment);
    tabFragments.add(orderFourthFragment);

    // The child fragment manager ties the four pages' lifecycle to this fragment rather than to
    // the activity.
    orderViewPageAdapter = new OrderViewPageAdapter(getChildFragmentManager(), tabFragments);
    orderContent.setAdapter(orderViewPageAdapter);
    // With only four pages, a limit of 6 keeps every page alive, so filters pushed to a page that
    // is off screen are not lost to page recreation.
    orderContent.setOffscreenPageLimit(6);//设置预加载数量
    orderContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        // Calling select() on a tab that is already selected goes to onTabReselected, which does
        // nothing, so this listener and the tab listener do not call each other in a loop.
        orderTabLayoutTab.getTabAt(position).select();
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });

    orderTabLayoutTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions map one-to-one to page indexes; any position above 3 is ignored.
        switch (tab.getPosition()) {
          case 0:
            orderContent.setCurrentItem(0);
            break;
          case 1:
            orderContent.setCurrentItem(1);
            break;
          case 2:
            orderContent.setCurrentItem(2);
            break;
          case 3:
            orderContent.setCurrentItem(3);
            break;
        }
      }

      @Override public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override public void onTabReselected(TabLayout.Tab tab) {

      }

    });

    // The profile request is sent with no parameters.
    HashMap map = new HashMap();
    PSBCHttpClient.getUserInfo(map, new HttpResultListener<PersonInfoModle>() {
      @Override
      public void onSuccess(String msg, PersonInfoModle data) {
        PersonInfoModle personInfoModle = data;
        // The response can arrive after the fragment has left its activity, and in that case there
        // is no context for the preferences.
        if (getActivity() == null) {
          return;
        }
        SharedPreferences shared = getActivity().getSharedPreferences("WLUSERINFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putString("name", personInfoModle.getName());
        // Concatenating with "" turns each value into text; a null value would be stored as the
        // string "null", while name is stored as it is.
        edit.putString("balance", personInfoModle.getBalance() + "");
        edit.putString("guarantee", personInfoModle.getGuarantee() + "");
        edit.putString("headImg", personInfoModle.getHeadImg() + "");
        edit.putString("accountMark", personInfoModle.getAccountMark() + "");
        edit.putString("idCardNo", personInfoModle.getIdCardNo() + "");
        // commit() writes synchronously, so any code that reads WLUSERINFO after this sees the new
        // values.
        edit.commit();
      }

      // Failures are dropped, so the stored profile keeps its earlier values.
      @Override
      public void onError(String code, String mes) {
      }
    });

    //展示/隐藏筛选
    tvFilter.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The panel toggles on its own visibility. Showing it also shows the reset row, but hiding
        // it here leaves that row as it is.
        if (llFilter.getVisibility() == View.GONE) {
          showFilter();
        } else {
          llFilter.setVisibility(View.GONE);
          tvFilter.setTextColor(Color.parseColor("#333333"));
          tvFilter.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.icon_filter),
              null, null, null);
        }
      }
    });

    //获取城市
    tvStartLocation.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(getContext(), CityListActivity.class);
        // Both city labels open the same picker; only the request code, 9002 for start and 9003
        // for end, tells onActivityResult which label to fill.
        intent.putExtra("getCity", "orderSet");
        startActivityForResult(intent, 9002);
      }
    });

    tvEndLocation.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(getContext(), CityListActivity.class);
        intent.putExtra("getCity", "orderSet");
        startActivityForResult(intent, 9003);
      }
    });

    tvStartTime.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showTimeDialog(tvStartTime);
      }
    });

    tvEndTime.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showTimeDialog(tvEndTime);
      }
    });

    tvReset.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Reset gives every label back its placeholder text, which the OK handler treats as
        // "unset". The id fields keep their old values, but OK ignores them while the labels show
        // placeholders.
        homeFilter = new HomeFilter();
        llReset.setVisibility(View.GONE);
        llTabs.removeAllViews();

        tvEndTime.setText("结束时间");
        tvStartTime.setText("开始时间");
        tvEndLocation.setText("选择到达地");
        tvStartLocation.setText("选择出发地");

        tvStartLocation.setTextColor(Color.parseColor("#9D9D9D"));
        tvEndLocation.setTextColor(Color.parseColor("#9D9D9D"));
        tvEndTime.setTextColor(Color.parseColor("#9D9D9D"));
        tvStartTime.setTextColor(Color.parseColor("#9D9D9D"));

        // Empty strings and id 0 are what the children receive as "no filter".
        orderFirstFragment.setFilter("", "", 0, 0);
        orderSecondFragment.setFilter("", "", 0, 0);
        orderThirdFragment.setFilter("", "", 0, 0);
        orderFourthFragment.setFilter("", "", 0, 0);
      }
    });

    tvOk.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        llFilter.setVisibility(View.GONE);
        tvFilter.setTextColor(Color.parseColor("#333333"));
        tvFilter.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.icon_filter),
            null, null, null);

        // Each OK builds the filter afresh from the labels, so a city that the swap moved away is
        // not kept. Chip handlers only exist after OK, so they never see null.
        homeFilter = new HomeFilter();

        // The placeholder labels also mark a field as unset, so these strings must match the texts
        // set by reset. A field left on its placeholder stays unset.
        if (!"开始时间".equals(tvStartTime.getText().toString())) {
          homeFilter.setStartTime(tvStartTime.getText().toString());
        }
        if (!"结束时间".equals(tvEndTime.getText().toString())) {
          homeFilter.setEndTime(tvEndTime.getText().toString());
        }
        if (!"选择到达地".equals(tvEndLocation.getText().toString())) {
          homeFilter.setEndCityName(tvEndLocation.getText().toString());
          homeFilter.setEndCityId(endCityId);
        }
        if (!"选择出发地".equals(tvStartLocation.getText().toString())) {
          homeFilter.setStartCityName(tvStartLocation.getText().toString());
          homeFilter.setStartCityId(startCityId);
        }

        orderFirstFragment.setFilter(homeFilter.getStartTime(), homeFilter.getEndTime(), homeFilter.getStartCityId(),
            homeFilter.getEndCityId());
        orderSecondFragment.setFilter(homeFilter.getStartTime(), homeFilter.getEndTime(), homeFilter.getStartCityId(),
            homeFilter.getEndCityId());
        orderThirdFragment.setFilter(homeFilter.getStartTime(), homeFilter.getEndTime(), homeFilter.getStartCityId(),
            homeFilter.getEndCityId());
        orderFourthFragment.setFilter(homeFilter.getStartTime(), homeFilter.getEndTime(), homeFilter.getStartCityId(),
            homeFilter.getEndCityId());

        // Chips are built from the filter just set, so they show exactly what the lists were
        // given.
        addFilterTabs();
      }
    });

    view_fra.findViewById(R.id.ivSwitchLocation).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String temp = tvStartLocation.getText().toString();
        // Each label keeps its own placeholder. For example, with start "A" and end on its
        // placeholder, start becomes "选择出发地" and end becomes "A", so OK still treats start as
        // unset.
        tvStartLocation.setText("选择到达地".equals(tvEndLocation.getText().toString()) ? "选择出发地" : tvEndLocation.getText().toString());
        tvEndLocation.setText("选择出发地".equals(temp) ? "选择到达地" : temp);
        // Ids are swapped with the labels, so after the example above endCityId holds A's id.
        int tempId = startCityId;
        startCityId = endCityId;
        endCityId = tempId;
      }
    });
    return view_fra;
  }

  private void addFilterTabs() {
    // Old chips are cleared first, so pressing OK again replaces the chips rather than adding to
    // them.
    llTabs.removeAllViews();

    TextView tvFilter = new TextView(getContext());
    tvFilter.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
        ContextCompat.getDrawable(getContext(), R.drawable.icon_tab_delete), null);
    tvFilter.setCompoundDrawablePadding(5);
    tvFilter.setPadding(8, 2, 8, 2);
    tvFilter.setTextColor(Color.parseColor("#666666"));
    tvFilter.setBackgroundResource(R.drawable.bg_round_shape_white);
    tvFilter.setTag("type");

    // TextUtils.isEmpty treats null as empty, so an unset time becomes "" before it is joined.
    String starts = TextUtils.isEmpty(homeFilter.getStartTime()) ? "" : homeFilter.getStartTime();
    String ends = TextUtils.isEmpty(homeFilter.getEndTime()) ? "" : homeFilter.getEndTime();

    // A time chip appears only when at least one date is set. With only a start date S, its text
    // is "S-".
    if (!"".equals(starts + ends)) {
      tvFilter.setText(starts + "-" + ends);
      tvFilter.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Removing the time chip clears both dates in the filter and on the labels, but keeps
          // the cities.
          llTabs.removeView(v);

          homeFilter.setStartTime("");
          homeFilter.setEndTime("");
          tvEndTime.setText("结束时间");
          tvStartTime.setText("开始时间");
          tvEndTime.setTextColor(Color.parseColor("#9D9D9D"));
          tvStartTime.setTextColor(Color.parseColor("#9D9D9D"));

          // When this was the last chip, everything is cleared exactly as by reset before the
          // filter is pushed.
          if (llTabs.getChildCount() <= 0) {
            llReset.setVisibility(View.GONE);
            homeFilter = new HomeFilter();

            tvEndTime.setText("结束时间");
            tvStartTime.setText("开始时间");
            tvEndLocation.setText("选择到达地");
            tvStartLocation.setText("选择出发地");

            tvStartLocation.setTextColor(Color.parseColor("#9D9D9D"));
            tvEndLocation.setTextColor(Color.parseColor("#9D9D9D"));
            tvEndTime.setTextColor(Color.parseColor("#9D9D9D"));
            tvStartTime.setTextColor(Color.parseColor("#9D9D9D"));
          }
          orderFirstFragment.setFilter(homeFilter.getStartTime(), homeFilter.getEndTime(), homeFilter.getStartCityId(),
              homeFilter.getEndCityId());
          orderSecondFragment.setFilter(homeFilter.getStartTime(), homeFilter.getEndTime(), homeFilter.getStartCityId(),
              homeFilter.getEndCityId());
          orderThirdFragment.setFilter(homeFilter.getStartTime(), homeFilter.getEndTime(), homeFilter.getStartCityId(),
              homeFilter.getEndCityId());
          orderFourthFragment.setFilter(homeFilter.getStartTime(), homeFilter.getEndTime(), homeFilter.getStartCityId(),
              homeFilter.getEndCityId());
        }
      });
      llTabs.addView(tvFilter);
    }

    // A location chip is always added, even with no city set, so after OK the chip row is never
    // empty.
    TextView tvLoc = new TextView(getContext());
    tvLoc.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
        ContextCompat.getDrawable(getContext(), R.drawable.icon_tab_delete), null);
    tvLoc.setCompoundDrawablePadding(5);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.setMargins(20, 0, 0, 0);
    tvLoc.setLayoutParams(lp);
    tvLoc.setPadding(8, 2, 8, 2);
    tvLoc.setTextColor(Color.parseColor("#666666"));
    tvLoc.setBackgroundResource(R.drawable.bg_round_shape_white);
    // An unset city is shown as "全国", so a filter with no cities reads "全国-全国".
    String startLocs = TextUtils.isEmpty(homeFilter.getStartCityName()) ? "全国" : homeFilter.getStartCityName();
    String endLocs = TextUtils.isEmpty(homeFilter.getEndCityName()) ? "全国" : homeFilter.getEndCityName();
    tvLoc.setText(startLocs + "-" + endLocs);
    tvLoc.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Removing the location chip drops the city ids from what the lists receive, but keeps the
        // dates.
        llTabs.removeView(v);

        // If no time chip remains, the whole filter is cleared first, as by reset.
        if (llTabs.getChildCount() <= 0) {
          llReset.setVisibility(View.GONE);
          homeFilter = new HomeFilter();

          tvEndTime.setText("结束时间");
          tvStartTime.setText("开始时间");
          tvEndLocation.setText("选择到达地");
          tvStartLocation.setText("选择出发地");

          tvStartLocation.setTextColor(Color.parseColor("#9D9D9D"));
          tvEndLocation.setTextColor(Color.parseColor("#9D9D9D"));
          tvEndTime.setTextColor(Color.parseColor("#9D9D9D"));
          tvStartTime.setTextColor(Color.parseColor("#9D9D9D"));
        }
        homeFilter.setLocationType(4);
        homeFilter.setStartCityId(0);
        homeFilter.setEndCityId(0);

        orderFirstFragment.setFilter(homeFilter.getStartTime(), homeFilter.getEndTime(), homeFilter.getStartCityId(),
            homeFilter.getEndCityId());
        orderSecondFragment.setFilter(homeFilter.getStartTime(), homeFilter.getEndTime(), homeFilter.getStartCityId(),
            homeFilter.getEndCityId());
        orderThirdFragment.setFilter(homeFilter.getStartTime(), homeFilter.getEndTime(), homeFilter.getStartCityId(),
            homeFilter.getEndCityId());
        orderFourthFragment.setFilter(homeFilter.getStartTime(), homeFilter.getEndTime(), homeFilter.getStartCityId(),
            homeFilter.getEndCityId());
      }
    });
    llTabs.addView(tvLoc);
  }

  private void showFilter() {
    // Opening the panel also reveals the reset row, and the filter button turns to its highlighted
    // colour and icon.
    llFilter.setVisibility(View.VISIBLE);
    llReset.setVisibility(View.VISIBLE);
    tvFilter.setTextColor(Color.parseColor("#00B1FF"));
    tvFilter.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.icon_filter_select),
        null, null, null);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other result code, for example when the picker is closed without a choice, leaves labels
    // and ids unchanged.
    if (resultCode == 9001) { //ResultCode==9001说明是选择了城市所以才处理
      // The picker returns "name_id". For example, "X_12" sets the label to "X" and the id to 12.
      // A value with no "_" or with a non-numeric id part throws here.
      String location = data.getStringExtra("getCity");
      String addressCity = location.split("_")[0];
      if (requestCode == 9002) {
        tvStartLocation.setText(addressCity);
        tvStartLocation.setTextColor(Color.parseColor("#333333"));
        startCityId = Integer.parseInt(location.split("_")[1]);
      } else if (requestCode == 9003) {
        tvEndLocation.setText(addressCity);
        tvEndLocation.setTextColor(Color.parseColor("#333333"));
        endCityId = Integer.parseInt(location.split("_")[1]);
      }
    }
  }

  /**
   * Used for both date labels. The chosen date is written straight onto the label, which OK later
   * reads back as the filter value.
   */
  private void showTimeDialog(final TextView tv) {
    DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
      @Override public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months start at 0, hence +1. Parts are not zero-padded, so month 0, day 5 of
        // year Y gives "Y-1-5".
        tv.setText(year + "-" + (month + 1) + "-" + day);
        tv.setTextColor(Color.parseColor("#333333"));
      }
    }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
        Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    dialog.show();
  }
}
