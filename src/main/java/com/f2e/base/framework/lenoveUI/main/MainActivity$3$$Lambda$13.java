/*
 * Hands each String item of a stream to MainActivity$3.completeProgress, bound to the
 * MainActivity$3 given at construction.
 */
package com.f2e.base.framework.lenoveUI.main;


import rx.functions.Action1;

final class MainActivity$3$$Lambda$13 implements Action1 {
    private final MainActivity$3 outer;

    private MainActivity$3$$Lambda$13(MainActivity$3 receiver) {
        this.outer = receiver;
    }

    private static Action1 create(MainActivity$3 receiver) {
        return new MainActivity$3$$Lambda$13(receiver);
    }

    public static Action1 lambdaFactory$(MainActivity$3 receiver) {
        return new MainActivity$3$$Lambda$13(receiver);
    }

    @Override
    public void call(Object obj) {
        // A non-String, non-null item throws ClassCastException at this cast.
        this.outer.completeProgress((String) obj);
    }
}
