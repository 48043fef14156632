/*
 * Connects RefreshableView's pull-to-refresh callback to MainActivity.runRefresh, so a pull on the
 * view starts the activity's refresh logic for the activity bound at construction.
 */
package com.f2e.base.framework.lenoveUI.main;

import com.f2e.base.framework.lenoveUI.main.widget.RefreshableView;


final class MainActivity$$Lambda$8 implements RefreshableView.PullToRefreshListener {
    private final MainActivity activity;

    private MainActivity$$Lambda$8(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    private static RefreshableView.PullToRefreshListener create(MainActivity mainActivity) {
        return new MainActivity$$Lambda$8(mainActivity);
    }

    public static RefreshableView.PullToRefreshListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$8(mainActivity);
    }

    @Override
    public void onRefresh() {
        // Each pull gesture reported through onRefresh triggers exactly one runRefresh call.
        this.activity.runRefresh();
    }
}
