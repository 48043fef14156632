/*
 * Maps each String in a stream to what MainActivity$3.connectToDevice returns for the BtDev
 * captured at construction. The string from the previous step is thus combined with a fixed
 * device.
 */
package com.f2e.base.framework.lenoveUI.main;

import com.f2e.base.framework.models.database.entity.BtDev;


import rx.functions.Func1;

final class MainActivity$3$$Lambda$14 implements Func1 {
    private final MainActivity$3 outer;
    private final BtDev btDev;

    private MainActivity$3$$Lambda$14(MainActivity$3 receiver, BtDev btDev) {
        this.outer = receiver;
        this.btDev = btDev;
    }

    private static Func1 create(MainActivity$3 receiver, BtDev btDev) {
        return new MainActivity$3$$Lambda$14(receiver, btDev);
    }

    public static Func1 lambdaFactory$(MainActivity$3 receiver, BtDev btDev) {
        return new MainActivity$3$$Lambda$14(receiver, btDev);
    }

    @Override
    public Object call(Object obj) {
        // The item must be a String or null; any other type throws ClassCastException before
        // connectToDevice runs.
        return this.outer.connectToDevice(this.btDev, (String) obj);
    }
}
