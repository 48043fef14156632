// Stand-in for the wristband's radio address (a device): each device object carries one band, which
// answers every GATT link the app opens to it.
package host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

@Implements(BluetoothDevice.class)
public class BandDeviceShadow extends ShadowBluetoothDevice {

    private final Band band = new Band();

    public BandDeviceShadow() {
        setGattConnectionInterceptor(gatt -> ((BandGattShadow) Shadow.extract(gatt)).attach(band));
    }

    /** The band at this address. */
    public static Band band(String mac) {
        return ((BandDeviceShadow) Shadow.extract(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac))).band;
    }
}
