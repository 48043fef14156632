/*
 * Runs one pull-to-refresh pass for the main screen and picks one of five branches: Bluetooth off,
 * band already connected, first login, stored main device, or nothing to refresh. Every branch
 * ends the refresh view normally or with an error. The RxJava chains run in a fixed order: connect
 * if needed, sync device info and data, send the 12/24-hour setting and distance unit to the band,
 * then upload local data. The connected and stored-device branches then check for firmware and
 * offer the upgrade dialog on the main thread. All shared state lives on the MainActivity passed
 * in.
 */
package com.f2e.base.framework.lenoveUI.main;

import android.util.Log;

import com.f2e.base.framework.bluetooth.BleManager;
import com.f2e.base.framework.constant.SubscriberErrorCatch;
import com.f2e.base.framework.lenoveUI.setting.UnitUtil;
import com.f2e.base.framework.models.bluetooth.FBBleApi1;
import com.f2e.base.framework.models.database.entity.BtDev;
import com.f2e.base.framework.models.database.entity.User;
import com.f2e.base.framework.models.database.servers.LoginInfoServer;
import com.f2e.base.framework.models.newwork.NetWorkApi1;
import com.f2e.base.framework.models.newwork.request.Common;
import com.f2e.base.framework.servers.DBDeviceApi;
import com.f2e.base.framework.servers.DBSportApi;
import com.f2e.base.framework.servers.DBUserApi;
import com.f2e.base.framework.utils.LocaleUtil;
import com.litesuits.bluetooth.utils.BluetoothUtil;

import dolphin.tools.util.LogUtil;

import java.util.Date;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Holds only the activity; each step reads and writes the activity's fields rather than its own.
 */
class RefreshTask implements Runnable {

    final MainActivity activity;

    RefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // Stops any auto-connect in progress so that only this pass drives the device.
        if (activity.autoConnecting) {
            activity.autoConnectStop();
        }

        final User user = DBUserApi.getLoginUser(activity);

        // May be null; only the stored-device branch tests it before use.
        final BtDev dev = DBDeviceApi.getMainDevice(activity);

        // With the adapter off, it asks to enable Bluetooth and ends the refresh with an error at
        // once, so the user must pull again after Bluetooth is on.
        if (!activity.mBluetoothManager.getAdapter().isEnabled()) {
            LogUtil.i("OnRefresh 1");
            BluetoothUtil.enableBluetooth(activity, 1000);
            activity.refreshableView.finishRefreshingWithError();
        } else if (activity.bleServer != null && activity.bleServer.isConnected()) {
            LogUtil.i("OnRefresh 2");
            // The spinner closes right after data sync, before the time-format, unit and upload
            // steps. The first doOnError only sees failures from the two sync steps above it.
            Observable.just(true)
                    .concatMap(a -> {
                        return activity.syncDeviceInfo(dev);
                    })
                    .concatMap(a -> {
                        return activity.syncDeviceData(dev);
                    })
                    .doOnNext(a -> activity.refreshableView.finishRefreshing())
                    .doOnError(a -> activity.refreshableView.finishRefreshingWithError())
                    .concatMap(a -> activity.bleServer.setTWhours(LocaleUtil.isTWhours(activity)))
                    .concatMap(a -> activity.bleServer.setBandUnit(UnitUtil.unit_length_Metric ? FBBleApi1.BAND_UNITS_KILO : FBBleApi1.BAND_UNITS_MILE))
                    .concatMap(a -> {
                        return activity.uploadLocalData(user);
                    })
                    .doOnError(error -> {
                        Log.i("showUpgradeDialog", "doOnError: " + error.getMessage());
                    })
                    .onErrorResumeNext(Observable.just(true))
                    .filter(a -> DBDeviceApi.checkUpdate(activity, dev))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(a -> {
                        Log.i("showUpgradeDialog", "doOnNext: ");
                        // Checks the connection again, because the link may have dropped while the
                        // chain ran.
                        if (activity.bleServer != null && activity.bleServer.isConnected()) {
                            activity.showUpgradeDialog(dev);
                        }
                    })
                    .subscribe(new SubscriberErrorCatch());

        } else if (new LoginInfoServer(activity).isFirstLogin()) {
            LogUtil.i("OnRefresh 3");
            // First login fetches history and server settings before touching the band. The
            // progress bar jumps to 100 once settings are parsed. With no onErrorResumeNext here,
            // any failure goes to SubscriberErrorCatch and no upgrade check happens.
            Observable.just(true)
                    .concatMap(a -> {
                        return activity.downloadHistroyData(user);
                    })
                    .concatMap(a -> {
                        return NetWorkApi1.downloadSetting(activity, new Common(user.getId())).doOnNext(s -> {
                            activity.parseSetJson(s);
                        });
                    })
                    .doOnNext(a -> activity.refreshableView.updateProgressState(100))
                    .concatMap(a -> {
                        return activity.connectToDevice(dev);
                    })
                    .concatMap(a -> {
                        return activity.connectSyncDeviceInfo(dev);
                    })
                    .concatMap(a -> {
                        return activity.syncDeviceData(dev);
                    })
                    .concatMap(a -> activity.bleServer.setTWhours(LocaleUtil.isTWhours(activity)))
                    .concatMap(a -> activity.bleServer.setBandUnit(UnitUtil.unit_length_Metric ? FBBleApi1.BAND_UNITS_KILO : FBBleApi1.BAND_UNITS_MILE))
                    .doOnNext(a -> activity.refreshableView.finishRefreshing())
                    .doOnCompleted(() -> activity.refreshableView.finishRefreshing())
                    .doOnError(a -> activity.refreshableView.finishRefreshingWithError())
                    .doOnError(error -> LogUtil.i("xxxx yy" + error.getMessage()))
                    .subscribe(new SubscriberErrorCatch());
        } else if (dev != null) {
            LogUtil.i("OnRefresh 4");
            // Resets the progress bar, which the doOnNext after sync later sets to 100.
            activity.refreshableView.updateProgressState(0);
            Observable.just(true)
                    .doOnNext(next -> {
                        // Shows today's step count from the local database before connecting, so
                        // the screen updates even if the band cannot be reached.
                        int todayStep = DBSportApi.getStepOfDay(activity, new Date());
                        activity.sportFragment.update(activity, todayStep);
                    })

                    .concatMap(o -> {
                        return activity.connectToDevice(dev);
                    })
                    .concatMap(s -> {
                        return activity.connectSyncDeviceInfo(dev);
                    })
                    .concatMap(v -> {
                        return activity.syncDeviceData(dev);
                    })
                    .doOnNext(v -> activity.refreshableView.updateProgressState(100))
                    .doOnNext(v -> activity.refreshableView.finishRefreshing())
                    .doOnCompleted(() -> activity.refreshableView.finishRefreshing())
                    .doOnError(error -> activity.refreshableView.finishRefreshingWithError())
                    .concatMap(o -> {
                        return activity.bleServer.setTWhours(LocaleUtil.isTWhours(activity));
                    })
                    .concatMap(o -> {
                        return activity.bleServer.setBandUnit(UnitUtil.unit_length_Metric ? FBBleApi1.BAND_UNITS_KILO : FBBleApi1.BAND_UNITS_MILE);
                    })
                    .doOnError(error -> LogUtil.i("xxxx1:" + error.getMessage()))
                    .concatMap(o -> {
                        return activity.uploadLocalData(user);
                    })
                    .doOnError(error -> LogUtil.i("xxxx2:" + error.getMessage()))
                    .onErrorResumeNext(Observable.just(true))
                    .map(a -> BleManager.instance(activity).isConnected())
                    .doOnNext(v -> LogUtil.i("xxxx3: onErrorResumeNext : " + v))
                    .concatMap(o -> {
                        // Re-emits the same boolean unchanged.
                        return o ? Observable.just(true) : Observable.just(false);
                    })
                    .doOnNext(v -> LogUtil.i("xxxx4: " + v))
                    .filter(v -> DBDeviceApi.checkUpdate(activity, dev))
                    .doOnNext(v -> LogUtil.i("xxxxxx5: " + v))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(o -> {
                        if (activity.bleServer != null && activity.bleServer.isConnected()) {
                            activity.showUpgradeDialog(dev);
                        }
                    })
                    .subscribe(new SubscriberErrorCatch());
        } else {
            // No Bluetooth link, not a first login and no stored device leaves nothing to sync, so
            // the refresh ends with an error.
            LogUtil.i("OnRefresh 5");
            activity.refreshableView.finishRefreshingWithError();
        }
    }
}
