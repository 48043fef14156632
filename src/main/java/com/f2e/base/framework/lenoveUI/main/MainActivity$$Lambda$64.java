package com.f2e.base.framework.lenoveUI.main;

import com.f2e.base.framework.models.database.entity.BtDev;
import com.f2e.base.framework.models.database.entity.GainEvent;


import rx.functions.Action1;

/**
 * Receives the Boolean result together with the captured device and event. Lambda$65 captures the
 * same device and event types but takes a Throwable instead.
 */
final class MainActivity$$Lambda$64 implements Action1 {
    private final MainActivity arg$1;
    private final BtDev arg$2;
    private final GainEvent arg$3;

    private MainActivity$$Lambda$64(MainActivity mainActivity, BtDev btDev, GainEvent gainEvent) {
        this.arg$1 = mainActivity;
        this.arg$2 = btDev;
        this.arg$3 = gainEvent;
    }

    private static Action1 get$Lambda(MainActivity mainActivity, BtDev btDev, GainEvent gainEvent) {
        return new MainActivity$$Lambda$64(mainActivity, btDev, gainEvent);
    }

    public static Action1 lambdaFactory$(MainActivity mainActivity, BtDev btDev, GainEvent gainEvent) {
        return new MainActivity$$Lambda$64(mainActivity, btDev, gainEvent);
    }

    @Override
    public void call(Object obj) {
        // The argument order is device, event, then the emitted flag.
        this.arg$1.logSyncResult(this.arg$2, this.arg$3, (Boolean) obj);
    }
}
