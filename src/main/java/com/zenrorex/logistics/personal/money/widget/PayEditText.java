/*
 * Holds up to six characters fed in from outside and draws them as dots in a six-cell box. add and
 * remove change the buffer and request a redraw. onDraw reads only the buffer length, so the
 * characters themselves are never shown. The finish listener fires from add when the length
 * reaches exactly six.
 */
package com.zenrorex.logistics.personal.money.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 6 位支付密码框：6 个格子，每输入一位显示一个圆点；输满 6 位回调 OnInputFinishedListener。
 * 内容只由 add / remove 改变（配合 Keyboard 使用）。
 */
public class PayEditText extends View {
    private static final int MAX = 6;
    private final StringBuilder password = new StringBuilder();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputFinishedListener onInputFinishedListener;

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        linePaint.setColor(Color.parseColor("#BDBDBD"));
        dotPaint.setColor(Color.parseColor("#333333"));
    }

    public void add(String value) {
        // A full buffer ignores further input until remove shortens it, so taps after the sixth
        // are dropped.
        if (password.length() >= MAX) {
            return;
        }
        password.append(value);
        invalidate();
        // The listener gets a snapshot string; the buffer keeps its contents afterwards and is not
        // cleared here.
        if (password.length() == MAX && onInputFinishedListener != null) {
            onInputFinishedListener.onInputFinished(password.toString());
        }
    }

    public void remove() {
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            invalidate();
        }
    }

    public void setOnInputFinishedListener(OnInputFinishedListener onInputFinishedListener) {
        this.onInputFinishedListener = onInputFinishedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 格子为正方形：高度跟宽度的 1/6，wrap_content 时宽度默认 288dp
        int width = resolveSize((int) (288 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        // Example: wrap_content at density 2 gives a width of 576px, so the height asks for 96px
        // and each cell is square; an exact spec overrides either value.
        setMeasuredDimension(width, resolveSize(width / MAX, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / MAX;
        float h = getHeight();
        // The rect is inset by 1px so the 2px outer stroke is not half clipped by the view bounds.
        canvas.drawRect(1, 1, getWidth() - 1, h - 1, linePaint);
        for (int i = 1; i < MAX; i++) {
            canvas.drawLine(cell * i, 0, cell * i, h, linePaint);
        }
        // The dot radius is an eighth of the smaller of cell width and height, e.g. 12px for 96px
        // square cells; dot i is centered in cell i.
        float r = Math.min(cell, h) / 8f;
        for (int i = 0; i < password.length(); i++) {
            canvas.drawCircle(cell * i + cell / 2f, h / 2f, r, dotPaint);
        }
    }
}
