/*
 * Draws an on/off switch as a rounded track with a round knob and lets a tap flip it. A tap goes
 * through performClick, which changes the state first and then tells the listener the new state.
 * setState only stores the flag and redraws, so a caller that sets the state never triggers the
 * listener. onDraw reads the single isOn field for both the track colour and the knob side.
 */
package com.zenrorex.logistics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：圆角轨道加圆形滑块。点击时自己切换状态，再通知监听（toggleToOn / toggleToOff）。
 * setState 只改显示，不通知监听。
 */
public class SwitchView extends View {
    private static final int COLOR_ON = Color.parseColor("#1E88E5");
    private static final int COLOR_OFF = Color.parseColor("#BDBDBD");
    /**
     * One Paint and one RectF are reused for every frame, so onDraw creates no objects; the colour
     * is set again before each shape.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean isOn;
    private OnStateChangedListener listener;

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setState(boolean isOn) {
        this.isOn = isOn;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state is flipped before the listener is called, so isOn already holds the new value
        // when the listener picks toggleToOn or toggleToOff.
        setState(!isOn);
        if (listener != null) {
            if (isOn) {
                listener.toggleToOn();
            } else {
                listener.toggleToOff();
            }
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content 时默认 52dp x 32dp
        float density = getResources().getDisplayMetrics().density;
        // With wrap_content, resolveSize takes the default size, and it gives way to an exact or
        // at-most size from the parent. At density 2 the default is 104 x 64 pixels.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The track is at most half as tall as it is wide. Example: w=104 and h=64 give trackH=52
        // and top=6, so the track sits centred in the height.
        float trackH = Math.min(h, w / 2f);
        float left = getPaddingLeft();
        float top = getPaddingTop() + (h - trackH) / 2f;
        track.set(left, top, left + w, top + trackH);
        paint.setColor(isOn ? COLOR_ON : COLOR_OFF);
        // A corner radius of half the track height makes both ends full semicircles.
        canvas.drawRoundRect(track, trackH / 2f, trackH / 2f, paint);
        // The knob radius is 0.4 of the track height (26 - 5.2 = 20.8 for trackH=52), which leaves
        // a margin inside the track. Its centre is the centre of the right or left end cap.
        float r = trackH / 2f - trackH / 10f;
        float cx = isOn ? track.right - trackH / 2f : track.left + trackH / 2f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, track.centerY(), r, paint);
    }
}
