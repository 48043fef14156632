/*
 * Maps each Boolean coming from a stream to whatever MainActivity.uploadLocalDataStep returns for
 * the User captured at construction. This lets the upload step be chained after a step that emits
 * a Boolean.
 */
package com.f2e.base.framework.lenoveUI.main;

import com.f2e.base.framework.models.database.entity.User;


import rx.functions.Func1;

final class MainActivity$$Lambda$62 implements Func1 {
    private final MainActivity activity;
    private final User user;

    private MainActivity$$Lambda$62(MainActivity mainActivity, User user) {
        this.activity = mainActivity;
        this.user = user;
    }

    private static Func1 create(MainActivity mainActivity, User user) {
        return new MainActivity$$Lambda$62(mainActivity, user);
    }

    public static Func1 lambdaFactory$(MainActivity mainActivity, User user) {
        return new MainActivity$$Lambda$62(mainActivity, user);
    }

    @Override
    public Object call(Object obj) {
        // The item must be a Boolean or null; any other type throws ClassCastException at the
        // cast, and the activity is never called.
        return this.activity.uploadLocalDataStep(this.user, (Boolean) obj);
    }
}
