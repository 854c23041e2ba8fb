/*
 * Shows withdrawable orders as selectable rows with the order number, the start and end cities,
 * and the amount. Tapping either the row or its select icon flips isSelect on the order object
 * itself, redraws the whole list, and reports the position and new state to the optional OnClick
 * listener. The selection therefore lives in the list passed to the constructor.
 */
package com.zenrorex.logistics.personal.money.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.personal.money.modle.PersonMoneyOutInfoModle;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class PersonMoneyWidthdrawAdapter extends RecyclerView.Adapter<PersonMoneyWidthdrawAdapter.ViewHolder> {
    /**
     * Two fixed decimals with no grouping: 5 shows as "5.00" and 1234.5 as "1234.50".
     */
    NumberFormat df = new DecimalFormat("##0.00");
    private List<PersonMoneyOutInfoModle.WithDrawOrder> mDatas;

    public PersonMoneyWidthdrawAdapter(List<PersonMoneyOutInfoModle.WithDrawOrder> datas) {
        this.mDatas = datas;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    private OnClick onClick;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_personwithdraw, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        final PersonMoneyOutInfoModle.WithDrawOrder data = mDatas.get(i);
        viewHolder.tvCode.setText(data.getLogisticsOrderNo());
        viewHolder.tvName.setText(data.getStartCityName() + "-" + data.getEndCityName());
        // The amount is always shown with a leading "+" and the yuan suffix.
        viewHolder.tvPrice.setText("+" + df.format(data.getAmount()) + "元");
        if (data.isSelect)
            viewHolder.ivSelect.setImageResource(R.mipmap.icon_selected);
        else
            viewHolder.ivSelect.setImageResource(R.mipmap.icon_unselect);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle changes the shared order object, then notifyDataSetChanged rebinds
                // every row so the icon matches. The listener receives the value after the flip.
                data.isSelect = !data.isSelect;
                notifyDataSetChanged();
                if (onClick != null)
                    onClick.onItemClick(i, data.isSelect);
            }
        });
        // Same toggle as the row click, so tapping the icon alone also changes the selection.
        viewHolder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.isSelect = !data.isSelect;
                notifyDataSetChanged();
                if (onClick != null)
                    onClick.onItemClick(i, data.isSelect);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the list held by reference.
        return mDatas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvCode, tvPrice;
        ImageView ivSelect;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvCode = view.findViewById(R.id.tvCode);
            tvPrice = view.findViewById(R.id.tvPrice);
            ivSelect = view.findViewById(R.id.ivSelect);
        }
    }

    public interface OnClick {
        void onItemClick(int position, boolean isSelect);
    }
}
