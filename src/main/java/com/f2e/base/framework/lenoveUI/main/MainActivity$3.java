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
    final MainActivity this$0;

    MainActivity$3(MainActivity this$0) {
        this.this$0 = this$0;
    }

    final Observable<Boolean> _lambda$run$0(BtDev dev, Boolean next) {
        return this$0.syncDeviceInfo(dev);
    }

    final Observable<Boolean> _lambda$run$1(BtDev dev, Boolean next) {
        return this$0.syncDeviceData(dev);
    }

    final void _lambda$run$2(Boolean next) {
        this$0.refreshableView.finishRefreshing();
    }

    final void _lambda$run$3(Throwable error) {
        this$0.refreshableView.finishRefreshingWithError();
    }

    final void _lambda$run$9(BtDev dev, Boolean next) {
        if (this$0.bleServer != null && this$0.bleServer.isConnected()) {
            this$0.showUpgradeDialog(dev);
        }
    }

    final Observable<Boolean> _lambda$run$10(User user, Boolean next) {
        return this$0.downloadHistroyData(user);
    }

    final Observable<String> _lambda$run$12(User user, Boolean next) {
        return NetWorkApi1.downloadSetting(this$0, new Common(user.getId())).doOnNext(s -> this$0.parseSetJson(s));
    }

    final void _lambda$run$13(String settings) {
        this$0.refreshableView.updateProgressState(100);
    }

    final Observable<Boolean> _lambda$run$14(BtDev dev, String settings) {
        return this$0.connectToDevice(dev);
    }

    final Observable<Boolean> _lambda$run$15(BtDev dev, Boolean next) {
        return this$0.connectSyncDeviceInfo(dev);
    }

    final Observable<Boolean> _lambda$run$16(BtDev dev, Boolean next) {
        return this$0.syncDeviceData(dev);
    }

    final Observable<Boolean> _lambda$run$17(Boolean next) {
        return this$0.bleServer.setTWhours(LocaleUtil.isTWhours(this$0));
    }

    final Observable<Boolean> _lambda$run$18(Object next) {
        return this$0.bleServer.setBandUnit(UnitUtil.unit_length_Metric ? FBBleApi1.BAND_UNITS_KILO : FBBleApi1.BAND_UNITS_MILE);
    }

    final void _lambda$run$19(Object next) {
        this$0.refreshableView.finishRefreshing();
    }

    final void _lambda$run$20() {
        this$0.refreshableView.finishRefreshing();
    }

    final void _lambda$run$21(Throwable error) {
        this$0.refreshableView.finishRefreshingWithError();
    }

    static void _lambda$run$22(Throwable error) {
        Log.i("showUpgradeDialog", "doOnError: " + error.getMessage());
    }

    final void _lambda$run$23(Boolean next) {
        this$0.sportFragment.update(this$0, DBSportApi.getStepOfDay(this$0, new Date()));
    }

    final Observable<Boolean> _lambda$run$24(BtDev dev, Boolean next) {
        return this$0.connectToDevice(dev);
    }

    final Observable<Boolean> _lambda$run$25(BtDev dev, Boolean next) {
        return this$0.connectSyncDeviceInfo(dev);
    }

    final Observable<Boolean> _lambda$run$26(BtDev dev, Boolean next) {
        return this$0.syncDeviceData(dev);
    }

    final void _lambda$run$27(Boolean next) {
        this$0.refreshableView.updateProgressState(100);
    }

    final void _lambda$run$28(Boolean next) {
        this$0.refreshableView.finishRefreshing();
    }

    final void _lambda$run$29() {
        this$0.refreshableView.finishRefreshing();
    }

    final void _lambda$run$30(Throwable error) {
        this$0.refreshableView.finishRefreshingWithError();
    }

    final Observable<Boolean> _lambda$run$31(Boolean next) {
        return this$0.bleServer.setTWhours(LocaleUtil.isTWhours(this$0));
    }

    final Observable<Boolean> _lambda$run$32(Object next) {
        return this$0.bleServer.setBandUnit(UnitUtil.unit_length_Metric ? FBBleApi1.BAND_UNITS_KILO : FBBleApi1.BAND_UNITS_MILE);
    }

    static void _lambda$run$33(Throwable error) {
        LogUtil.i("xxxx yy" + error.getMessage());
    }

    final Observable<Boolean> _lambda$run$34(User user, Object next) {
        return this$0.uploadLocalData(user);
    }

    static void _lambda$run$35(Throwable error) {
        LogUtil.i("xxxx1:" + error.getMessage());
    }

    final Boolean _lambda$run$36(Boolean next) {
        return BleManager.instance(this$0).isConnected();
    }

    static void _lambda$run$37(Boolean connected) {
        LogUtil.i("xxxx3: onErrorResumeNext : " + connected);
    }

    static Observable<Boolean> _lambda$run$38(Boolean connected) {
        return connected ? Observable.just(true) : Observable.just(false);
    }

    static void _lambda$run$39(Boolean connected) {
        LogUtil.i("xxxx4: " + connected);
    }
}
