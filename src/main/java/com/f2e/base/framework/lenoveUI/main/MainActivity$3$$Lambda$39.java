/*
 * Stateless Action1 passing each Boolean to the outer class's static logConnected method, with no
 * result.
 */
package com.f2e.base.framework.lenoveUI.main;


import rx.functions.Action1;

final class MainActivity$3$$Lambda$39 implements Action1 {
    private static final MainActivity$3$$Lambda$39 instance = new MainActivity$3$$Lambda$39();

    private MainActivity$3$$Lambda$39() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // The cast throws ClassCastException for items that are not Boolean.
        MainActivity$3.logConnected((Boolean) obj);
    }
}
