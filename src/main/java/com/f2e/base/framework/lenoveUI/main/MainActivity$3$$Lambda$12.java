/*
 * Maps each Boolean to what MainActivity$3.downloadSetting returns for the captured User. The
 * settings download is then chained after a preceding Boolean-emitting step.
 */
package com.f2e.base.framework.lenoveUI.main;

import com.f2e.base.framework.models.database.entity.User;


import rx.functions.Func1;

final class MainActivity$3$$Lambda$12 implements Func1 {
    private final MainActivity$3 outer;
    private final User user;

    private MainActivity$3$$Lambda$12(MainActivity$3 receiver, User user) {
        this.outer = receiver;
        this.user = user;
    }

    private static Func1 create(MainActivity$3 receiver, User user) {
        return new MainActivity$3$$Lambda$12(receiver, user);
    }

    public static Func1 lambdaFactory$(MainActivity$3 receiver, User user) {
        return new MainActivity$3$$Lambda$12(receiver, user);
    }

    @Override
    public Object call(Object obj) {
        // The cast requires a Boolean or null item; other types throw ClassCastException.
        return this.outer.downloadSetting(this.user, (Boolean) obj);
    }
}
