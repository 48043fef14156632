/*
 * Maps each Boolean in a stream to what MainActivity.syncDeviceDataStep returns for the captured
 * BtDev. The device sync then becomes the next link after a step that reports success as a
 * Boolean.
 */
package com.f2e.base.framework.lenoveUI.main;

import com.f2e.base.framework.models.database.entity.BtDev;


import rx.functions.Func1;

final class MainActivity$$Lambda$67 implements Func1 {
    private final MainActivity activity;
    private final BtDev btDev;

    private MainActivity$$Lambda$67(MainActivity mainActivity, BtDev btDev) {
        this.activity = mainActivity;
        this.btDev = btDev;
    }

    private static Func1 create(MainActivity mainActivity, BtDev btDev) {
        return new MainActivity$$Lambda$67(mainActivity, btDev);
    }

    public static Func1 lambdaFactory$(MainActivity mainActivity, BtDev btDev) {
        return new MainActivity$$Lambda$67(mainActivity, btDev);
    }

    @Override
    public Object call(Object obj) {
        // The cast requires a Boolean or null item; anything else throws ClassCastException before
        // the activity is called.
        return this.activity.syncDeviceDataStep(this.btDev, (Boolean) obj);
    }
}
