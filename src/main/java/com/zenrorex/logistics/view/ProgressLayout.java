/*
 * Switches a frame between content, a centered spinner and a full-size error text. Every public
 * show method goes through show, which sets the visibility of all children at once, so the state
 * is simply which children are visible. The spinner and the error view are added in the
 * constructor, before any inflated children.
 */
package com.zenrorex.logistics.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载状态容器：布局里写的子 View 是内容；另有居中的进度条和错误提示，三者同时只显示一种。
 * 错误提示可点击时调用 setOnRefreshListener 设的监听（重试）。
 */
public class ProgressLayout extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView errorView;
    private OnClickListener onRefreshListener;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(context);
        // setTextSize without a unit uses sp.
        errorView.setTextSize(16);
        errorView.setTextColor(Color.parseColor("#666666"));
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(GONE);
        // A tap reaches onRefreshListener only while showError(true) has made the view clickable;
        // a missing listener is ignored.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRefreshListener != null) {
                    onRefreshListener.onClick(v);
                }
            }
        });
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnRefreshListener(OnClickListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void showProgress() {
        show(progressBar);
    }

    public void showContent() {
        show(null);
    }

    /**
     * @param retry true 时提示“加载失败，点击重试”，点击即重试；false 时只提示“加载失败”
     */
    public void showError(boolean retry) {
        errorView.setText(retry ? "加载失败，点击重试" : "加载失败");
        errorView.setClickable(retry);
        show(errorView);
    }

    /**
     * state 为 null 时显示内容子 View，否则只显示 state
     */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == progressBar || child == errorView;
            // Example: show(null) hides both state views and shows every content child, while
            // show(errorView) hides the spinner and all the content.
            child.setVisibility((state == null ? !isState : child == state) ? VISIBLE : GONE);
        }
    }
}
