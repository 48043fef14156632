/*
 * Sends each error item to finishRefreshingWithError on one outer object, in the shape of an rx
 * Action1 that returns nothing.
 */
package com.f2e.base.framework.lenoveUI.main;


import rx.functions.Action1;

/**
 * Action1 that receives Throwables and hands them to finishRefreshingWithError on the held outer
 * object.
 */
final class MainActivity$3$$Lambda$30 implements Action1 {
    /**
     * Fixed at construction; all later calls use this same outer object.
     */
    private final MainActivity$3 outer;

    private MainActivity$3$$Lambda$30(MainActivity$3 mainActivity$3) {
        this.outer = mainActivity$3;
    }

    private static Action1 create(MainActivity$3 mainActivity$3) {
        return new MainActivity$3$$Lambda$30(mainActivity$3);
    }

    public static Action1 lambdaFactory$(MainActivity$3 mainActivity$3) {
        return new MainActivity$3$$Lambda$30(mainActivity$3);
    }

    @Override
    public void call(Object obj) {
        // An item that is not a Throwable throws ClassCastException at this cast; a null item is
        // forwarded without error.
        this.outer.finishRefreshingWithError((Throwable) obj);
    }
}
