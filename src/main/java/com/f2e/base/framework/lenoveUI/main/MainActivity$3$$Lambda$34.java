package com.f2e.base.framework.lenoveUI.main;

import com.f2e.base.framework.models.database.entity.User;


import rx.functions.Func1;

/**
 * Func1 that binds one User to the outer object. Each item is passed uncast, together with that
 * User, to uploadLocalData.
 */
final class MainActivity$3$$Lambda$34 implements Func1 {
    private final MainActivity$3 outer;
    private final User user;

    private MainActivity$3$$Lambda$34(MainActivity$3 mainActivity$3, User user) {
        this.outer = mainActivity$3;
        this.user = user;
    }

    private static Func1 create(MainActivity$3 mainActivity$3, User user) {
        return new MainActivity$3$$Lambda$34(mainActivity$3, user);
    }

    public static Func1 lambdaFactory$(MainActivity$3 mainActivity$3, User user) {
        return new MainActivity$3$$Lambda$34(mainActivity$3, user);
    }

    @Override
    public Object call(Object obj) {
        // With no cast here, items of any type, and null, reach the outer method.
        return this.outer.uploadLocalData(this.user, obj);
    }
}
