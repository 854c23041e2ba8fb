/*
 * Binds a list of PersonCarInfoModle entries into driver_list_item rows held in a SwipeLayout. A
 * row with a plate shows only the plate and cannot be swiped right. Any other row shows name,
 * phone and card, and swiping exposes its delete and modify actions. Taps on the content and on
 * both actions go to the optional OnItemClickLitener with the bound position, and the action
 * buttons close the swipe first. Each bind stores its swipe listener in the layout's tag so the
 * previous one can be removed when a holder is reused.
 */
package com.zenrorex.logistics.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.model.PersonCarInfoModle;
import com.zenrorex.logistics.personal.holder.PersonCarInfoHolder;
import com.daimajia.swipe.SwipeLayout;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.List;

public class PersonCarInfoAdapter extends RecyclerView.Adapter {
    private Context context;
    LayoutInflater inflater;
    /**
     * Holds only the most recently created holder, because onCreateViewHolder overwrites it on
     * each call.
     */
    PersonCarInfoHolder personCarInfoHolder;
    private OnItemClickLitener mOnItemClickLitener;
    List<PersonCarInfoModle> list;

    CommonInterface commonInterface;

    public PersonCarInfoAdapter(Context _context, List<PersonCarInfoModle> list, CommonInterface commonInterface) {
        this.context = _context;
        inflater = LayoutInflater.from(_context);
        this.list = list;
        this.commonInterface = commonInterface;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.driver_list_item, parent, false);
        personCarInfoHolder = new PersonCarInfoHolder(view);
        return personCarInfoHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((PersonCarInfoHolder) holder).llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });
        // A non-empty plate selects the plate-only layout; a null or empty plate falls through to
        // the name, phone and card layout.
        if (!TextUtils.isEmpty(list.get(position).getPlate())) {
            ((PersonCarInfoHolder) holder).personCarName.setText(list.get(position).getPlate());
            ((PersonCarInfoHolder) holder).personCarPhone.setVisibility(View.INVISIBLE);
            ((PersonCarInfoHolder) holder).personCarCard.setVisibility(View.INVISIBLE);
            ((PersonCarInfoHolder) holder).spLayout.setRightSwipeEnabled(false);
        } else {
            ((PersonCarInfoHolder) holder).personCarName.setText("" + list.get(position).getName());
            ((PersonCarInfoHolder) holder).personCarPhone.setText("" + list.get(position).getPhone());
            ((PersonCarInfoHolder) holder).personCarPhone.setVisibility(View.VISIBLE);
            ((PersonCarInfoHolder) holder).personCarCard.setVisibility(View.VISIBLE);
            // A null card and any card text containing "null", such as "null" itself, both show as
            // blank; other values are shown unchanged.
            if (list.get(position).getCard() != null) {
                if (list.get(position).getCard().contains("null")) {
                    ((PersonCarInfoHolder) holder).personCarCard.setText("");
                } else {
                    ((PersonCarInfoHolder) holder).personCarCard.setText("" + list.get(position).getCard());
                }
            } else {
                ((PersonCarInfoHolder) holder).personCarCard.setText("");
            }
            ((PersonCarInfoHolder) holder).spLayout.setRightSwipeEnabled(true);

            ((PersonCarInfoHolder) holder).tvDelete.setOnClickListener(new View.OnClickListener() {
                // Closes the open swipe before notifying, so the action panel does not stay
                // revealed after the tap.
                @Override
                public void onClick(View v) {
                    ((PersonCarInfoHolder) holder).spLayout.close();
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemDeleteClick(v, position);
                    }
                }
            });

            ((PersonCarInfoHolder) holder).tvModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PersonCarInfoHolder) holder).spLayout.close();
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemModifyClick(v, position);
                    }
                }
            });

            // This check applies only in the name branch; a plate row at position 0 gets just its
            // right swipe turned off and its left swipe left untouched.
            if (position == 0) {
                // 第一项禁止滑动
                ((PersonCarInfoHolder) holder).spLayout.setLeftSwipeEnabled(false);
                ((PersonCarInfoHolder) holder).spLayout.setRightSwipeEnabled(false);
            }

            //添加滑动事件
            ((PersonCarInfoHolder) holder).spLayout.removeSwipeListener((SwipeLayout.SwipeListener) ((PersonCarInfoHolder) holder).spLayout.getTag());
            // All callbacks are empty. Removing the tagged listener before adding a new one keeps
            // a reused holder from gathering one extra listener per bind.
            SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                }

                @Override
                public void onClose(SwipeLayout layout) {
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
            };
            ((PersonCarInfoHolder) holder).spLayout.setTag(swipeListener);
            ((PersonCarInfoHolder) holder).spLayout.addSwipeListener(swipeListener);
        }
    }


    @Override
    public int getItemCount() {
        // Reads the live list's size. Because the adapter keeps the caller's list reference,
        // changes to that list need a notify call before they are shown.
        return list.size();
    }

    /**
     * The delete and modify callbacks fire only for rows without a plate, since only those rows
     * bind the action buttons.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onItemDeleteClick(View view, int position);

        void onItemModifyClick(View view, int position);
    }
}
