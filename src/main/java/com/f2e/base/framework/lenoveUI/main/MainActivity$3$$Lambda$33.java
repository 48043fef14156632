/*
 * Forwards each Throwable it receives to the outer class's static logFirstLoginError method, with
 * no state of its own.
 */
package com.f2e.base.framework.lenoveUI.main;


import rx.functions.Action1;

final class MainActivity$3$$Lambda$33 implements Action1 {
    /**
     * The class holds no fields, so a single shared instance is enough.
     */
    private static final MainActivity$3$$Lambda$33 instance = new MainActivity$3$$Lambda$33();

    private MainActivity$3$$Lambda$33() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        MainActivity$3.logFirstLoginError((Throwable) obj);
    }
}
