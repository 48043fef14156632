/*
 * Each method takes the value of the step before it as next, and most of them ignore it. Each then
 * calls into the MainActivity it was built with, so the steps can be joined by concatMap, doOnNext
 * or subscribe. The steps either return the screen's own observables, change its widgets, or only
 * log, and the static ones need no screen. All of them read the screen's fields bleServer,
 * refreshableView and sportFragment, so they may run only after the screen's onCreate has set
 * those fields.
 */
package com.f2e.base.framework.lenoveUI.main;

import android.util.Log;

import com.f2e.base.framework.bluetooth.BleManager;
import com.f2e.base.framework.lenoveUI.setting.UnitUtil;
import com.f2e.base.framework.models.bluetooth.FBBleApi1;
import com.f2e.base.framework.models.database.entity.BtDev;
import com.f2e.base.framework.models.database.entity.User;
import com.f2e.base.framework.models.newwork.NetWorkApi1;
import com.f2e.base.framework.models.newwork.request.Common;
import com.f2e.base.framework.servers.DBSportApi;
import com.f2e.base.framework.utils.LocaleUtil;

import dolphin.tools.util.LogUtil;

import java.util.Date;

import rx.Observable;

/**
 * The pull-to-refresh steps that the MainActivity$3$$Lambda classes call. RefreshTask is the task the
 * screen runs and makes these same calls; each method here is the one call it makes at that step.
 */
class MainActivity$3 {
    /**
     * Every step reads this screen's fields rather than holding copies, so each step sees the
     * values the screen has at that moment.
     */
    final MainActivity activity;

    MainActivity$3(MainActivity activity) {
        this.activity = activity;
    }

    final Observable<Boolean> syncDeviceInfo(BtDev dev, Boolean next) {
        return activity.syncDeviceInfo(dev);
    }

    final Observable<Boolean> syncDeviceData(BtDev dev, Boolean next) {
        return activity.syncDeviceData(dev);
    }

    /**
     * Two overloads exist: this one takes an emitted value and the one below takes no argument, as
     * for onCompleted.
     */
    final void finishRefreshing(Object next) {
        activity.refreshableView.finishRefreshing();
    }

    final void finishRefreshing() {
        activity.refreshableView.finishRefreshing();
    }

    final void finishRefreshingWithError(Throwable error) {
        activity.refreshableView.finishRefreshingWithError();
    }

    final void showUpgradeDialogIfConnected(BtDev dev, Boolean next) {
        // The upgrade dialog appears only while the band link is up; a null bleServer just skips
        // it.
        if (activity.bleServer != null && activity.bleServer.isConnected()) {
            activity.showUpgradeDialog(dev);
        }
    }

    final Observable<Boolean> downloadHistroyData(User user, Boolean next) {
        return activity.downloadHistroyData(user);
    }

    final Observable<String> downloadSetting(User user, Boolean next) {
        // Each settings JSON string is parsed and stored before it is passed on unchanged.
        return NetWorkApi1.downloadSetting(activity, new Common(user.getId())).doOnNext(s -> activity.parseSetJson(s));
    }

    final void completeProgress(Object next) {
        // 100 marks the refresh progress as full.
        activity.refreshableView.updateProgressState(100);
    }

    final Observable<Boolean> connectToDevice(BtDev dev, Object next) {
        return activity.connectToDevice(dev);
    }

    final Observable<Boolean> connectSyncDeviceInfo(BtDev dev, Boolean next) {
        return activity.connectSyncDeviceInfo(dev);
    }

    final Observable<Boolean> setTWhours(Boolean next) {
        // The band is told whether to use the 24-hour clock, following the phone's setting.
        return activity.bleServer.setTWhours(LocaleUtil.isTWhours(activity));
    }

    final Observable<Boolean> setBandUnit(Object next) {
        // The current metric flag picks kilometres, otherwise miles.
        return activity.bleServer.setBandUnit(UnitUtil.unit_length_Metric ? FBBleApi1.BAND_UNITS_KILO : FBBleApi1.BAND_UNITS_MILE);
    }

    static void logUpgradeCheckError(Throwable error) {
        Log.i("showUpgradeDialog", "doOnError: " + error.getMessage());
    }

    final void showTodaySteps(Boolean next) {
        activity.sportFragment.update(activity, DBSportApi.getStepOfDay(activity, new Date()));
    }

    static void logFirstLoginError(Throwable error) {
        LogUtil.i("xxxx yy" + error.getMessage());
    }

    final Observable<Boolean> uploadLocalData(User user, Object next) {
        return activity.uploadLocalData(user);
    }

    static void logBandSettingsError(Throwable error) {
        LogUtil.i("xxxx1:" + error.getMessage());
    }

    final Boolean isBandConnected(Boolean next) {
        // The live link state is read and next is ignored; instance() with the screen returns the
        // manager of the application context.
        return BleManager.instance(activity).isConnected();
    }

    static void logConnectedAfterResume(Boolean connected) {
        LogUtil.i("xxxx3: onErrorResumeNext : " + connected);
    }

    static Observable<Boolean> asObservable(Boolean connected) {
        // Wraps the flag in a one-item observable, true or false as given.
        return connected ? Observable.just(true) : Observable.just(false);
    }

    static void logConnected(Boolean connected) {
        LogUtil.i("xxxx4: " + connected);
    }
}
