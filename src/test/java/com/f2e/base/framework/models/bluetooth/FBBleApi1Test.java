/*
 * Exercises the band command API over a Robolectric Bluetooth link to the Band object, which
 * answers each order from its own fields, settings map and step records. Each test blocks on the
 * returned Observable and checks either its value or what the band recorded: stored settings,
 * received frames or orders. Error cases make the band silent, clear its heart value or drop the
 * GATT link, then unwrap the failure with errorOf.
 */
package com.f2e.base.framework.models.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.f2e.base.framework.R;
import com.f2e.base.framework.TestData;

import host.Band;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class FBBleApi1Test {

    private final Context context = RuntimeEnvironment.getApplication();
    private Band band;

    @Before
    public void connect() {
        band = TestData.connectedBand(context);
    }

    /**
     * Blocking single rethrows a failure as a RuntimeException, wrapping checked ones such as
     * TimeoutException, so the cause is returned when there is one. The return after fail is never
     * reached, but the compiler needs it.
     */
    private static Throwable errorOf(Observable<?> order) {
        try {
            order.toBlocking().single();
        } catch (RuntimeException e) {
            return e.getCause() != null ? e.getCause() : e;
        }
        fail("no error");
        return null;
    }

    @Test
    public void queriesAndSettingsReachTheBand() {
        assertEquals(Integer.valueOf(80), FBBleApi1.getBattery().toBlocking().single());
        assertTrue(FBBleApi1.setSportAim("800").toBlocking().single());
        // The aim 800 is stored on the band padded to five digits.
        assertEquals("00800", band.settings.get("DEST"));
        assertTrue(FBBleApi1.enable().toBlocking().single());
        assertEquals("F2E00001", FBBleApi1.getSn().toBlocking().single());
        assertEquals("1.1.0", FBBleApi1.getVer().toBlocking().single());
    }

    @Test
    public void heartMeasurementAndItsError() {
        assertEquals(Integer.valueOf(72), FBBleApi1.getStaticHeartRateBegin().toBlocking().single());
        band.heart = null;
        // With heart null the band answers AT+HEART:ERR, which the API turns into this error.
        assertEquals("sorry , measure heart rate failed", errorOf(FBBleApi1.getStaticHeartRateBegin()).getMessage());
    }

    @Test
    public void bindAsksForConfirmationUntilTheBandConfirms() {
        // The band answers AT+BOND:ERR until bindConfirmed is set, and the API reports that as the
        // please-confirm text.
        assertEquals(context.getString(R.string.please_confirm), errorOf(FBBleApi1.bind(context)).getMessage());
        band.bindConfirmed = true;
        assertTrue(FBBleApi1.bind(context).toBlocking().single());
    }

    @Test
    public void syncDataDeliversPackageZeroThenTheRest() {
        long hour = 1796108400000L;
        for (int i = 0; i < 10; i++) {
            band.addSteps(hour + i * 3600000L, 100 + i);
        }
        // Ten hourly records at four per package give total = ceil(10/4) - 1 = 2, so packages 0, 1
        // and 2 arrive with 4, 4 and 2 records.
        List<BleTools.MonitorData> packages = FBBleApi1.syncData().toList().toBlocking().single();
        assertEquals(3, packages.size());
        assertEquals(2, packages.get(0).header.total);
        int records = 0;
        for (BleTools.MonitorData data : packages) {
            // 480 is the band's default time zone in minutes, and each record time is in the
            // band's local seconds, so the first is hour / 1000 + 480 * 60.
            assertEquals(480, data.time_dev);
            records += data.steps.size();
        }
        assertEquals(10, records);
        assertEquals(hour / 1000 + 480 * 60, packages.get(0).steps.get(0)[0]);
    }

    @Test
    public void anEmptyBandSendsPackageZeroOnly() {
        List<BleTools.MonitorData> packages = FBBleApi1.syncData().toList().toBlocking().single();
        // With no records, total is max(0, 0 - 1) = 0, so only package 0 is sent, and it holds no
        // records.
        assertEquals(1, packages.size());
        assertEquals(0, packages.get(0).header.total);
    }

    @Test
    public void pushFrameIsTruncatedAndFramed() {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            content.append("0123456789");
        }
        // The 300-character content and the 43-byte name must be cut so the body fits the single
        // length byte.
        assertEquals("OK", FBBleApi1.pushMsgNew(0, 0, "Messenger App", 0, "A name that is longer than thirty-two bytes",
                0, content.toString()).toBlocking().single());
        byte[] frame = band.frames.get(0);
        assertEquals((byte) 0xAB, frame[0]);
        assertEquals((byte) 0xCD, frame[1]);
        // A body length of 255 plus the three header bytes makes the 258-byte frame checked below.
        // The app name is cut to Messenger, 9 bytes, and the contact name to its first 32 bytes.
        assertEquals(255, frame[2] & 0xff);
        assertEquals(9, frame[3]);
        assertEquals("Messenger", new String(frame, 4, 9));
        assertArrayEquals(new byte[]{1, 32, (byte) 242}, new byte[]{frame[13], frame[14], frame[15]});
        assertEquals("A name that is longer than thirt", new String(frame, 16, 32));
        assertEquals(258, frame.length);
    }

    @Test
    public void shortPushFrameKeepsItsLengths() {
        FBBleApi1.pushMsgNew(0, 0, "Sms", 0, "Bo", 0, "hi").toBlocking().single();
        // Short inputs are sent whole, and the length byte 11 counts every byte after it.
        assertArrayEquals(new byte[]{(byte) 0xAB, (byte) 0xCD, 11, 3, 'S', 'm', 's', 1, 32, 4, 'B', 'o', 'h', 'i'},
                band.frames.get(0));
    }

    @Test
    public void rawBytesReachTheBandAndFreeTheQueue() {
        // The band stores USER from the raw order; the battery query after it shows that later
        // orders still get answered.
        FBBleApi1.sendByteData("AT+USER", "AT+USER=170,65\r\n".getBytes()).toBlocking().first();
        assertEquals("170,65", band.settings.get("USER"));
        assertEquals(Integer.valueOf(80), FBBleApi1.getBattery().toBlocking().single());
    }

    @Test
    public void rawBytesToADroppedLinkEndInAnError() {
        ((ShadowBluetoothDevice) Shadow.extract(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(TestData.MAC)))
                .simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        // The timeout turns a hang into a different failure, so the test ends either way instead
        // of blocking.
        assertEquals("band not connected",
                errorOf(FBBleApi1.sendByteData("AT+USER", "AT+USER=170,65\r\n".getBytes()).timeout(5, TimeUnit.SECONDS)).getMessage());
    }

    @Test
    public void repliesAreParsedAfterTheColon() {
        // Values after the colon are split on commas; a reply with no colon comes back whole.
        assertArrayEquals(new String[]{"a", "b"}, BleTools.parseCmdResponse("AT+X:a,b"));
        assertArrayEquals(new String[]{"OK"}, BleTools.parseCmdResponse("OK"));
    }

    @Test
    public void anUnknownOrderIsAnErrorAndSilenceATimeout() {
        // NAME is not one of the band's settings, so the band answers ERR, and sendTextMessage
        // returns that reply as a value rather than an error.
        assertEquals("AT+NAME:ERR\r\n", FBBleApi1.sendTextMessage("AT+NAME\r\n").toBlocking().single());
        band.silent = true;
        // A silent band records the order but answers nothing, so the query times out; clearing
        // silent shows the link recovers.
        assertTrue(errorOf(FBBleApi1.getBattery()) instanceof TimeoutException);
        band.silent = false;
        assertEquals(Integer.valueOf(80), FBBleApi1.getBattery().toBlocking().single());
    }
}
