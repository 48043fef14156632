/*
 * Maps each AdapterViewItemClickEvent through the static MainActivity.clickedItem.
 */
package com.f2e.base.framework.lenoveUI.main;

import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;


import rx.functions.Func1;

final class MainActivity$$Lambda$9 implements Func1 {
    /**
     * No state is captured, so a single shared instance serves every caller, and lambdaFactory$
     * never allocates.
     */
    private static final MainActivity$$Lambda$9 instance = new MainActivity$$Lambda$9();

    private MainActivity$$Lambda$9() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return MainActivity.clickedItem((AdapterViewItemClickEvent) obj);
    }
}
