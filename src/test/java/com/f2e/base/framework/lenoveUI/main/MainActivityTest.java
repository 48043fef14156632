/*
 * Robolectric tests of the main screen, run against a stub cloud server started before each test
 * and a simulated band from TestData. They cover the pull-to-refresh branches, the band's and the
 * app's broadcasts, and the screen's controls. The helpers drive the main looper: until idles it
 * repeatedly while polling a condition, broadcast sends an intent to this app and idles once, and
 * shownDialog returns the latest dialog only while it is showing. The @After method stops the
 * server and resets the static unit, upgrade-disconnect and app-state flags, which would otherwise
 * carry into later tests.
 */
package com.f2e.base.framework.lenoveUI.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.f2e.base.framework.MyApplication;
import com.f2e.base.framework.R;
import com.f2e.base.framework.TestData;
import com.f2e.base.framework.bluetooth.BleManager;
import com.f2e.base.framework.lenoveUI.Sport.runrecord.SportRecordActivity;
import com.f2e.base.framework.lenoveUI.Sport.runrecord.SportRecordNoHeartActivity;
import com.f2e.base.framework.lenoveUI.product521.hands_up.HandUpActivity;
import com.f2e.base.framework.lenoveUI.setting.UnitUtil;
import com.f2e.base.framework.models.database.entity.Other;
import com.f2e.base.framework.models.database.servers.LoginInfoServer;
import com.f2e.base.framework.servers.DBDeviceApi;
import com.f2e.base.framework.servers.DBSportApi;
import com.f2e.base.framework.servers.DBUserApi;
import com.f2e.base.framework.servers.SoundPoolServer;

import host.Band;
import host.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private CloudServer cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = TestData.cloud(context);
    }

    @After
    public void reset() {
        cloud.stop();
        UnitUtil.unit_length_Metric = true;
        MainActivity.OTA_DISCONNECT = false;
        ((MyApplication) context).setApplicationState(MyApplication.APP_STATE_NORMAL);
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, for up to fifteen seconds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // 1500 rounds of 10 ms give fifteen seconds. Work posted to the main looper, such as
        // screen updates after a sync, runs only when idle is called, so plain waiting would never
        // see it.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void untilHeader(MainActivity activity, String header) throws InterruptedException {
        until(() -> header.equals(text(activity, R.id.refresh_header)));
    }

    private void broadcast(Intent intent) {
        // Setting the package addresses the broadcast to this app alone.
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing decides whether it counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    // Pull-to-refresh, one test for each branch of RefreshTask

    @Test
    public void pullOnTheRunListWithBluetoothOffAsksToTurnItOnAndFails() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        DBSportApi.addRunSport(context, new Date(1000), new Date(2000), 1, 500, null);
        MainActivity activity = launch();
        // The touches start 5 pixels below the list's top edge.
        float y = activity.findViewById(R.id.lv_runs).getTop() + 5;
        float slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        long now = SystemClock.uptimeMillis();
        // The gesture is a down, a move one pixel past the touch slop so that it counts as a drag,
        // a longer move, and a release 300 pixels below the start.
        for (float[] touch : new float[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y + slop + 1},
                {MotionEvent.ACTION_MOVE, y + 200}, {MotionEvent.ACTION_UP, y + 300}}) {
            activity.refreshableView.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) touch[0], 100, touch[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // With Bluetooth off, the refresh asks for it to be turned on and the sync fails.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals("Sync failed", text(activity, R.id.refresh_header));
    }

    @Test
    public void refreshWhileConnectedSyncsTheBandUploadsAndOffersTheUpgrade() throws Exception {
        TestData.loginUser(context, 8, false);
        Band band = TestData.connectedBand(context);
        // The 321 steps the band records at the fixed time must reach the cloud under user 8's id.
        band.addSteps(1796108400000L, 321);
        MainActivity activity = launch();
        activity.refreshableView.refreshManual();
        untilHeader(activity, "Synced");
        // After the sync, a dialog appears offering the upgrade.
        until(() -> shownDialog() != null);
        // The sync reads the version and battery from the band and writes the app's unit and
        // time-format settings to it.
        assertEquals("1.1.0", DBDeviceApi.getMainDevice(context).getVersion());
        assertEquals(80, DBDeviceApi.getMainDevice(context).getBattery());
        assertEquals(Integer.valueOf(321), cloud.steps(8).get(1796108400000L));
        assertEquals("1", band.settings.get("UNITS"));
        assertTrue(band.settings.containsKey("TIMEFORMAT"));
    }

    @Test
    public void firstLoginDownloadsHistoryAndSettingsThenConnectsAndSyncs() throws Exception {
        // History is not marked as downloaded, so the refresh takes the first-login branch.
        TestData.loginUser(context, 7, false);
        Band band = TestData.mainBand(context);
        MainActivity activity = launch();
        activity.refreshableView.refreshManual();
        untilHeader(activity, "Synced");
        // The download of history and settings comes first: one run, an aim of 8000 and imperial
        // units arrive from the cloud.
        assertFalse(new LoginInfoServer(context).isFirstLogin());
        assertEquals(1, DBSportApi.getRunSports(context).size());
        assertEquals("8000", DBUserApi.getOtherInfo(context, Other.Type.sportAim));
        assertFalse(UnitUtil.unit_length_Metric);
        assertTrue(BleManager.instance(context).isConnected());
        // Connecting sends the band an order starting with AT+DT=.
        assertTrue(band.orders.stream().anyMatch(order -> order.startsWith("AT+DT=")));
        assertEquals("Aim: 8000 steps", text(activity, R.id.tv_sport_aim));
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_runs)).getCount());
        // The downloaded imperial unit reaches the band as UNITS "0" only after the sync header
        // shows, so the test waits for it.
        until(() -> "0".equals(band.settings.get("UNITS")));
    }

    @Test
    public void knownDeviceShowsTodaysStepsFirstThenConnectsAndSyncs() throws Exception {
        // Marking history as downloaded skips the first-login branch.
        new LoginInfoServer(context).setHistoryDownloaded();
        TestData.loginUser(context, 8, false);
        Band band = TestData.mainBand(context);
        // Midnight today in the device's time zone, which is the key the day's steps are stored
        // under.
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        DBSportApi.saveSteps(context, today, 1234, false);
        band.addSteps(today + 3600000, 500);
        MainActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idle();
        // Before any sync, the screen shows the 1234 stored steps.
        assertEquals("1234", text(activity, R.id.tv_today_step));
        activity.refreshableView.refreshManual();
        untilHeader(activity, "Synced");
        assertTrue(BleManager.instance(context).isConnected());
        until(() -> cloud.steps(8).containsKey(today + 3600000));
        // After the sync, the band's 500 steps from an hour later are added, 1234 + 500 = 1734,
        // and the cloud receives them under that hour's time.
        assertEquals("1734", text(activity, R.id.tv_today_step));
    }

    @Test
    public void nothingToSyncFailsWhenTheBandStatusIsTapped() {
        // With no logged-in user and no stored band there is nothing to sync, so tapping the
        // status makes the refresh fail.
        new LoginInfoServer(context).setHistoryDownloaded();
        MainActivity activity = launch();
        activity.findViewById(R.id.tv_band_status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sync failed", text(activity, R.id.refresh_header));
    }

    // The band's and the app's broadcasts

    /** How often the app has played its beep in this process. */
    private static int beeps() {
        try {
            // The pool is private and created on the first play, so it is read by reflection; null
            // means no beep has played yet in this process.
            Field pool = SoundPoolServer.class.getDeclaredField("soundPool");
            pool.setAccessible(true);
            // Robolectric's shadow counts each playback of the beep resource.
            return pool.get(null) == null ? 0 : shadowOf((SoundPool) pool.get(null)).getResourcePlaybacks(R.raw.beep).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void beepFromTheBandBeepsAndVibratesTwice() throws Exception {
        Band band = TestData.connectedBand(context);
        launch();
        // The pool is static and outlives a single test, so beeps are counted on top of the
        // current total.
        int before = beeps();
        band.notifyPhone("NT+BEEP");
        until(() -> beeps() == before + 2);
        // Two more seconds confirm that no third beep follows.
        Thread.sleep(2000);
        assertEquals(before + 2, beeps());
        // The last vibration lasted 800 ms.
        assertEquals(800, ((ShadowVibrator) Shadow.extract(context.getSystemService(Context.VIBRATOR_SERVICE))).getMilliseconds());
    }

    @Test
    public void disconnectStartsAutoConnectUntilConnectedUnlessUpgrading() throws Exception {
        TestData.mainBand(context);
        MainActivity activity = launch();
        // State 0 reports a disconnect. With a main band stored, the screen connects again and
        // clears autoConnecting once it is connected.
        broadcast(new Intent("broadcast_notify_connect_state").putExtra("broadcast_notify_connect_state_data", 0));
        until(() -> BleManager.instance(context).isConnected() && !activity.autoConnecting);

        // After an upgrade disconnect, a further disconnect starts no automatic reconnection.
        broadcast(new Intent("action_ota_disconnect"));
        broadcast(new Intent("broadcast_notify_connect_state").putExtra("broadcast_notify_connect_state_data", 0));
        assertFalse(activity.autoConnecting);
        // A manual connect clears the static OTA_DISCONNECT flag.
        broadcast(new Intent("broadcast_connect_manutal"));
        assertFalse(MainActivity.OTA_DISCONNECT);
    }

    @Test
    public void aimUnitAndUpgradeModeBroadcastsUpdateTheScreen() {
        MainActivity activity = launch();
        DBUserApi.setOtherInfo(context, Other.Type.sportAim, "12000");
        // ACTION_AIM makes the screen reread the aim stored in the other table.
        broadcast(new Intent("ACTION_AIM"));
        assertEquals("Aim: 12000 steps", text(activity, R.id.tv_sport_aim));
        UnitUtil.unit_length_Metric = false;
        broadcast(new Intent("ACTION_UNIT"));
        // Today's distance is zero here, shown in miles with two decimals.
        assertEquals("0.00 mi", text(activity, R.id.tv_today_distance));
        // The upgrade-mode broadcast offers a firmware dialog once a main band is stored.
        TestData.mainBand(context);
        broadcast(new Intent("modeisupdata"));
        assertTrue(shadowOf(shownDialog()).getTitle().toString().contains("firmware"));
    }

    // The screen's controls

    @Test
    public void handsUpEntryAndRunListOpenTheirScreens() {
        // Only this run has heart data; its id is kept so the extra can be checked.
        int withHeart = (int) DBSportApi.addRunSport(context, new Date(1000), new Date(2000), 1, 500, 120);
        DBSportApi.addRunSport(context, new Date(3000), new Date(4000), 1, 500, null);
        MainActivity activity = launch();
        activity.findViewById(R.id.rl_hands_up).performClick();
        assertEquals(HandUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ListView runs = activity.findViewById(R.id.lv_runs);
        // Position 1 opens the run with heart data and position 0 opens the later run without it,
        // so the list shows the later run first.
        runs.performItemClick(null, 1, 0);
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(SportRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(withHeart, record.getIntExtra("KEY_REALSPORT_ID", -1));
        runs.performItemClick(null, 0, 0);
        assertEquals(SportRecordNoHeartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gpsDialogOpensTheLocationSettingsOrGoesAway() {
        // With GPS off, the screen shows its GPS dialog on launch.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        launch();
        shownDialog().findViewById(R.id.btn_gps_cancel).performClick();
        assertEquals(null, shownDialog());
        // A second launch checks the other button.
        MainActivity activity = launch();
        shownDialog().findViewById(R.id.btn_gps_setting).performClick();
        assertEquals(null, shownDialog());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        MainActivity activity = launch();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press back again to leave", ShadowToast.getTextOfLatestToast());
        // Idling two seconds lets the exit window pass, so the next press starts a new window
        // instead of leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // A press within two seconds of the previous one finishes the screen and sets the quit
        // state.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(MyApplication.APP_STATE_QUITE, MyApplication.getApplicationState());
    }
}
