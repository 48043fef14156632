/*
 * Lets showTodaySteps on one outer object be subscribed as an rx Action1 that consumes Boolean
 * items and returns nothing.
 */
package com.f2e.base.framework.lenoveUI.main;


import rx.functions.Action1;

/**
 * Action1 that holds only the outer object and passes each Boolean to showTodaySteps.
 */
final class MainActivity$3$$Lambda$23 implements Action1 {
    private final MainActivity$3 outer;

    private MainActivity$3$$Lambda$23(MainActivity$3 mainActivity$3) {
        this.outer = mainActivity$3;
    }

    private static Action1 create(MainActivity$3 mainActivity$3) {
        return new MainActivity$3$$Lambda$23(mainActivity$3);
    }

    /**
     * Builds a fresh wrapper on every call; nothing is cached, because each instance is tied to
     * its own outer object.
     */
    public static Action1 lambdaFactory$(MainActivity$3 mainActivity$3) {
        return new MainActivity$3$$Lambda$23(mainActivity$3);
    }

    @Override
    public void call(Object obj) {
        // A non-Boolean item throws ClassCastException here before showTodaySteps runs, while null
        // is passed through as is.
        this.outer.showTodaySteps((Boolean) obj);
    }
}
