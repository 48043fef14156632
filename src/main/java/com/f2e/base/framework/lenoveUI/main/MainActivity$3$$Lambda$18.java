package com.f2e.base.framework.lenoveUI.main;


import rx.functions.Func1;

/**
 * Func1 that holds only the outer object. It forwards each item to setBandUnit without any
 * cast, so every type reaches that method.
 */
final class MainActivity$3$$Lambda$18 implements Func1 {
    private final MainActivity$3 outer;

    private MainActivity$3$$Lambda$18(MainActivity$3 mainActivity$3) {
        this.outer = mainActivity$3;
    }

    private static Func1 create(MainActivity$3 mainActivity$3) {
        return new MainActivity$3$$Lambda$18(mainActivity$3);
    }

    public static Func1 lambdaFactory$(MainActivity$3 mainActivity$3) {
        return new MainActivity$3$$Lambda$18(mainActivity$3);
    }

    @Override
    public Object call(Object obj) {
        return this.outer.setBandUnit(obj);
    }
}
