// Stand-in for the band's side of a GATT link (a device): offers the band's two services and answers
// the app's writes with the band's replies on the radio thread, as the platform's callbacks come.
package host;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothStatusCodes;

import com.f2e.base.framework.models.bluetooth.FBBleApi1;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

@Implements(BluetoothGatt.class)
public class BandGattShadow extends ShadowBluetoothGatt {

    @RealObject
    private BluetoothGatt gatt;
    private Band band;

    void attach(Band band) {
        this.band = band;
        band.link = this;
        addDiscoverableService(service(FBBleApi1.UUID_SERVER, FBBleApi1.UUID_REQUEST, FBBleApi1.UUID_RESPONSE));
        addDiscoverableService(service(FBBleApi1.UUID_SERVERTWO, FBBleApi1.UUID_REQUESTTWO, FBBleApi1.UUID_RESPONSETWO));
        band.radio.post(() -> notifyConnection(gatt.getDevice().getAddress()));
    }

    private static BluetoothGattService service(UUID uuid, UUID request, UUID response) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(request, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(response,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(FBBleApi1.UUID_DESCRIPTOR,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        return service;
    }

    @Override
    @Implementation
    protected boolean discoverServices() {
        band.radio.post(BandGattShadow.super::discoverServices);
        return true;
    }

    @Override
    @Implementation
    protected boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        // Ignores enable and only checks that the descriptor exists, where the platform's call
        // registers or unregisters the link for notifications.
        return characteristic.getDescriptor(FBBleApi1.UUID_DESCRIPTOR) != null;
    }

    @Override
    @Implementation
    @SuppressWarnings("deprecation")
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        // Always reports GATT_SUCCESS, where the platform can refuse the write or report a failed
        // status.
        band.radio.post(() -> getGattCallback().onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    @Override
    @Implementation(minSdk = 33)
    @SuppressWarnings("deprecation")
    protected int writeDescriptor(BluetoothGattDescriptor descriptor, byte[] value) {
        descriptor.setValue(value);
        writeDescriptor(descriptor);
        // Always gives SUCCESS, while the platform returns an error code when the write can't be
        // queued.
        return BluetoothStatusCodes.SUCCESS;
    }

    @Override
    @Implementation
    @SuppressWarnings("deprecation")
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue().clone();
        band.radio.post(() -> {
            getGattCallback().onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
            boolean first = characteristic.getUuid().equals(FBBleApi1.UUID_REQUEST);
            String reply = first ? band.answer(new String(value)) : band.answerFrame(value);
            if (reply != null) {
                send(!first, reply);
            }
        });
        return true;
    }

    @Override
    @Implementation(minSdk = 33)
    @SuppressWarnings("deprecation")
    protected int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        characteristic.setValue(value);
        writeCharacteristic(characteristic);
        // Always gives SUCCESS, as the descriptor write above does, unlike the platform's error
        // codes.
        return BluetoothStatusCodes.SUCCESS;
    }

    /** Notifies the phone on the first or the second service's response characteristic. */
    @SuppressWarnings("deprecation")
    void send(boolean second, String text) {
        band.radio.post(() -> {
            BluetoothGattCharacteristic response = gatt.getService(second ? FBBleApi1.UUID_SERVERTWO : FBBleApi1.UUID_SERVER)
                    .getCharacteristic(second ? FBBleApi1.UUID_RESPONSETWO : FBBleApi1.UUID_RESPONSE);
            byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
            response.setValue(bytes);
            getGattCallback().onCharacteristicChanged(gatt, response, bytes);
        });
    }
}
