/*
 * Calls beepAndVibrate on the owning MainActivity$1 for each Long tick it receives. MainActivity$1
 * subscribes it to a timed interval, so the alert repeats once per tick.
 */
package com.f2e.base.framework.lenoveUI.main;


import rx.functions.Action1;

final class MainActivity$1$$Lambda$1 implements Action1 {
    private final MainActivity$1 outer;

    private MainActivity$1$$Lambda$1(MainActivity$1 receiver) {
        this.outer = receiver;
    }

    private static Action1 create(MainActivity$1 receiver) {
        return new MainActivity$1$$Lambda$1(receiver);
    }

    public static Action1 lambdaFactory$(MainActivity$1 receiver) {
        return new MainActivity$1$$Lambda$1(receiver);
    }

    @Override
    public void call(Object obj) {
        this.outer.beepAndVibrate((Long) obj);
    }
}
