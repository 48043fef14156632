package com.f2e.base.framework.lenoveUI.main.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.f2e.base.framework.R;

/**
 * Pull-to-refresh container: pulling down past a threshold starts a refresh, and its first child, a
 * TextView, shows the state. The state methods may be called from any thread.
 */
public class RefreshableView extends LinearLayout {

    public interface PullToRefreshListener {
        void onRefresh();
    }

    private static final int PULL_DISTANCE_DP = 80;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PullToRefreshListener listener;
    private TextView header;
    private boolean refreshing;
    private float downY;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = (TextView) getChildAt(0);
        header.setText(R.string.pull_to_refresh);
    }

    public void setOnRefreshListener(PullToRefreshListener listener) {
        this.listener = listener;
    }

    private boolean pulled(MotionEvent event) {
        return event.getY() - downY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
    }

    /**
     * Takes the gesture as soon as it moves down past the touch slop, before a child claims it, unless the child
     * under the touch-down can still scroll up.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && !childCanScrollUp();
    }

    private boolean childCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (downY >= child.getTop() && downY < child.getBottom()) {
                return child.canScrollVertically(-1);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled(event)) {
            refreshManual();
        }
        return true;
    }

    /** Starts a refresh as a pull does, unless one is running. */
    public void refreshManual() {
        mainHandler.post(() -> {
            if (!refreshing) {
                refreshing = true;
                header.setText(R.string.refreshing);
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    public void updateProgressState(int percent) {
        mainHandler.post(() -> header.setText(getContext().getString(R.string.refresh_progress, percent)));
    }

    public void finishRefreshing() {
        finish(R.string.refresh_done);
    }

    public void finishRefreshingWithError() {
        finish(R.string.refresh_failed);
    }

    private void finish(int text) {
        mainHandler.post(() -> {
            refreshing = false;
            header.setText(text);
        });
    }
}
