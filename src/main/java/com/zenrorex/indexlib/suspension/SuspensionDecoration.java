/*
 * Draws grouped section headers for a RecyclerView whose adapter positions match the indexes of
 * the data list. getItemOffsets reserves a title-high gap above the first item of each group,
 * onDraw paints the tag into that gap, and onDrawOver paints the current group's tag pinned at the
 * top, pushed up when the next group's first item reaches it. Groups are runs of consecutive items
 * with equal tags; an item whose isShowSuspension is false never gets a header.
 */
package com.zenrorex.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * 分组标题（悬停头）：每组第一项上方画出它的 tag，列表顶部始终悬停当前组的 tag，
 * 下一组的标题顶上来时把它推上去。数据下标与列表位置一一对应。
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends ISuspensionInterface> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private final int mTitleHeight;
    private final int mPaddingLeft;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        // Title height and left text inset in px, truncated from dp; at density 3 they are 90 and
        // 48.
        mTitleHeight = (int) (30 * density);
        mPaddingLeft = (int) (16 * density);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public void setmDatas(List<? extends ISuspensionInterface> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * 该位置是否是一组的第一项（需要画标题）
     */
    private boolean isGroupStart(int position) {
        // Also rejects the -1 that getChildAdapterPosition returns for a view that has no
        // position.
        if (position < 0 || position >= mDatas.size() || !mDatas.get(position).isShowSuspension()) {
            return false;
        }
        return position == 0 || !mDatas.get(position).getSuspensionTag().equals(mDatas.get(position - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isGroupStart(parent.getChildAdapterPosition(view))) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isGroupStart(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The reserved gap sits directly above the child's top margin, so the title's
                // bottom is placed there.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, parent, bottom - mTitleHeight, mDatas.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Requires a LinearLayoutManager; the pinned tag is the group of the first visible item.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (position < 0 || position >= mDatas.size() || !mDatas.get(position).isShowSuspension()) {
            return;
        }
        String tag = mDatas.get(position).getSuspensionTag();
        int top = parent.getPaddingTop();
        View child = parent.getLayoutManager().findViewByPosition(position);
        // 下一组的标题顶到悬停头时，把悬停头往上推
        if (isGroupStart(position + 1) && child.getBottom() < top + mTitleHeight) {
            // Example: with a 90 px title, zero top padding and the last item of a group ending at
            // 40 px, the title is drawn from -50 to 40, so it slides off as the next header rises.
            top = child.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent, top, tag);
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        mPaint.setColor(Color.parseColor("#EEEEEE"));
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, mPaint);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        c.drawText(tag, parent.getPaddingLeft() + mPaddingLeft, top + mTitleHeight / 2f + mBounds.height() / 2f, mPaint);
    }
}
