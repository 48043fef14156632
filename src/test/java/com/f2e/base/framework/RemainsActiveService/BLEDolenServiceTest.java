/*
 * Checks that BLEDolenService, given a stored main band, binds its BLE service and connects to the
 * band, and that unBindService then releases exactly one service connection.
 */
package com.f2e.base.framework.RemainsActiveService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.f2e.base.framework.TestData;
import com.f2e.base.framework.bluetooth.BleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BLEDolenServiceTest {

    @Test
    public void bindingKeepsTheMainDeviceConnectedUntilUnbound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestData.mainBand(app);
        BLEDolenService service = BLEDolenService.getInstance(app);
        // Idling the main looper delivers the bind callback.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(service.getConnectResult());
        assertNotNull(service.getBleService());
        // The connection completes on another thread, so the test polls for it.
        TestData.await(() -> BleManager.instance(app).isConnected());

        service.unBindService();
        // Robolectric records the connection passed to each unbindService call.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
