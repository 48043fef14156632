/*
 * Reads and writes the device table. It can return the main band, save a band, and report whether
 * a band's firmware is older than the newest_firmware_version string resource.
 */
package com.f2e.base.framework.servers;

import android.content.Context;
import android.database.Cursor;

import com.f2e.base.framework.R;
import com.f2e.base.framework.models.database.DBHelper;
import com.f2e.base.framework.models.database.entity.BtDev;

public class DBDeviceApi {

    public static BtDev getMainDevice(Context context) {
        try (Cursor c = DBHelper.db(context).rawQuery("SELECT mac, name, version, battery FROM device WHERE main = ?", new String[]{"1"})) {
            // Only the first row with main = 1 is used; the result is null when there is none.
            return c.moveToFirst() ? new BtDev(c.getString(0), c.getString(1), c.getString(2), c.getInt(3), true) : null;
        }
    }

    public static void saveDevice(Context context, BtDev dev) {
        // mac is the key, so saving a known band replaces its row.
        DBHelper.db(context).execSQL("INSERT OR REPLACE INTO device (mac, name, version, battery, main) VALUES (?, ?, ?, ?, ?)",
                new Object[]{dev.getMac(), dev.getName(), dev.getVersion(), dev.getBattery(), dev.isMain() ? 1 : 0});
    }

    /** True when the band's firmware is older than the newest version this app ships. */
    public static boolean checkUpdate(Context context, BtDev dev) {
        if (dev == null || dev.getVersion() == null) {
            return false;
        }
        // Characters other than digits and dots are dropped, so "V1.2.3a" becomes "1.2.3".
        String[] have = dev.getVersion().replaceAll("[^0-9.]", "").split("\\.");
        String[] newest = context.getString(R.string.newest_firmware_version).split("\\.");
        for (int i = 0; i < Math.max(have.length, newest.length); i++) {
            // Missing or empty parts count as 0. For example, "1.2" against "1.2.1" compares 0
            // with 1 in the third part and returns true.
            int a = i < have.length && !have[i].isEmpty() ? Integer.parseInt(have[i]) : 0;
            int b = i < newest.length ? Integer.parseInt(newest[i]) : 0;
            // The first part that differs decides; equal versions fall through to false.
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }
}
