/*
 * Stateless Func1 that maps each Boolean through the outer class's static asObservable method and
 * returns its result.
 */
package com.f2e.base.framework.lenoveUI.main;


import rx.functions.Func1;

final class MainActivity$3$$Lambda$38 implements Func1 {
    /**
     * No per-call state exists, so this shared instance is returned every time.
     */
    private static final MainActivity$3$$Lambda$38 instance = new MainActivity$3$$Lambda$38();

    private MainActivity$3$$Lambda$38() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return MainActivity$3.asObservable((Boolean) obj);
    }
}
