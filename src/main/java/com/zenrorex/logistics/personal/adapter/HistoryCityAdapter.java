/*
 * Shows a list of city-name strings as rows inflated from item_historycity, one row per list
 * entry. Taps go to an optional ItemClick listener with the row position and its city name. The
 * constructor keeps the given list reference rather than a copy, so getItemCount follows that
 * list's current size.
 */
package com.zenrorex.logistics.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrorex.logistics.R;

import java.util.List;

public class HistoryCityAdapter extends RecyclerView.Adapter<HistoryCityAdapter.ViewHolder> {
    private List<String> mDatas;

    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public HistoryCityAdapter(List<String> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_historycity, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvCityName.setText(mDatas.get(position));

        // The position is captured when the row is bound, and taps are ignored while no listener
        // has been set through setItemClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick!=null){
                    itemClick.onItemClick(position,mDatas.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCityName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCityName = (TextView) itemView.findViewById(R.id.tvCityName);
        }
    }

    public interface ItemClick {
        void onItemClick(int position, String cityName);
    }
}
