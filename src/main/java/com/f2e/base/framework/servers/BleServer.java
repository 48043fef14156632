package com.f2e.base.framework.servers;

import android.content.Context;

import com.f2e.base.framework.bluetooth.BleManager;
import com.f2e.base.framework.models.bluetooth.FBBleApi1;

import rx.Observable;

/**
 * The band's settings as the screens use them. While the band is not connected a setting answers false; so does
 * the raise-to-wake setting when its order fails, since its screen has no error handler.
 */
public class BleServer {

    private final BleManager manager;

    private BleServer(BleManager manager) {
        this.manager = manager;
    }

    public static BleServer getBleInstance(Context context) {
        return new BleServer(BleManager.instance(context));
    }

    public boolean isConnected() {
        return manager.isConnected();
    }

    public Observable<Boolean> connect(String mac) {
        return manager.connect(mac);
    }

    public Observable<Boolean> saveHandup(String handup) {
        return whenConnected(FBBleApi1.setHandup(handup).onErrorReturn(error -> false));
    }

    public Observable<Boolean> setTWhours(boolean twentyFour) {
        return whenConnected(FBBleApi1.setTWhour(twentyFour ? 1 : 0).map(o -> true));
    }

    public Observable<Boolean> setBandUnit(int unit) {
        return whenConnected(FBBleApi1.setBandUnit(unit).map(o -> true));
    }

    private Observable<Boolean> whenConnected(Observable<Boolean> order) {
        return Observable.defer(() -> manager.isConnected() ? order : Observable.just(false));
    }
}
