// Stand-in for the phone's Bluetooth radio: it is switched on, as on a phone that uses a band.
package host;

import android.bluetooth.BluetoothAdapter;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@Implements(BluetoothAdapter.class)
public class BandAdapterShadow extends ShadowBluetoothAdapter {

    public BandAdapterShadow() {
        setEnabled(true);
    }
}
