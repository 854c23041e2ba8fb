/*
 * Builds a grid of key views from a string array and reports taps on them. Each call to
 * setKeyboardKeys rebuilds every row, so the keys can be swapped at runtime. The listener is
 * looked up at tap time, so it may be set before or after the keys.
 */
package com.zenrorex.logistics.personal.money.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数字键盘：按 setKeyboardKeys 给的键值每行 3 个排列，点某个键回调它的位置和键值。
 */
public class Keyboard extends LinearLayout {
    private OnClickKeyboardListener onClickKeyboardListener;

    public interface OnClickKeyboardListener {
        void onKeyClick(int position, String value);
    }

    public Keyboard(Context context) {
        this(context, null);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The gray background shows through the 1px row and key margins as grid lines.
        setBackgroundColor(Color.parseColor("#E0E0E0"));
    }

    public void setKeyboardKeys(String[] keys) {
        // Drops the old rows, so a second call replaces the keys instead of appending to them.
        removeAllViews();
        int height = (int) (54 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // Every third index starts a new row. For example, 10 keys give rows 0-2, 3-5 and 6-8,
            // plus a last row holding only index 9, which then spans the whole row because each
            // key has weight 1.
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
                rowParams.topMargin = 1;
                addView(row, rowParams);
            }
            // These are captured by the click listener; position is the array index, so the
            // callback gets both the index and the label.
            final int position = i;
            final String value = keys[i];
            TextView key = new TextView(getContext());
            key.setText(value);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            key.setTextColor(Color.parseColor("#333333"));
            key.setBackgroundColor(Color.WHITE);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickKeyboardListener != null) {
                        onClickKeyboardListener.onKeyClick(position, value);
                    }
                }
            });
            LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            if (i % 3 != 0) {
                keyParams.leftMargin = 1;
            }
            row.addView(key, keyParams);
        }
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener onClickKeyboardListener) {
        this.onClickKeyboardListener = onClickKeyboardListener;
    }
}
