// Stand-in for LiteSuits' BluetoothUtil (not served by any registry): the one member this app calls.
package com.litesuits.bluetooth.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

public class BluetoothUtil {

    /** Asks the system to turn Bluetooth on; the answer comes back as an activity result. */
    public static void enableBluetooth(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }
}
