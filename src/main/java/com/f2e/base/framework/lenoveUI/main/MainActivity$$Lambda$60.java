/*
 * Turns a view click into MainActivity.openLocationSettings, handing over both the clicked view
 * and the AlertDialog fixed at construction.
 */
package com.f2e.base.framework.lenoveUI.main;

import android.app.AlertDialog;
import android.view.View;


final class MainActivity$$Lambda$60 implements View.OnClickListener {
    private final MainActivity activity;
    private final AlertDialog dialog;

    private MainActivity$$Lambda$60(MainActivity mainActivity, AlertDialog alertDialog) {
        this.activity = mainActivity;
        this.dialog = alertDialog;
    }

    private static View.OnClickListener create(MainActivity mainActivity, AlertDialog alertDialog) {
        return new MainActivity$$Lambda$60(mainActivity, alertDialog);
    }

    /**
     * Returns a fresh instance on every call, with nothing cached, because each listener is tied
     * to one activity and one dialog.
     */
    public static View.OnClickListener lambdaFactory$(MainActivity mainActivity, AlertDialog alertDialog) {
        return new MainActivity$$Lambda$60(mainActivity, alertDialog);
    }

    @Override
    public void onClick(View view) {
        this.activity.openLocationSettings(this.dialog, view);
    }
}
