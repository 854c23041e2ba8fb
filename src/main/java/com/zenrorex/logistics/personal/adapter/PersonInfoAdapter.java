/*
 * Shows a fixed four-row profile list: avatar, merchant name, phone number and location, each with
 * label and content set in code by position. Two public static flags, read only while a row is
 * bound, decide whether the editable rows look and act disabled. The value "unclick" in clickflag2
 * greys out the avatar, and the same value in clickflag greys out the merchant-name and location
 * rows. A change to a flag shows only after the rows are bound again.
 */
package com.zenrorex.logistics.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.personal.holder.PersonInfoHolder;

public class PersonInfoAdapter extends RecyclerView.Adapter{
    LayoutInflater inflater;
    Context context;
    /**
     * Any value other than "unclick", including the initial empty string, leaves the matching rows
     * enabled; clickflag2 covers row 0, clickflag covers rows 1 and 3.
     */
    public  static String clickflag = "";public  static String clickflag2 = "";
    private OnItemClickLitener mOnItemClickLitener;
    PersonInfoHolder personInfoHolder;

    public PersonInfoAdapter(Context _context) {
        context = _context;
        inflater = LayoutInflater.from(_context);
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.my_info_item, parent,false);
        // Keeps only the most recently created holder; binding uses the holder passed to
        // onBindViewHolder.
        personInfoHolder = new PersonInfoHolder(view);
        return personInfoHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position ) {
        switch (position){
            case 0:
                ((PersonInfoHolder) holder).personInfoLeftText.setText("头像");
                ((PersonInfoHolder) holder).personInfoRightImage.setVisibility(View.VISIBLE);
                ((PersonInfoHolder) holder).personInfoTouXiang.setVisibility(View.VISIBLE);
                // Disabling the avatar stops its clicks and halves its alpha. The row's label and
                // arrow stay visible.
                if (clickflag2.equals("unclick")){
                    ((PersonInfoHolder) holder).personInfoTouXiang.setClickable(false);
                    ((PersonInfoHolder) holder).personInfoTouXiang.setAlpha(0.5f);
                }
                break;
            case 1:
                ((PersonInfoHolder) holder).personInfoLeftText.setText("物流商户名称");
                ((PersonInfoHolder) holder).personInfoRightText.setText("物流商户12");
                ((PersonInfoHolder) holder).personInfoRightImage.setVisibility(View.VISIBLE);
                ((PersonInfoHolder) holder).personInfoTouXiang.setVisibility(View.GONE);
                // A disabled row turns its text off, blocks clicks, dims the arrow to half alpha
                // and paints the text grey (#999999).
                if (clickflag.equals("unclick")){
                    ((PersonInfoHolder) holder).personInfoRightText.setEnabled(false);
                    ((PersonInfoHolder) holder).personInfoRightText.setClickable(false);
                    ((PersonInfoHolder) holder).personInfoRightImage.setAlpha(0.5f);
                    ((PersonInfoHolder) holder).personInfoRightText.setTextColor(Color.parseColor("#999999"));
                }
                break;
            // The phone row is always shown as read-only: no arrow, grey text, and no flag is
            // checked.
            case 2:
                ((PersonInfoHolder) holder).personInfoLeftText.setText("手机号");
                ((PersonInfoHolder) holder).personInfoRightText.setText("13800000000");
                ((PersonInfoHolder) holder).personInfoRightImage.setVisibility(View.GONE);
                ((PersonInfoHolder) holder).personInfoTouXiang.setVisibility(View.GONE);
                ((PersonInfoHolder) holder).personInfoRightImage.setAlpha(0.5f);
                ((PersonInfoHolder) holder).personInfoRightText.setTextColor(Color.parseColor("#999999"));break;
            case 3:
                ((PersonInfoHolder) holder).personInfoLeftText.setText("所在地");
                ((PersonInfoHolder) holder).personInfoRightText.setText("请选择所在地");
                ((PersonInfoHolder) holder).personInfoRightImage.setVisibility(View.VISIBLE);
                ((PersonInfoHolder) holder).personInfoTouXiang.setVisibility(View.GONE);
                // Same disabled treatment and flag as the merchant-name row.
                if (clickflag.equals("unclick")){
                    ((PersonInfoHolder) holder).personInfoRightText.setEnabled(false);
                    ((PersonInfoHolder) holder).personInfoRightText.setClickable(false);
                    ((PersonInfoHolder) holder).personInfoRightImage.setAlpha(0.5f);
                    ((PersonInfoHolder) holder).personInfoRightText.setTextColor(Color.parseColor("#999999"));
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Always four rows, matching cases 0 to 3 of onBindViewHolder.
        return 4;
    }
}
