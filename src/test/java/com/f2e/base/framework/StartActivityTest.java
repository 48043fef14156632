/*
 * Robolectric tests of the launch screen. They cover how it routes by permissions, by the
 * logged-in user's profile and by notification access, which services and log file it starts, and
 * how it reacts to the locale-change and quit states held by MyApplication. Each test builds
 * StartActivity through launch, and the @After method resets the app state and destroys the last
 * activity built.
 */
package com.f2e.base.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.f2e.base.framework.lenoveUI.login_regist.LoginActivity;
import com.f2e.base.framework.lenoveUI.main.MainActivity;
import com.f2e.base.framework.lenoveUI.userinfo.RegistInfoActivity;
import com.f2e.base.framework.models.database.DBHelper;
import com.f2e.base.framework.servers.MusicControlService;
import com.f2e.base.framework.utils.SdCardUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * launch(true) grants all of these at once, and launch(false) grants none. The denial test
     * reports results for them in this same order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private ActivityController<StartActivity> controller;

    @After
    public void normal() {
        // Without this reset, the application state would carry into the next test.
        app.setApplicationState(MyApplication.APP_STATE_NORMAL);
        controller.pause().stop().destroy();
    }

    private StartActivity launch(boolean allowed) {
        if (allowed) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        return controller.get();
    }

    /** The screens the launch screen opened, in order. */
    private static List<String> opened(StartActivity activity) {
        List<String> started = new ArrayList<>();
        // Each call removes the most recently started intent, so inserting at the front puts the
        // screens back in start order. Intents without a component, such as settings screens, are
        // recorded by their action.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(0, intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        }
        return started;
    }

    @Test
    public void allowedLaunchWritesTheLogRoutesToLoginAndStartsTheServices() throws Exception {
        StartActivity activity = launch(true);
        List<String> started = opened(activity);
        // With no logged-in user, the first screen opened is the login screen. The notification
        // access settings open as well, since no listener is enabled.
        assertEquals(LoginActivity.class.getName(), started.get(0));
        assertTrue(started.contains("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        List<String> services = new ArrayList<>();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(service.getComponent().getClassName());
        }
        assertTrue(services.contains(MusicControlService.class.getName()));
        File logs = new File(SdCardUtil.getSdCardPath("aaaa/log/"));
        // The log is written on another thread, so the test polls. Until the folder and exactly
        // one file exist, listFiles or the read can fail, which counts as not ready yet.
        TestData.await(() -> {
            File[] files = logs.listFiles();
            try {
                return files.length == 1 && new String(Files.readAllBytes(files[0].toPath())).contains("VersionName");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void usersAreRoutedByTheirProfile() {
        // User 8 with an empty profile is routed to the profile form.
        TestData.loginUser(app, 8, true);
        assertEquals(RegistInfoActivity.class.getName(), opened(launch(true)).get(0));
        controller.pause().stop().destroy();
        // Once the profile is filled and this app's listener is enabled, the main screen is the
        // only screen opened.
        DBHelper.db(app).execSQL("UPDATE user SET is_empty = 0");
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.f2e.base.framework/com.f2e.base.framework.servers.NotificationReceiverService");
        assertEquals(List.of(MainActivity.class.getName()), opened(launch(true)));
    }

    @Test
    public void aDenialShowsTheMissingPermissionDialogAndItsButtonsAct() {
        StartActivity activity = launch(false);
        // 2000 is the request code the screen uses for its permission request.
        assertEquals(2000, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The third result, ACCESS_FINE_LOCATION, is denied; that one denial is enough to bring up
        // the toast and the dialog.
        activity.onRequestPermissionsResult(2000, PERMISSIONS, new int[]{0, 0, PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals(app.getString(R.string.pression_action), ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(activity).getNextStartedActivity();
        // The positive button opens the details settings for this package and closes the launch
        // screen.
        assertEquals("package:com.f2e.base.framework", details.getDataString());
        assertTrue(activity.isFinishing());

        StartActivity again = launch(false);
        // Android delivers empty arrays when a permission request is interrupted; the screen still
        // shows a new dialog and closes from its negative button.
        again.onRequestPermissionsResult(2000, new String[0], new int[0]);
        Dialog interrupted = ShadowDialog.getLatestDialog();
        assertTrue(interrupted != dialog && interrupted.isShowing());
        ((AlertDialog) interrupted).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aLocaleChangeClosesTheScreensAndRoutesAgainWhileQuitFinishes() {
        StartActivity activity = launch(true);
        opened(activity);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The locale broadcast finishes open screens such as LoginActivity and sets the state to
        // LOCAL_CHANGE.
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertEquals(MyApplication.APP_STATE_LOCAL_CHANGE, MyApplication.getApplicationState());
        // Resuming in that state routes again, this time to the login screen alone.
        controller.pause().resume();
        assertEquals(List.of(LoginActivity.class.getName()), opened(activity));

        // In the quit state, resuming just finishes the launch screen.
        app.setApplicationState(MyApplication.APP_STATE_QUITE);
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }
}
