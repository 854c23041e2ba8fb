/*
 * Draws a vertical letter index that the user can press or slide over to jump a RecyclerView. Its
 * letters are either the fixed A–Z and # set or the distinct suspension tags of the source list,
 * and they are rebuilt whenever the source list or the real-index flag is set. While it is
 * touched, it tints its background, shows the letter in an optional popup TextView, and asks the
 * linked LinearLayoutManager to scroll to the first item that carries that tag.
 */
package com.zenrorex.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenrorex.indexlib.suspension.ISuspensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 竖排字母索引栏。按住或滑过某个字母：在提示 TextView 里显示该字母，并把列表滚到第一个
 * 悬停 tag 为该字母的项；松手后提示隐藏。
 */
public class IndexBar extends View {
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Entries shown from top to bottom; each one gets an equal slice of the height inside the
     * padding.
     */
    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
    private List<? extends ISuspensionInterface> mSourceDatas;
    private boolean isNeedRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setColor(Color.parseColor("#555555"));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    /**
     * true：只显示数据里出现过的字母；false：显示 A-Z 和 #
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        initIndexDatas();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends ISuspensionInterface> mSourceDatas) {
        this.mSourceDatas = mSourceDatas;
        initIndexDatas();
        return this;
    }

    /**
     * Real mode keeps tags in the order they first appear in the source list and drops repeats; it
     * does not sort, so the bar follows the list's own order.
     */
    private void initIndexDatas() {
        if (!isNeedRealIndex || mSourceDatas == null) {
            mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
            return;
        }
        mIndexDatas = new ArrayList<>();
        for (ISuspensionInterface bean : mSourceDatas) {
            String tag = bean.getSuspensionTag();
            if (!mIndexDatas.contains(tag)) {
                mIndexDatas.add(tag);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndexDatas.isEmpty()) {
            return;
        }
        // Example: 540 px of inner height and 27 entries give a 20 px slot for each letter.
        float gap = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mIndexDatas.size();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            // Centres each letter in its slot: ascent is negative, so subtracting half of
            // ascent+descent moves the baseline down by about half the glyph height.
            float baseline = getPaddingTop() + gap * i + gap / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Handling DOWN and returning true keeps the following MOVE events coming here, so
            // sliding updates the letter continuously.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#33000000"));
                if (mIndexDatas.isEmpty()) {
                    return true;
                }
                float gap = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mIndexDatas.size();
                // With 20 px slots and no top padding, a touch at y=65 gives 3, which is "D" in
                // the default set.
                int index = (int) ((event.getY() - getPaddingTop()) / gap);
                // Clamps touches above or below the bar, such as y=-30 giving -1, to the first or
                // last entry.
                index = Math.max(0, Math.min(mIndexDatas.size() - 1, index));
                String text = mIndexDatas.get(index);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.VISIBLE);
                    mPressedShowTextView.setText(text);
                }
                if (mLayoutManager != null && mSourceDatas != null) {
                    // Scrolls to the first item whose tag matches and puts it at the top; a letter
                    // with no matching item leaves the list where it is.
                    for (int i = 0; i < mSourceDatas.size(); i++) {
                        if (text.equals(mSourceDatas.get(i).getSuspensionTag())) {
                            mLayoutManager.scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
