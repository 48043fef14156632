/*
 * Maps each Boolean in a stream to whatever MainActivity$3.syncDeviceInfo returns for the BtDev
 * captured at construction. This puts the device-info sync as a step after something that emits a
 * Boolean.
 */
package com.f2e.base.framework.lenoveUI.main;

import com.f2e.base.framework.models.database.entity.BtDev;


import rx.functions.Func1;

final class MainActivity$3$$Lambda$1 implements Func1 {
    private final MainActivity$3 outer;
    private final BtDev btDev;

    private MainActivity$3$$Lambda$1(MainActivity$3 receiver, BtDev btDev) {
        this.outer = receiver;
        this.btDev = btDev;
    }

    private static Func1 create(MainActivity$3 receiver, BtDev btDev) {
        return new MainActivity$3$$Lambda$1(receiver, btDev);
    }

    public static Func1 lambdaFactory$(MainActivity$3 receiver, BtDev btDev) {
        return new MainActivity$3$$Lambda$1(receiver, btDev);
    }

    @Override
    public Object call(Object obj) {
        // The cast accepts only a Boolean or null item; other types throw ClassCastException
        // before syncDeviceInfo runs.
        return this.outer.syncDeviceInfo(this.btDev, (Boolean) obj);
    }
}
