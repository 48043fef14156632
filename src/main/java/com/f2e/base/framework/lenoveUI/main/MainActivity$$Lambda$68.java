/*
 * Records each Boolean sync outcome through MainActivity.logSyncResult, pairing it with the BtDev
 * and GainEvent supplied when the action was created. Each instance logs results for exactly one
 * device and event combination.
 */
package com.f2e.base.framework.lenoveUI.main;

import com.f2e.base.framework.models.database.entity.BtDev;
import com.f2e.base.framework.models.database.entity.GainEvent;


import rx.functions.Action1;

final class MainActivity$$Lambda$68 implements Action1 {
    private final MainActivity activity;
    private final BtDev btDev;
    private final GainEvent gainEvent;

    private MainActivity$$Lambda$68(MainActivity mainActivity, BtDev btDev, GainEvent gainEvent) {
        this.activity = mainActivity;
        this.btDev = btDev;
        this.gainEvent = gainEvent;
    }

    private static Action1 create(MainActivity mainActivity, BtDev btDev, GainEvent gainEvent) {
        return new MainActivity$$Lambda$68(mainActivity, btDev, gainEvent);
    }

    public static Action1 lambdaFactory$(MainActivity mainActivity, BtDev btDev, GainEvent gainEvent) {
        return new MainActivity$$Lambda$68(mainActivity, btDev, gainEvent);
    }

    @Override
    public void call(Object obj) {
        // The incoming item is cast to Boolean, so only Boolean or null values can reach
        // logSyncResult; other types throw ClassCastException.
        this.activity.logSyncResult(this.btDev, this.gainEvent, (Boolean) obj);
    }
}
