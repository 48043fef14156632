package com.f2e.base.framework.lenoveUI.main;


import rx.functions.Func1;

/**
 * Func1 that holds only the outer object. Each Boolean it receives is mapped through
 * setTWhours.
 */
final class MainActivity$3$$Lambda$31 implements Func1 {
    private final MainActivity$3 outer;

    private MainActivity$3$$Lambda$31(MainActivity$3 mainActivity$3) {
        this.outer = mainActivity$3;
    }

    private static Func1 create(MainActivity$3 mainActivity$3) {
        return new MainActivity$3$$Lambda$31(mainActivity$3);
    }

    public static Func1 lambdaFactory$(MainActivity$3 mainActivity$3) {
        return new MainActivity$3$$Lambda$31(mainActivity$3);
    }

    @Override
    public Object call(Object obj) {
        // An item that is not a Boolean fails this cast with ClassCastException.
        return this.outer.setTWhours((Boolean) obj);
    }
}
