package com.f2e.base.framework.lenoveUI.main;

import com.f2e.base.framework.models.database.entity.BtDev;
import com.f2e.base.framework.models.database.entity.GainEvent;


import rx.functions.Action1;

/**
 * Receives a Throwable from the stream along with the captured device and event, so the handler
 * can see which device and event the failure belongs to.
 */
final class MainActivity$$Lambda$65 implements Action1 {
    private final MainActivity arg$1;
    private final BtDev arg$2;
    private final GainEvent arg$3;

    private MainActivity$$Lambda$65(MainActivity mainActivity, BtDev btDev, GainEvent gainEvent) {
        this.arg$1 = mainActivity;
        this.arg$2 = btDev;
        this.arg$3 = gainEvent;
    }

    private static Action1 get$Lambda(MainActivity mainActivity, BtDev btDev, GainEvent gainEvent) {
        return new MainActivity$$Lambda$65(mainActivity, btDev, gainEvent);
    }

    public static Action1 lambdaFactory$(MainActivity mainActivity, BtDev btDev, GainEvent gainEvent) {
        return new MainActivity$$Lambda$65(mainActivity, btDev, gainEvent);
    }

    @Override
    public void call(Object obj) {
        // A non-Throwable item would fail this cast with ClassCastException.
        this.arg$1.logSyncError(this.arg$2, this.arg$3, (Throwable) obj);
    }
}
