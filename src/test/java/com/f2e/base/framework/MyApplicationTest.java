/*
 * Robolectric tests of the application's start. When this app's listener is among the enabled
 * notification listeners, starting leaves its component explicitly enabled and binds the BLE
 * service. When it is not, the component's setting is never changed.
 */
package com.f2e.base.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.f2e.base.framework.servers.NotificationReceiverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final ComponentName listener = new ComponentName(app, NotificationReceiverService.class);

    @Test
    public void startRebindsAnEnabledListenerAndBindsTheBleService() {
        // A foreign entry comes first in the colon-separated list, so the app's own component must
        // be found among others.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "other/x.Y:" + listener.flattenToString());
        // Robolectric already ran onCreate before the setting existed; this second run sees it.
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(listener));
        assertNotNull(app.getBleService());
    }

    @Test
    public void startLeavesTheListenerAloneWhenAccessIsOff() {
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                app.getPackageManager().getComponentEnabledSetting(listener));
    }
}
