/*
 * Forwards each received Throwable to the outer class's static logUpgradeCheckError method,
 * keeping no state of its own.
 */
package com.f2e.base.framework.lenoveUI.main;


import rx.functions.Action1;

final class MainActivity$3$$Lambda$22 implements Action1 {
    /**
     * The class has no fields, so this one shared instance serves every caller.
     */
    private static final MainActivity$3$$Lambda$22 instance = new MainActivity$3$$Lambda$22();

    private MainActivity$3$$Lambda$22() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        MainActivity$3.logUpgradeCheckError((Throwable) obj);
    }
}
