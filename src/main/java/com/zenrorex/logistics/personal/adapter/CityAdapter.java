/*
 * Binds city models to one-line rows and records a tapped city as "city_id". With a
 * NoticeInterface, the choice goes to CityListActivity.flag and notice("list", city) fires at
 * once. Without one, it is only written to PersonCity.flag for that screen to read later.
 */
package com.zenrorex.logistics.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.model.CityBeanModel;
import com.zenrorex.logistics.personal.CityListActivity;
import com.zenrorex.logistics.personal.PersonCity;
import com.zenrorex.logistics.view.NoticeInterface;

import java.util.List;

/**
 * 城市列表（按字母分组，由 SuspensionDecoration 画字母头）。点一行就把选中的城市记成 "城市_id"：
 * 带 NoticeInterface 的（CityListActivity）写进 CityListActivity.flag 后回调 notice("list", 城市)，
 * 由页面立即返回；不带的（旧的 PersonCity）只写进 PersonCity.flag，等用户点"确定"时读取。
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Held by reference. setDatas only swaps the reference, and the rows redraw on the adapter's
     * next notify call.
     */
    private List<? extends CityBeanModel> mDatas;
    private NoticeInterface noticeInterface;

    public CityAdapter(Context context, List<? extends CityBeanModel> mDatas) {
        // This form leaves noticeInterface null, so taps are recorded only in PersonCity.flag.
        this(context, mDatas, null);
    }

    public CityAdapter(Context context, List<? extends CityBeanModel> mDatas, NoticeInterface noticeInterface) {
        this.inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.noticeInterface = noticeInterface;
    }

    public void setDatas(List<? extends CityBeanModel> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // city is final, and a new listener is set on every bind, so a reused row always reports
        // the model for its current position.
        final CityBeanModel city = mDatas.get(position);
        holder.tvCity.setText(city.getCity());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a city named "Xian" with id 7, the flag is "Xian_7".
                String flag = city.getCity() + "_" + city.getId();
                if (noticeInterface != null) {
                    // The flag is written before notice so the receiving screen can already read
                    // it when notice fires.
                    CityListActivity.flag = flag;
                    noticeInterface.notice("list", city.getCity());
                } else {
                    PersonCity.flag = flag;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is never null-checked here, so it must be set before the RecyclerView asks for
        // items.
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCity;

        ViewHolder(View itemView) {
            super(itemView);
            tvCity = (TextView) itemView.findViewById(R.id.tvCity);
        }
    }
}
