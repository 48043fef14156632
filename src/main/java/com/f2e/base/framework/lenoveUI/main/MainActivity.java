/*
 * The main screen keeps the shared state that MainActivity$1 and MainActivity$3 read: bleServer,
 * refreshableView, sportFragment and autoConnecting. onCreate wires the clicks, the
 * pull-to-refresh listener and one receiver for the band's and the app's broadcasts. onDestroy
 * removes that receiver and stops the auto-connect loop. The sync methods return observables that
 * read from the band through FBBleApi1 or from the server through NetWorkApi1, store the results
 * in the database and refresh the views, so callers chain them step by step.
 */
package com.f2e.base.framework.lenoveUI.main;

import android.app.AlertDialog;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.f2e.base.framework.MyApplication;
import com.f2e.base.framework.R;
import com.f2e.base.framework.constant.SubscriberErrorCatch;
import com.f2e.base.framework.constant.SystemContant;
import com.f2e.base.framework.lenoveUI.Sport.runrecord.SportRecordActivity;
import com.f2e.base.framework.lenoveUI.Sport.runrecord.SportRecordNoHeartActivity;
import com.f2e.base.framework.lenoveUI.main.widget.RefreshableView;
import com.f2e.base.framework.lenoveUI.product521.hands_up.HandUpActivity;
import com.f2e.base.framework.lenoveUI.setting.UnitUtil;
import com.f2e.base.framework.models.bluetooth.FBBleApi1;
import com.f2e.base.framework.models.database.entity.BtDev;
import com.f2e.base.framework.models.database.entity.GainEvent;
import com.f2e.base.framework.models.database.entity.Other;
import com.f2e.base.framework.models.database.entity.SportReal;
import com.f2e.base.framework.models.database.entity.User;
import com.f2e.base.framework.models.newwork.NetWorkApi1;
import com.f2e.base.framework.models.newwork.request.Common;
import com.f2e.base.framework.servers.BleServer;
import com.f2e.base.framework.servers.DBDeviceApi;
import com.f2e.base.framework.servers.DBSportApi;
import com.f2e.base.framework.servers.DBUserApi;
import com.f2e.base.framework.utils.StringFormatUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxAdapterView;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

/**
 * The main screen: today's steps, the runs, pull-to-refresh to sync the band and the server, and the
 * band's broadcasts (mapped by MainActivity$1). No anonymous classes here: MainActivity$1 and
 * MainActivity$3 are classes of their own.
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    /**
     * 10 000 ms gives ten seconds between auto-connect tries.
     */
    private static final long AUTO_CONNECT_PERIOD_MS = 10000;

    /** Set while the band is being upgraded: a disconnect then does not start auto-connect. */
    static boolean OTA_DISCONNECT = false;

    BluetoothManager mBluetoothManager;
    RefreshableView refreshableView;
    BleServer bleServer;
    SportFragment sportFragment;
    /**
     * Checked on each tick; autoConnectStop clears it so a tick already running schedules no more.
     */
    volatile boolean autoConnecting;
    boolean isFirstBind;
    /**
     * Set on the first back press and cleared again by the task posted two seconds later.
     */
    private boolean backPressedOnce;
    private ListView runList;
    /**
     * Created with the screen on the main thread, so everything posted to it runs on the UI
     * thread.
     */
    private final Handler handler = new Handler();
    /**
     * One Runnable instance is used throughout so removeCallbacks can find every queued copy of
     * it.
     */
    private final Runnable autoConnectTask = this::autoConnectOnce;
    private final BroadcastReceiver receiver = new IntentReceiver(new MainActivity$1(this));

    /** Hands each broadcast to the screen's mapping. */
    private static class IntentReceiver extends BroadcastReceiver {
        private final Func1<Intent, Void> mapping;

        IntentReceiver(Func1<Intent, Void> mapping) {
            this.mapping = mapping;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            mapping.call(intent);
        }
    }

    /** One line a run: its day and distance. */
    private static class RunAdapter extends ArrayAdapter<SportReal> {
        RunAdapter(Context context, List<SportReal> runs) {
            super(context, android.R.layout.simple_list_item_1, runs);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView gives a TextView because simple_list_item_1 is a single TextView.
            TextView view = (TextView) super.getView(position, convertView, parent);
            SportReal run = getItem(position);
            // Each row shows the run's start day as yyyy-MM-dd, two spaces, then the distance
            // formatted by StringFormatUtil.
            view.setText(SystemContant.timeFormat10.format(run.getStartTime()) + "  "
                    + StringFormatUtil.formatDistanceToString(getContext(), run.getDistance()));
            return view;
        }
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first: BaseActivity calls setView there, and the findViewById
        // calls below need that layout.
        super.onCreate(savedInstanceState);
        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bleServer = BleServer.getBleInstance(this);
        refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
        sportFragment = (SportFragment) getFragmentManager().findFragmentById(R.id.sport_fragment);
        runList = (ListView) findViewById(R.id.lv_runs);
        // setListener uses refreshableView and runList, so it must follow the lookups above.
        setListener();

        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"broadcast_notify_message", "broadcast_connect_manutal", "action_ota_disconnect",
                "ACTION_AIM", "ACTION_UNIT", "action_tip", "broadcast_notify_connect_state", "modeisupdata"}) {
            filter.addAction(action);
        }
        // On API 33 and later the receiver is registered as not exported, so only broadcasts from
        // this app reach it; BleManager's broadcasts carry this package and still arrive.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The GPS dialog appears each time the screen is created while the GPS provider is off.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The runs list is rebuilt on every resume, so runs stored while another screen was open
        // appear.
        showRuns();
    }

    private void showRuns() {
        runList.setAdapter(new RunAdapter(this, DBSportApi.getRunSports(this)));
    }

    @Override
    protected void onDestroy() {
        // The auto-connect loop stops before the receiver goes away, so no queued tick runs for a
        // destroyed screen.
        autoConnectStop();
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void setListener() {
        RxView.clicks(findViewById(R.id.rl_hands_up)).subscribe(MainActivity$$Lambda$6.lambdaFactory$(this));
        RxView.clicks(findViewById(R.id.tv_band_status)).subscribe(MainActivity$$Lambda$7.lambdaFactory$(this));
        refreshableView.setOnRefreshListener(MainActivity$$Lambda$8.lambdaFactory$(this));
        // Each item click becomes an item object and is cast to SportReal, which holds because the
        // list's adapter is a RunAdapter.
        RxAdapterView.itemClickEvents(runList).map(MainActivity$$Lambda$9.lambdaFactory$())
                .subscribe(run -> openRun((SportReal) run));
    }

    final void openHandsUp(Void click) {
        startActivity(new Intent(this, HandUpActivity.class));
    }

    final void refreshManually(Void click) {
        refreshableView.refreshManual();
    }

    final void runRefresh() {
        new RefreshTask(this).run();
    }

    static Object clickedItem(AdapterViewItemClickEvent event) {
        // getItemAtPosition returns the adapter's row object, a SportReal here.
        return event.view().getItemAtPosition(event.position());
    }

    /** A run with heart data opens its full record, one without opens the record without heart rate. */
    private void openRun(SportReal run) {
        // A null average heart rate marks a run with no heart data.
        Class<?> screen = run.getAvgHeart() != null ? SportRecordActivity.class : SportRecordNoHeartActivity.class;
        startActivity(new Intent(this, screen).putExtra("KEY_REALSPORT_ID", run.getId()));
    }

    /** Asks for the location to be turned on: runs record their route with it. */
    void showGpsDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its content is replaced, because an AlertDialog sets up its
        // window content when shown; the buttons are looked up only after the replacement.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_gps);
        dialog.findViewById(R.id.btn_gps_cancel).setOnClickListener(MainActivity$$Lambda$59.lambdaFactory$(dialog));
        dialog.findViewById(R.id.btn_gps_setting).setOnClickListener(MainActivity$$Lambda$60.lambdaFactory$(this, dialog));
    }

    static void dismissGpsDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    final void openLocationSettings(AlertDialog dialog, View view) {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        dialog.dismiss();
    }

    /** Back once shows a hint; back again within two seconds leaves the app. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (backPressedOnce) {
            ((MyApplication) getApplication()).setApplicationState(MyApplication.APP_STATE_QUITE);
            finish();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, R.string.exit_tip, Toast.LENGTH_SHORT).show();
            // The reset task is posted on this screen's handler and runs 2000 ms later.
            handler.postDelayed(MainActivity$$Lambda$61.lambdaFactory$(this), 2000);
        }
        // Returning true consumes the back key, so the first press does not close the screen.
        return true;
    }

    final void forgetBackPress() {
        backPressedOnce = false;
    }

    /** Tries to connect the main device now and every ten seconds until it is connected or stopped. */
    void autoConnectStart() {
        autoConnecting = true;
        // Removing queued ticks before posting keeps repeated starts from running two loops at
        // once.
        handler.removeCallbacks(autoConnectTask);
        handler.post(autoConnectTask);
    }

    void autoConnectStop() {
        autoConnecting = false;
        handler.removeCallbacks(autoConnectTask);
    }

    private void autoConnectOnce() {
        BtDev dev = DBDeviceApi.getMainDevice(this);
        // The loop ends once it is stopped, there is no main device, or the band is connected. A
        // new tick is scheduled only after an attempt, and it does not wait for that attempt's
        // result.
        if (autoConnecting && dev != null && !bleServer.isConnected()) {
            bleServer.connect(dev.getMac()).subscribe(new SubscriberErrorCatch<>());
            handler.postDelayed(autoConnectTask, AUTO_CONNECT_PERIOD_MS);
        }
    }

    /** Reads the band's firmware version and battery into the stored device. */
    Observable<Boolean> syncDeviceInfo(BtDev dev) {
        // The battery is read only after the version arrives, and each version emission leads to
        // one battery read and one save.
        return FBBleApi1.getVer().concatMap(version -> FBBleApi1.getBattery().map(battery -> {
            dev.setVersion(version);
            dev.setBattery(battery);
            DBDeviceApi.saveDevice(this, dev);
            return true;
        }));
    }

    /**
     * Stores the band's step records, with their times turned from the band's time zone into the phone's clock,
     * then shows today's steps.
     */
    Observable<Boolean> syncDeviceData(BtDev dev) {
        return FBBleApi1.syncData().doOnNext(data -> {
            for (long[] record : data.steps) {
                // record[0] is taken in seconds and time_dev in minutes, and the result is in
                // milliseconds. For example record[0] = 7200 with time_dev = 60 gives (7200 -
                // 3600) * 1000 = 3 600 000.
                DBSportApi.saveSteps(this, (record[0] - data.time_dev * 60) * 1000, (int) record[1], false);
            }
        }).toList().map(packages -> {
            sportFragment.update(this, DBSportApi.getStepOfDay(this, new Date()));
            return true;
        });
    }

    Observable<Boolean> connectToDevice(BtDev dev) {
        return bleServer.connect(dev.getMac());
    }

    /** Sets the band's clock to the phone's, then reads the device info. */
    Observable<Boolean> connectSyncDeviceInfo(BtDev dev) {
        // Locale.US keeps the digits ASCII in any phone locale; the pattern gives a 14-digit local
        // date and time.
        return FBBleApi1.setTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()))
                .concatMap(set -> syncDeviceInfo(dev));
    }

    Observable<Boolean> uploadLocalData(User user) {
        return NetWorkApi1.uploadLocalData(this, new Common(user.getId()));
    }

    /** Downloads the runs and steps, then shows the runs. */
    Observable<Boolean> downloadHistroyData(User user) {
        // doOnNext may run off the main thread, so the list refresh is posted to the UI thread.
        return NetWorkApi1.downloadHistory(this, new Common(user.getId())).doOnNext(done -> runOnUiThread(this::showRuns));
    }

    /** Stores each setting the server sent, applies the unit and shows the aim and the unit. Runs on any thread. */
    void parseSetJson(String json) {
        try {
            JSONObject settings = new JSONObject(json);
            // Each Other.Type whose name appears as a key is stored as a string.
            for (Other.Type type : Other.Type.values()) {
                if (settings.has(type.name())) {
                    DBUserApi.setOtherInfo(this, type, settings.getString(type.name()));
                }
            }
            if (settings.has(Other.Type.unit.name())) {
                // Metric is chosen unless the value equals BAND_UNITS_MILE; a missing unit key
                // leaves the flag as it was.
                UnitUtil.unit_length_Metric = settings.getInt(Other.Type.unit.name()) != FBBleApi1.BAND_UNITS_MILE;
            }
        } catch (JSONException e) {
            // Settings stored before a parse error stay stored, and the views below are refreshed
            // anyway.
            Log.e(TAG, "bad settings " + json, e);
        }
        runOnUiThread(() -> {
            sportFragment.refreshSportAim();
            sportFragment.refreshUnit();
        });
    }

    void showUpgradeDialog(BtDev dev) {
        new AlertDialog.Builder(this).setTitle(R.string.upgrade_title)
                .setMessage(getString(R.string.upgrade_message, dev.getVersion(), getString(R.string.newest_firmware_version)))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    void showUpgradeModeDialog(BtDev dev) {
        new AlertDialog.Builder(this).setTitle(R.string.upgrade_title)
                .setMessage(getString(R.string.upgrade_mode_message, dev.getName()))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    final Observable<Boolean> uploadLocalDataStep(User user, Boolean next) {
        // Wrapper for a chain step: the previous value is ignored.
        return uploadLocalData(user);
    }

    final Observable<Boolean> syncDeviceDataStep(BtDev dev, Boolean next) {
        return syncDeviceData(dev);
    }

    final void logSyncResult(BtDev dev, GainEvent event, Boolean result) {
        Log.i(TAG, "synced " + dev.getMac() + ": " + result);
    }

    final void logSyncError(BtDev dev, GainEvent event, Throwable error) {
        Log.e(TAG, "sync of " + dev.getMac() + " failed", error);
    }
}
