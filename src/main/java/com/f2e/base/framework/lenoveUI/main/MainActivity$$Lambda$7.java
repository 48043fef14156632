/*
 * Forwards each stream item to MainActivity.refreshManually. The Void cast accepts only null
 * items; any other object throws ClassCastException.
 */
package com.f2e.base.framework.lenoveUI.main;


import rx.functions.Action1;

final class MainActivity$$Lambda$7 implements Action1 {
    private final MainActivity activity;

    private MainActivity$$Lambda$7(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    private static Action1 create(MainActivity mainActivity) {
        return new MainActivity$$Lambda$7(mainActivity);
    }

    public static Action1 lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$7(mainActivity);
    }

    @Override
    public void call(Object obj) {
        this.activity.refreshManually((Void) obj);
    }
}
