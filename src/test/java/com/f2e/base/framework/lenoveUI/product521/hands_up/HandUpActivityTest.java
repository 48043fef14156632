/*
 * Drives the hands-up settings screen against a connected band and a running cloud, both prepared
 * in open, with user 8 logged in and the setting stored as "9,0930,2200" before the activity is
 * built. Values have the form level,start,end, with times written as hhmm. Each test changes the
 * setting through the screen or the database. It then calls assertSent, which checks the database
 * at once and waits for the band's order log and the cloud's copy of user 8's settings, since both
 * of those arrive asynchronously.
 */
package com.f2e.base.framework.lenoveUI.product521.hands_up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.f2e.base.framework.R;
import com.f2e.base.framework.TestData;
import com.f2e.base.framework.models.bluetooth.FBBleApi1;
import com.f2e.base.framework.models.database.entity.Other;
import com.f2e.base.framework.servers.DBUserApi;
import com.f2e.wheel.widget.WheelView;

import host.Band;
import host.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.plugins.RxJavaHooks;

@RunWith(RobolectricTestRunner.class)
public class HandUpActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private CloudServer cloud;
    private Band band;
    private HandUpActivity activity;

    /**
     * The setting is stored before buildActivity(...).setup() so the screen reads it while it is
     * created, started and resumed.
     */
    @Before
    public void open() throws Exception {
        cloud = TestData.cloud(context);
        TestData.loginUser(context, 8, false);
        band = TestData.connectedBand(context);
        DBUserApi.setOtherInfo(context, Other.Type.handsUp, "9,0930,2200");
        activity = Robolectric.buildActivity(HandUpActivity.class).setup().get();
    }

    /**
     * Each test starts its own cloud in open, so it is stopped after every test, pass or fail.
     */
    @After
    public void stopCloud() {
        cloud.stop();
    }

    /**
     * The database is checked without waiting because the screen writes it first. The band order
     * ends with CR LF, and the cloud copy is read for user id 8, the user logged in by open.
     */
    private void assertSent(String value) throws Exception {
        assertEquals(value, DBUserApi.getHandupString(context));
        TestData.await(() -> band.orders.contains("AT+HANDSUP=" + value + "\r\n"));
        TestData.await(() -> value.equals(cloud.settings(8).optString("handsUp")));
    }

    @Test
    public void storedSettingIsShownAndALevelChangeIsStoredSentAndUploaded() throws Exception {
        assertTrue(((CheckBox) activity.findViewById(R.id.checkbox_high)).isChecked());
        assertEquals("09:30", ((TextView) activity.findViewById(R.id.tv_heartRate_start_time)).getText().toString());
        assertEquals("22:00", ((TextView) activity.findViewById(R.id.tv_heartRate_end_time)).getText().toString());

        ((CheckBox) activity.findViewById(R.id.checkbox_low)).setChecked(true);
        // Checking the low level replaces 9 with 7 while the times stay; unchecking the main
        // switch then stores 0 with the same times.
        assertSent("7,0930,2200");
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(false);
        assertSent("0,0930,2200");
    }

    @Test
    public void reopeningWithTheSwitchOffKeepsTheStoredTimes() throws Exception {
        DBUserApi.setOtherInfo(context, Other.Type.handsUp, "0,0715,2100");
        Robolectric.buildActivity(HandUpActivity.class).setup();
        // Opening the screen with the level at 0 still sends and uploads the stored times
        // unchanged.
        assertSent("0,0715,2100");
    }

    @Test
    public void anOrderTheBandDoesNotAnswerEndsWithoutAnError() throws Exception {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Errors that reach RxJava's global hook are collected; the hook is reset before the
        // assertion so it does not reach later tests.
        RxJavaHooks.setOnError(errors::add);
        band.silent = true;
        ((CheckBox) activity.findViewById(R.id.checkbox_low)).setChecked(true);
        TestData.await(() -> band.orders.contains("AT+HANDSUP=7,0930,2200\r\n"));
        band.silent = false;
        // Blocking on a second, answered order gives the unanswered one time to end before the
        // error list is read.
        FBBleApi1.sendTextMessage(FBBleApi1.getBattery + "\r\n", 10_000).toBlocking().single();
        RxJavaHooks.reset();
        assertEquals(List.of(), errors);
    }

    @Test
    public void aTimePickedInTheDialogIsStoredAndSent() throws Exception {
        activity.findViewById(R.id.rl_end_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView hours = dialog.findViewById(R.id.hour);
        assertEquals(22, hours.getCurrentItem());
        // Wheel item 24 is expected to be stored as hour 00, so item 24 with 5 minutes gives 0005
        // as the end time.
        hours.setCurrentItem(24);
        ((WheelView) dialog.findViewById(R.id.mins)).setCurrentItem(5);
        dialog.findViewById(R.id.dialog_sure).performClick();
        // Idling the main looper runs the work the confirm click posted before the result is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertSent("9,0930,0005");
        assertTrue(!dialog.isShowing());
    }
}
