/*
 * Turns a view click into a call to MainActivity.dismissGpsDialog, passing the clicked view
 * together with the AlertDialog captured when the listener was built.
 */
package com.f2e.base.framework.lenoveUI.main;

import android.app.AlertDialog;
import android.view.View;


final class MainActivity$$Lambda$59 implements View.OnClickListener {
    private final AlertDialog dialog;

    private MainActivity$$Lambda$59(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    private static View.OnClickListener create(AlertDialog alertDialog) {
        return new MainActivity$$Lambda$59(alertDialog);
    }

    /**
     * Builds a new listener on each call, so every dialog gets its own instance bound to that
     * dialog.
     */
    public static View.OnClickListener lambdaFactory$(AlertDialog alertDialog) {
        return new MainActivity$$Lambda$59(alertDialog);
    }

    @Override
    public void onClick(View view) {
        MainActivity.dismissGpsDialog(this.dialog, view);
    }
}
