/*
 * Builds a fixed four-row login form in a RecyclerView. onCreateViewHolder inflates
 * login_list_item into a LoginListViewHolder, and onBindViewHolder sets that holder up by position
 * as a city row (0), a phone input (1), a verification-code input (2) or a password input (3).
 * Rows 1 to 3 attach TextWatchers that limit input length, and row 1 also clears input that does
 * not start with 1. Every row forwards taps to the OnItemClickLitener registered through
 * setOnItemClickLitener, which must be set before any row can be tapped.
 */
package com.zenrorex.logistics.login.hoder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorex.logistics.R;

public class LoginAdapter extends RecyclerView.Adapter {
    /**
     * Kept so onBindViewHolder can load row icons from the app resources.
     */
    Context context;
    /**
     * Created once from the constructor context and reused by every onCreateViewHolder call.
     */
    LayoutInflater inflater;
    /**
     * Each onCreateViewHolder call overwrites this, so it only refers to the last holder created,
     * not to any particular position.
     */
    LoginListViewHolder  loginListViewHolder;
    public LoginAdapter(Context _context) {
        this.context = _context;
        inflater = LayoutInflater.from(_context);
    }
    /**
     * Stays null until setOnItemClickLitener is called, and the row click handler calls it without
     * checking.
     */
    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener OnItemClickLitener) {

        this.mOnItemClickLitener = OnItemClickLitener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout parameters resolve.
        View view = inflater.inflate(R.layout.login_list_item, parent, false);
        loginListViewHolder = new LoginListViewHolder(view);
        return loginListViewHolder;
    }
    /**
     * Callback contract for row taps, giving the tapped view and its adapter position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Stores the position as a string, so row 2 is tagged "2", and handlers can read it back
        // from the view.
        holder.itemView.setTag(position + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the tapped row view and the position captured when this row was bound.
                mOnItemClickLitener.onItemClick(v,position);
            }
        });
        // Every row shares one layout, so each case hides the views it does not need and fills in
        // text, hints and icons for its own role.
        switch (position){
            // Row 0 shows the fixed label "所在城市" on the left and the default city "南京" on the
            // right, with the input field hidden.
            case 0:
                ((LoginListViewHolder)holder).loginItemLeftText.setText("   所在城市");
                ((LoginListViewHolder)holder).loginItemLeftEdit.setVisibility(View.INVISIBLE);
                ((LoginListViewHolder)holder).loginItemRightText.setText("南京");
                ((LoginListViewHolder)holder).loginItemRightText.setTag(2072);
                ((LoginListViewHolder)holder).loginItemRightTextCenter.setVisibility(View.INVISIBLE);
                break;
            // Row 1 is the phone-number input with a phone icon, and every right-hand view is
            // hidden.
            case 1:
                ((LoginListViewHolder)holder).loginItemLeftText.setVisibility(View.INVISIBLE);
                ((LoginListViewHolder)holder).loginItemLeftEdit.setVisibility(View.VISIBLE);
                ((LoginListViewHolder)holder).loginItemLeftEdit.setHint("请输入手机号码");
                ((LoginListViewHolder)holder).loginItemRightText.setVisibility(View.INVISIBLE);
                ((LoginListViewHolder)holder).loginItemRightTextCenter.setVisibility(View.INVISIBLE);
                ((LoginListViewHolder)holder).loginItemRightImage.setVisibility(View.INVISIBLE);
                ((LoginListViewHolder)holder).loginItemLeftImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.phone_number));
                /**
                 * 设置当输入的第一个数不是1是替换当前数字
                 *
                 */
                ((LoginListViewHolder)holder).loginItemLeftEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Typing "5" as the first character clears the field and returns early;
                        // the clear fires this callback again with empty text, which passes both
                        // checks.
                        if(s.length()>0){
                            if(!s.toString().substring(0,1).equals("1")){
                                ((LoginListViewHolder)holder).loginItemLeftEdit.setText("");
                                return;
                            }
                        }
                        // Pasting "123456789012345" (15 chars) leaves "12345678901" and puts the
                        // cursor at 11; the setText re-fires this callback at length 11, which
                        // changes nothing.
                        if(s.length()>11){
                            ((LoginListViewHolder)holder).loginItemLeftEdit.setText(s.toString().substring(0,11));
                            ((LoginListViewHolder)holder).loginItemLeftEdit.setSelection(11);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;
            // Row 2 is the code input; its centered right text reads "获取验证码" in colour #0AB4FF.
            case 2:
                ((LoginListViewHolder)holder).loginItemLeftText.setVisibility(View.INVISIBLE);
                ((LoginListViewHolder)holder).loginItemLeftEdit.setVisibility(View.VISIBLE);
                ((LoginListViewHolder)holder).loginItemLeftEdit.setHint("请输入验证码");
                ((LoginListViewHolder)holder).loginItemRightText.setVisibility(View.INVISIBLE);
                ((LoginListViewHolder)holder).loginItemRightTextCenter.setText("获取验证码");
                ((LoginListViewHolder)holder).loginItemRightTextCenter.setTextColor(Color.parseColor("#0AB4FF"));
                ((LoginListViewHolder)holder).loginItemRightImage.setVisibility(View.INVISIBLE);
                ((LoginListViewHolder)holder).loginItemLeftImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.yzm));
                /**
                 * 最大长度8位
                 *
                 */
                ((LoginListViewHolder)holder).loginItemLeftEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Typing a ninth character into "12345678" gives "123456789", which is cut
                        // back to "12345678" with the cursor at the end.
                        if(s.length()>8){
                            ((LoginListViewHolder)holder).loginItemLeftEdit.setText(s.toString().substring(0,8));
                            ((LoginListViewHolder)holder).loginItemLeftEdit.setSelection(8);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;
            // Row 3 is the password input, masked by PasswordTransformationMethod so typed
            // characters show as dots.
            case 3:
                ((LoginListViewHolder)holder).loginItemLeftText.setVisibility(View.INVISIBLE);
                ((LoginListViewHolder)holder).loginItemLeftEdit.setVisibility(View.VISIBLE);
                ((LoginListViewHolder)holder).loginItemLeftEdit.setHint("请设置密码");
                ((LoginListViewHolder)holder).loginItemRightText.setVisibility(View.INVISIBLE);
                ((LoginListViewHolder)holder).loginItemRightTextCenter.setVisibility(View.INVISIBLE);
                ((LoginListViewHolder)holder).loginItemRightImage.setVisibility(View.INVISIBLE);
                ((LoginListViewHolder)holder).loginItemLeftEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ((LoginListViewHolder)holder).loginItemLeftImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.password));
                /**
                 * 最大长度16位
                 *
                 */
                ((LoginListViewHolder)holder).loginItemLeftEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The 17th character is dropped: the text is cut to its first 16
                        // characters and the cursor is put at position 16.
                        if(s.length()>16){
                            ((LoginListViewHolder)holder).loginItemLeftEdit.setText(s.toString().substring(0,16));
                            ((LoginListViewHolder)holder).loginItemLeftEdit.setSelection(16);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 4, matching switch cases 0 to 3; adding a row needs both a larger
        // count and a new case.
        return 4;
    }
}
