/*
 * Maps each Boolean flag from a stream to the value MainActivity.uploadLocalDataStep returns for
 * the User bound at construction. The upload therefore runs as a chained step after whatever
 * produced the flag.
 */
package com.f2e.base.framework.lenoveUI.main;

import com.f2e.base.framework.models.database.entity.User;


import rx.functions.Func1;

final class MainActivity$$Lambda$66 implements Func1 {
    private final MainActivity activity;
    private final User user;

    private MainActivity$$Lambda$66(MainActivity mainActivity, User user) {
        this.activity = mainActivity;
        this.user = user;
    }

    private static Func1 create(MainActivity mainActivity, User user) {
        return new MainActivity$$Lambda$66(mainActivity, user);
    }

    public static Func1 lambdaFactory$(MainActivity mainActivity, User user) {
        return new MainActivity$$Lambda$66(mainActivity, user);
    }

    @Override
    public Object call(Object obj) {
        // A non-null item that is not a Boolean throws ClassCastException at the cast instead of
        // reaching uploadLocalDataStep.
        return this.activity.uploadLocalDataStep(this.user, (Boolean) obj);
    }
}
