package com.f2e.base.framework.lenoveUI.main;

import com.f2e.base.framework.models.database.entity.BtDev;


import rx.functions.Func1;

/**
 * Func1 that binds one BtDev to the outer object and passes it, together with each Boolean it
 * receives, to connectToDevice.
 */
final class MainActivity$3$$Lambda$24 implements Func1 {
    private final MainActivity$3 outer;
    private final BtDev btDev;

    private MainActivity$3$$Lambda$24(MainActivity$3 mainActivity$3, BtDev btDev) {
        this.outer = mainActivity$3;
        this.btDev = btDev;
    }

    private static Func1 create(MainActivity$3 mainActivity$3, BtDev btDev) {
        return new MainActivity$3$$Lambda$24(mainActivity$3, btDev);
    }

    public static Func1 lambdaFactory$(MainActivity$3 mainActivity$3, BtDev btDev) {
        return new MainActivity$3$$Lambda$24(mainActivity$3, btDev);
    }

    @Override
    public Object call(Object obj) {
        // An item that is not a Boolean throws ClassCastException here. A null item passes the
        // cast unchanged.
        return this.outer.connectToDevice(this.btDev, (Boolean) obj);
    }
}
