/*
 * Reports a sync failure by passing the Throwable to MainActivity.logSyncError, along with the
 * BtDev and GainEvent bound at construction. Each instance therefore logs errors against one fixed
 * device and event.
 */
package com.f2e.base.framework.lenoveUI.main;

import com.f2e.base.framework.models.database.entity.BtDev;
import com.f2e.base.framework.models.database.entity.GainEvent;


import rx.functions.Action1;

final class MainActivity$$Lambda$69 implements Action1 {
    private final MainActivity activity;
    private final BtDev btDev;
    private final GainEvent gainEvent;

    private MainActivity$$Lambda$69(MainActivity mainActivity, BtDev btDev, GainEvent gainEvent) {
        this.activity = mainActivity;
        this.btDev = btDev;
        this.gainEvent = gainEvent;
    }

    private static Action1 create(MainActivity mainActivity, BtDev btDev, GainEvent gainEvent) {
        return new MainActivity$$Lambda$69(mainActivity, btDev, gainEvent);
    }

    public static Action1 lambdaFactory$(MainActivity mainActivity, BtDev btDev, GainEvent gainEvent) {
        return new MainActivity$$Lambda$69(mainActivity, btDev, gainEvent);
    }

    @Override
    public void call(Object obj) {
        // The Throwable cast means this action belongs in the error slot of a subscription, not in
        // the slot for normal items.
        this.activity.logSyncError(this.btDev, this.gainEvent, (Throwable) obj);
    }
}
