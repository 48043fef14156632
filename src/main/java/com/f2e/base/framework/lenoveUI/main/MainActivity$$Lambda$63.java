/*
 * Maps each Boolean in a stream to the result of MainActivity.syncDeviceDataStep for the BtDev
 * fixed when this function was built. This lets the sync step follow another step that emits a
 * Boolean.
 */
package com.f2e.base.framework.lenoveUI.main;

import com.f2e.base.framework.models.database.entity.BtDev;


import rx.functions.Func1;

final class MainActivity$$Lambda$63 implements Func1 {
    private final MainActivity activity;
    private final BtDev btDev;

    private MainActivity$$Lambda$63(MainActivity mainActivity, BtDev btDev) {
        this.activity = mainActivity;
        this.btDev = btDev;
    }

    private static Func1 create(MainActivity mainActivity, BtDev btDev) {
        return new MainActivity$$Lambda$63(mainActivity, btDev);
    }

    public static Func1 lambdaFactory$(MainActivity mainActivity, BtDev btDev) {
        return new MainActivity$$Lambda$63(mainActivity, btDev);
    }

    @Override
    public Object call(Object obj) {
        // Any non-Boolean, non-null item fails at the cast with ClassCastException before
        // syncDeviceDataStep runs.
        return this.activity.syncDeviceDataStep(this.btDev, (Boolean) obj);
    }
}
