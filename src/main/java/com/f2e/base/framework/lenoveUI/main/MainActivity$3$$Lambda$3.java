/*
 * Adapts the Boolean form of finishRefreshing on a held outer object to the rx Action1 interface,
 * returning nothing.
 */
package com.f2e.base.framework.lenoveUI.main;


import rx.functions.Action1;

/**
 * Action1 for Booleans. Each one it receives runs finishRefreshing on the held outer object.
 */
final class MainActivity$3$$Lambda$3 implements Action1 {
    private final MainActivity$3 outer;

    private MainActivity$3$$Lambda$3(MainActivity$3 mainActivity$3) {
        this.outer = mainActivity$3;
    }

    private static Action1 create(MainActivity$3 mainActivity$3) {
        return new MainActivity$3$$Lambda$3(mainActivity$3);
    }

    /**
     * Each call creates a separate wrapper bound to its argument; nothing is reused between calls.
     */
    public static Action1 lambdaFactory$(MainActivity$3 mainActivity$3) {
        return new MainActivity$3$$Lambda$3(mainActivity$3);
    }

    @Override
    public void call(Object obj) {
        // This cast picks the Boolean overload of finishRefreshing; any other item type fails with
        // ClassCastException, while null passes through.
        this.outer.finishRefreshing((Boolean) obj);
    }
}
