package com.f2e.base.framework.lenoveUI.main;


import rx.functions.Action1;

/**
 * Action1 that returns nothing. Each item is handed uncast to finishRefreshing on the held outer
 * object.
 */
final class MainActivity$3$$Lambda$19 implements Action1 {
    private final MainActivity$3 outer;

    private MainActivity$3$$Lambda$19(MainActivity$3 mainActivity$3) {
        this.outer = mainActivity$3;
    }

    private static Action1 create(MainActivity$3 mainActivity$3) {
        return new MainActivity$3$$Lambda$19(mainActivity$3);
    }

    public static Action1 lambdaFactory$(MainActivity$3 mainActivity$3) {
        return new MainActivity$3$$Lambda$19(mainActivity$3);
    }

    @Override
    public void call(Object obj) {
        // No cast is made here, so items of any type, and null, reach the outer method.
        this.outer.finishRefreshing(obj);
    }
}
