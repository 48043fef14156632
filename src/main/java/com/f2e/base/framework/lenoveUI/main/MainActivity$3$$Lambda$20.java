package com.f2e.base.framework.lenoveUI.main;


import rx.functions.Action0;

/**
 * Action0 with no argument. Each call runs finishRefreshing once on the held outer object.
 */
final class MainActivity$3$$Lambda$20 implements Action0 {
    private final MainActivity$3 outer;

    private MainActivity$3$$Lambda$20(MainActivity$3 mainActivity$3) {
        this.outer = mainActivity$3;
    }

    private static Action0 create(MainActivity$3 mainActivity$3) {
        return new MainActivity$3$$Lambda$20(mainActivity$3);
    }

    public static Action0 lambdaFactory$(MainActivity$3 mainActivity$3) {
        return new MainActivity$3$$Lambda$20(mainActivity$3);
    }

    @Override
    public void call() {
        // Because this takes no input, it has no cast and no null case to handle.
        this.outer.finishRefreshing();
    }
}
