/*
 * Wraps MainActivity.forgetBackPress as a Runnable, so any code that accepts a Runnable can run
 * the call later on whichever thread executes it.
 */
package com.f2e.base.framework.lenoveUI.main;


final class MainActivity$$Lambda$61 implements Runnable {
    private final MainActivity activity;

    private MainActivity$$Lambda$61(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    private static Runnable create(MainActivity mainActivity) {
        return new MainActivity$$Lambda$61(mainActivity);
    }

    public static Runnable lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$61(mainActivity);
    }

    @Override
    public void run() {
        this.activity.forgetBackPress();
    }
}
