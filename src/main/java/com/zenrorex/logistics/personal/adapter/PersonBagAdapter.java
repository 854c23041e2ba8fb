/*
 * Fills a fixed three-row menu: row 0 is the bank-card entry, row 1 shows "balance" and row 2
 * shows "guarantee". Both values are read as strings from the WLUSERINFO shared preferences and
 * followed by the 元 suffix. Every row tap goes to the registered OnItemClickLitener with that
 * row's position, and no other data source is involved.
 */
package com.zenrorex.logistics.personal.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.personal.holder.PersonBagHolder;

public class PersonBagAdapter extends RecyclerView.Adapter {
    private Context context;
    LayoutInflater inflater;
    SharedPreferences sharedPreferences;
    /**
     * Holds only the most recently created holder, because each onCreateViewHolder call overwrites
     * it.
     */
    PersonBagHolder personBagHolder;
    private OnItemClickLitener mOnItemClickLitener;

    public PersonBagAdapter(Context _context) {
        this.context = _context;
        sharedPreferences = context.getSharedPreferences("WLUSERINFO", Context.MODE_PRIVATE);
        inflater = LayoutInflater.from(_context);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.person_bag_item, parent, false);
        personBagHolder = new PersonBagHolder(view);
        return personBagHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((PersonBagHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.onItemClick(v, position);
            }
        });
        switch (position) {
            case 0:
                ((PersonBagHolder) holder).personBagLeftText.setText("我的银行卡");
                break;
            case 1:
                ((PersonBagHolder) holder).personBagLeftText.setText("收益");
                // The right-hand text is set only when the key exists. For example, a stored
                // balance of "12.50" shows as "12.50元", while a missing key leaves the row's text
                // as it was.
                if (sharedPreferences.contains("balance")) {
                    ((PersonBagHolder) holder).personBagRightText.setText(sharedPreferences.getString("balance", "") + "元");
                }
                break;
            case 2:
                ((PersonBagHolder) holder).personBagLeftText.setText("保证金");
                if (sharedPreferences.contains("guarantee")) {
                    ((PersonBagHolder) holder).personBagRightText.setText(sharedPreferences.getString("guarantee", "") + "元");
                }
                break;
            default:
                break;
        }

    }


    @Override
    public int getItemCount() {
        // There are always three rows, independent of any data, matching the three switch cases
        // above.
        return 3;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
