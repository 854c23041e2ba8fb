package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh 1.1.x, not served here), written from
 * the app's own calls. A FrameLayout around the list: dragging down while the list is at its top
 * and letting go past the trigger distance calls onRefresh; dragging up while it is at its bottom
 * calls onLoadMore. The list then stays pulled aside until finishRefresh / finishLoadMore, which
 * slide it back after the given delay (ms). A short text shows in the strip that the pull uncovers.
 * The success and noMoreData arguments are accepted and not kept (the app always passes
 * noMoreData false).
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private final int mTouchSlop;
    private final int mTrigger;
    private final Paint mTextPaint;
    private int mState = IDLE;
    private float mDownY;
    // 1: pulling down, -1: pulling up, 0: no pull in progress
    private int mDragDirection;
    private float mOffset;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void finishRefresh(int delayed) {
        finish(REFRESHING, delayed);
    }

    public void finishRefresh(int delayed, boolean success) {
        finish(REFRESHING, delayed);
    }

    public void finishLoadMore(int delayed) {
        finish(LOADING, delayed);
    }

    /**
     * The noMoreData flag is dropped here. In the library, passing true puts the footer into its
     * no-more-data state, and later pulls no longer start a load.
     */
    public void finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        finish(LOADING, delayed);
    }

    private void finish(final int state, int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == state) {
                    mState = IDLE;
                    animateTo(0);
                }
            }
        }, delayed);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    startDragIfPulled(ev.getY());
                }
                if (mDragDirection != 0) {
                    dragTo(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragDirection != 0) {
                    dragTo(ev.getY());
                    release();
                }
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection != 0) {
                    animateTo(0);
                }
                mDragDirection = 0;
                break;
        }
        return true;
    }

    /** Starts a pull once the finger has moved past the slop towards an edge the list can't scroll past. */
    private void startDragIfPulled(float y) {
        if (mState != IDLE) {
            return;
        }
        float dy = y - mDownY;
        View content = getContentView();
        if (dy > mTouchSlop && mRefreshListener != null && (content == null || !content.canScrollVertically(-1))) {
            mDragDirection = 1;
        } else if (dy < -mTouchSlop && mLoadMoreListener != null && (content == null || !content.canScrollVertically(1))) {
            mDragDirection = -1;
        }
        if (mDragDirection != 0 && mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private void dragTo(float y) {
        float offset = (y - mDownY) / 2;
        setOffset(mDragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset));
    }

    private void release() {
        if (mDragDirection > 0 && mOffset >= mTrigger) {
            mState = REFRESHING;
            animateTo(mTrigger);
            mRefreshListener.onRefresh(this);
        } else if (mDragDirection < 0 && -mOffset >= mTrigger) {
            mState = LOADING;
            animateTo(-mTrigger);
            mLoadMoreListener.onLoadMore(this);
        } else {
            animateTo(0);
        }
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == VISIBLE) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void setOffset(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        invalidate();
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOffset == 0) {
            return;
        }
        float textMiddle = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        String text;
        float y;
        if (mOffset > 0) {
            text = mState == REFRESHING ? "正在刷新..." : mOffset >= mTrigger ? "释放立即刷新" : "下拉刷新";
            y = mOffset / 2;
        } else {
            text = mState == LOADING ? "正在加载..." : -mOffset >= mTrigger ? "释放立即加载" : "上拉加载更多";
            y = getHeight() + mOffset / 2;
        }
        canvas.drawText(text, getWidth() / 2f, y - textMiddle, mTextPaint);
    }
}
