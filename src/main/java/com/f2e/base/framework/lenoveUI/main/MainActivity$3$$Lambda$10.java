/*
 * Passes each Boolean from a stream, together with the BtDev bound at construction, to
 * MainActivity$3.showUpgradeDialogIfConnected. As an Action1 it returns nothing, so it fits where
 * the stream's final value is consumed.
 */
package com.f2e.base.framework.lenoveUI.main;

import com.f2e.base.framework.models.database.entity.BtDev;


import rx.functions.Action1;

final class MainActivity$3$$Lambda$10 implements Action1 {
    private final MainActivity$3 outer;
    private final BtDev btDev;

    private MainActivity$3$$Lambda$10(MainActivity$3 receiver, BtDev btDev) {
        this.outer = receiver;
        this.btDev = btDev;
    }

    private static Action1 create(MainActivity$3 receiver, BtDev btDev) {
        return new MainActivity$3$$Lambda$10(receiver, btDev);
    }

    public static Action1 lambdaFactory$(MainActivity$3 receiver, BtDev btDev) {
        return new MainActivity$3$$Lambda$10(receiver, btDev);
    }

    @Override
    public void call(Object obj) {
        // The item is cast to Boolean, so a stream emitting any other non-null type throws
        // ClassCastException here.
        this.outer.showUpgradeDialogIfConnected(this.btDev, (Boolean) obj);
    }
}
