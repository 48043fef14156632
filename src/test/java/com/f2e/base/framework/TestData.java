package com.f2e.base.framework;

import android.content.Context;

import com.f2e.base.framework.bluetooth.BleManager;
import com.f2e.base.framework.models.database.DBHelper;
import com.f2e.base.framework.models.database.entity.BtDev;
import com.f2e.base.framework.servers.DBDeviceApi;

import host.Band;
import host.BandDeviceShadow;
import host.CloudServer;

import java.io.File;

/** Seeds what the login screen and pairing (not in this program) would have stored. */
public class TestData {

    public static void loginUser(Context context, long id, boolean isEmpty) {
        DBHelper.db(context).execSQL("INSERT INTO user (id, is_empty, login) VALUES (?, ?, 1)", new Object[]{id, isEmpty ? 1 : 0});
    }

    public static final String MAC = "C0:FF:EE:00:00:01";

    /** The paired band, stored as the main device. */
    public static Band mainBand(Context context) {
        DBDeviceApi.saveDevice(context, new BtDev(MAC, "band", "1.0.0", 0, true));
        return BandDeviceShadow.band(MAC);
    }

    /** The paired band, connected. */
    public static Band connectedBand(Context context) {
        Band band = mainBand(context);
        BleManager.instance(context).connect(MAC).toBlocking().single();
        return band;
    }

    /** Waits up to ten seconds for a condition that another thread makes true. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static CloudServer cloud(Context context) throws Exception {
        return CloudServer.start(context, new File("stubs/host/cloud-seed.json"));
    }
}
