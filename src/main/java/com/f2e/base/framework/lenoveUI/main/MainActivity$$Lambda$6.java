/*
 * Forwards each item of an RxJava stream to MainActivity.openHandsUp. The Void cast means only
 * null items are expected; any other non-null object fails with ClassCastException before the
 * activity is reached.
 */
package com.f2e.base.framework.lenoveUI.main;


import rx.functions.Action1;

final class MainActivity$$Lambda$6 implements Action1 {
    private final MainActivity activity;

    private MainActivity$$Lambda$6(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    private static Action1 create(MainActivity mainActivity) {
        return new MainActivity$$Lambda$6(mainActivity);
    }

    public static Action1 lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$6(mainActivity);
    }

    @Override
    public void call(Object obj) {
        this.activity.openHandsUp((Void) obj);
    }
}
