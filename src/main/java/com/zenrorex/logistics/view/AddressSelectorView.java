/*
 * Multi-level picker built in code from a row of tab TextViews, a 1px line and a RecyclerView that
 * fills the rest. Its shared state is the tab list with each tab's selected item, the current
 * tabIndex and the cities being shown. Taps on tabs go through selectTab and taps on rows go
 * through itemSelected; both call refreshTabs to redraw the tab row. setTabAmount must run first,
 * because item selection looks up tabs by tabIndex.
 */
package com.zenrorex.logistics.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分级地址选择：上面一排页签（如 省、市），下面是当前页签的列表。
 * 在第 i 个页签选中一项：页签 i 显示所选名称，后面的页签清空，转到页签 i+1（若有），再回调
 * OnItemClickListener，传入页签 0..i 已选的各项。列表内容由调用方用 setCities 填入；
 * 点页签时回调 OnTabSelectedListener，由调用方给出该级的列表。
 */
public class AddressSelectorView extends LinearLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#1E88E5");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    public interface CityInterface {
        String getCityName();
    }

    public interface OnItemClickListener {
        void itemClick(AddressSelectorView addressSelector, List<CityInterface> citys, int tabPosition);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(AddressSelectorView addressSelector, Tab tab);

        void onTabReselected(AddressSelectorView addressSelector, Tab tab);
    }

    /**
     * One level of the picker; selected holds the item chosen at that level, or null, and the
     * TextView shows it.
     */
    public static class Tab {
        private final int index;
        private final TextView textView;
        private CityInterface selected;

        Tab(int index, TextView textView) {
            this.index = index;
            this.textView = textView;
        }

        public int getIndex() {
            return index;
        }
    }

    private final LinearLayout tabLayout;
    private final CityAdapter adapter = new CityAdapter();
    private final List<Tab> tabs = new ArrayList<>();
    /**
     * Items for the current tab only; setCities replaces them, and they are emptied when selection
     * moves on to the next tab.
     */
    private List<? extends CityInterface> cities = new ArrayList<>();
    /**
     * Index of the tab whose list is shown; setTabAmount, selectTab and itemSelected keep it
     * within the tabs whenever any tabs exist.
     */
    private int tabIndex;
    private OnItemClickListener onItemClickListener;
    private OnTabSelectedListener onTabSelectedListener;

    public AddressSelectorView(Context context) {
        this(context, null);
    }

    public AddressSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E0E0E0"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // Height 0 with weight 1 lets the list fill the space left under the 44dp tab row and the
        // line.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setTabAmount(int amount) {
        // Rebuilding discards all earlier selections and returns to the first tab; the list
        // currently shown is left as it is.
        tabs.clear();
        tabLayout.removeAllViews();
        for (int i = 0; i < amount; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(dp(16), 0, dp(16), 0);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final Tab tab = new Tab(i, tv);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
            tabs.add(tab);
            tabLayout.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        tabIndex = 0;
        refreshTabs();
    }

    /**
     * 在当前页签下显示这些项
     */
    public void setCities(List<? extends CityInterface> cities) {
        // The list is held as given, not copied; null becomes an empty list so getItemCount never
        // sees null.
        this.cities = cities == null ? new ArrayList<CityInterface>() : cities;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    private void selectTab(Tab tab) {
        // Tapping the current tab only reports a reselect; the list and the selections stay as
        // they are.
        if (tab.index == tabIndex) {
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabReselected(this, tab);
            }
            return;
        }
        // Switching tabs keeps every selection and the current list; the shown list changes only
        // when the listener calls setCities.
        tabIndex = tab.index;
        refreshTabs();
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(this, tab);
        }
    }

    private void itemSelected(CityInterface city) {
        int position = tabIndex;
        tabs.get(position).selected = city;
        // Choices at the levels after this one no longer apply, so they are cleared.
        for (int i = position + 1; i < tabs.size(); i++) {
            tabs.get(i).selected = null;
        }
        List<CityInterface> citys = new ArrayList<>();
        for (int i = 0; i <= position; i++) {
            citys.add(tabs.get(i).selected);
        }
        // On the last tab, tabIndex stays and the list is kept, so the new choice is highlighted
        // in place. Otherwise the list is emptied before the callback, ready for the caller's
        // setCities.
        if (position + 1 < tabs.size()) {
            tabIndex = position + 1;
            cities = new ArrayList<>();
        }
        refreshTabs();
        adapter.notifyDataSetChanged();
        // The callback runs last, so the caller sees the view already on the next tab. Example:
        // with three tabs, picking in tab 0 passes a one-item list and tabPosition 0, and tab 1
        // becomes current.
        if (onItemClickListener != null) {
            onItemClickListener.itemClick(this, citys, position);
        }
    }

    /**
     * 已选的页签显示所选名称，当前页签未选时显示“请选择”，之后的页签隐藏
     */
    private void refreshTabs() {
        for (Tab tab : tabs) {
            // A tab shows once the tab before it has a choice. After picking in tab 0 of three,
            // tab 1 shows "请选择" and tab 2 stays hidden.
            boolean reached = tab.index == 0 || tabs.get(tab.index - 1).selected != null;
            tab.textView.setVisibility(reached ? VISIBLE : GONE);
            tab.textView.setText(tab.selected != null ? tab.selected.getCityName() : "请选择");
            tab.textView.setTextColor(tab.index == tabIndex ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private int dp(int value) {
        // Truncates rather than rounds, unlike ScreenUtils.dip2px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(dp(16), 0, dp(16), 0);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final CityInterface city = cities.get(position);
            TextView tv = (TextView) holder.itemView;
            tv.setText(city.getCityName());
            // 当前页签已选的那一项高亮
            tv.setTextColor(tabIndex < tabs.size() && tabs.get(tabIndex).selected == city ? COLOR_SELECTED : COLOR_NORMAL);
            // The listener captures this row's item, so a recycled view gets a new listener with
            // its new item on each bind.
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemSelected(city);
                }
            });
        }

        @Override
        public int getItemCount() {
            return cities.size();
        }
    }
}
