/*
 * Keeps one GATT link to the band, tied to the application context, and turns it into Rx calls.
 * connect opens the link and parks its subscriber in connecting. The callback then discovers
 * services and queues two descriptor writes through BleApi and BleOrderQueue to turn notifications
 * on. Only when both writes are confirmed does it set connected, broadcast state 3 and complete
 * the parked subscriber. write and writeDescriptor are the steps the queue runs in turn, and their
 * failures and the band's answers go back to it through fail and reply.
 */
package com.f2e.base.framework.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.f2e.base.framework.models.bluetooth.FBBleApi1;

import java.io.ByteArrayOutputStream;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

/**
 * The GATT link to the band. Once connected it discovers the services and turns the notifications of
 * both response characteristics on, then broadcasts the connect state (3 connected, 0 disconnected).
 * A band message that starts with NT+ is broadcast; any other message answers the order in flight.
 */
public class BleManager {

    private static final String TAG = "BleManager";
    /**
     * These two values travel as the int extra of the connect-state broadcast.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 3;
    /**
     * The timeout covers the whole connect observable, discovery and both notification enables
     * included, so a link that is not ready within 20 s ends the subscriber with a
     * TimeoutException.
     */
    private static final int CONNECT_TIMEOUT_S = 20;

    /**
     * A new instance replaces this one whenever instance() gets a different application context.
     */
    private static BleManager instance;

    private final Context context;
    /**
     * Guarded by this object's monitor; it is set to null when the link it belongs to reports a
     * disconnect.
     */
    private BluetoothGatt gatt;
    /**
     * Volatile because the GATT callback thread writes it and other threads read it; it turns true
     * only after both notification enables are confirmed.
     */
    private volatile boolean connected;
    /**
     * Only the latest connect's subscriber is kept; takeConnecting hands it out at most once, so
     * it gets exactly one terminal event from the callback.
     */
    private Subscriber<? super Boolean> connecting;
    /**
     * Collects notification chunks until a full line ending in CRLF has arrived.
     */
    private final ByteArrayOutputStream message = new ByteArrayOutputStream();

    private BleManager(Context context) {
        this.context = context;
    }

    public static synchronized BleManager instance(Context context) {
        // The context is compared by identity against the application context; when a new manager
        // is made, orders queued for the old link are dropped because no reply could reach them.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BleManager(context.getApplicationContext());
            BleOrderQueue.reset();
        }
        return instance;
    }

    static synchronized BleManager current() {
        // Returns null until instance() has run; BleApi calls it only when an order's turn comes.
        return instance;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Connects to the band with this address; emits true once it can take orders. */
    public Observable<Boolean> connect(String mac) {
        return Observable.<Boolean>create(subscriber -> {
            // Each subscription runs this body; an already ready link answers at once without
            // touching the GATT.
            if (connected) {
                subscriber.onNext(true);
                subscriber.onCompleted();
                return;
            }
            BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            // The adapter is null on a device without Bluetooth, and a disabled adapter cannot
            // connect, so both fail at once.
            if (adapter == null || !adapter.isEnabled()) {
                subscriber.onError(new IllegalStateException("Bluetooth is off"));
                return;
            }
            // The pending subscriber and the gatt swap change together under the monitor, so the
            // disconnect callback never sees one without the other.
            synchronized (this) {
                connecting = subscriber;
                if (gatt != null) {
                    // A previous GATT is closed before the new one is opened; the disconnect
                    // handler ignores callbacks from a replaced gatt through its identity check.
                    gatt.close();
                }
                gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, callback);
            }
        }).timeout(CONNECT_TIMEOUT_S, TimeUnit.SECONDS);
    }

    /**
     * Clearing the field as it is read means success and disconnect cannot both answer the same
     * connect.
     */
    private synchronized Subscriber<? super Boolean> takeConnecting() {
        Subscriber<? super Boolean> subscriber = connecting;
        connecting = null;
        return subscriber;
    }

    private synchronized BluetoothGattCharacteristic characteristic(UUID service, UUID characteristic) {
        // Null when there is no link or the service was not discovered; callers treat null as
        // "band not connected".
        BluetoothGattService gattService = gatt == null ? null : gatt.getService(service);
        return gattService == null ? null : gattService.getCharacteristic(characteristic);
    }

    @SuppressWarnings("deprecation")
    void write(UUID service, UUID request, byte[] data) {
        BluetoothGattCharacteristic characteristic = characteristic(service, request);
        // Any of the three steps failing fails the order in flight at once; on success the band's
        // answer arrives later through onCharacteristicChanged.
        if (characteristic == null || !characteristic.setValue(data) || !gatt.writeCharacteristic(characteristic)) {
            BleOrderQueue.fail(new IllegalStateException("band not connected"));
        }
    }

    @SuppressWarnings("deprecation")
    void writeDescriptor(UUID service, UUID response, UUID descriptorUuid, byte[] data) {
        BluetoothGattCharacteristic characteristic = characteristic(service, response);
        BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(descriptorUuid);
        // Null or empty data means the standard notify-enable value; onServicesDiscovered passes
        // an empty array.
        byte[] value = data == null || data.length == 0 ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : data;
        // Notifications need both the local setCharacteristicNotification and the descriptor write
        // to the band; the descriptor's answer comes through onDescriptorWrite.
        if (descriptor == null || !gatt.setCharacteristicNotification(characteristic, true)
                || !descriptor.setValue(value) || !gatt.writeDescriptor(descriptor)) {
            BleOrderQueue.fail(new IllegalStateException("band not connected"));
        }
    }

    private void broadcastState(int state) {
        // setPackage keeps the broadcast inside this app.
        context.sendBroadcast(new Intent("broadcast_notify_connect_state").setPackage(context.getPackageName())
                .putExtra("broadcast_notify_connect_state_data", state));
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.i(TAG, "connection state " + newState + " status " + status);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // A GATT connection alone is not yet "connected": services are discovered first
                // and connected turns true in onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The old value is captured first, so state 0 is broadcast only when a ready link
                // drops, not when an attempt fails.
                boolean wasConnected = connected;
                connected = false;
                synchronized (BleManager.this) {
                    // The identity check keeps a late callback from a replaced gatt from closing
                    // the current one.
                    if (BleManager.this.gatt == gatt) {
                        gatt.close();
                        BleManager.this.gatt = null;
                    }
                }
                // Only the order in flight fails here; the pending connect, if any, fails just
                // below.
                BleOrderQueue.fail(new IllegalStateException("band disconnected"));
                Subscriber<? super Boolean> subscriber = takeConnecting();
                if (subscriber != null) {
                    subscriber.onError(new IllegalStateException("band disconnected"));
                }
                if (wasConnected) {
                    broadcastState(STATE_DISCONNECTED);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // concat subscribes to the second enable only after the first completes, and toList
            // waits for both. An error from either one goes to the error branch, and connected
            // then stays false.
            Observable.concat(
                    BleApi.sendDescriptorUuid(FBBleApi1.UUID_SERVER, FBBleApi1.UUID_REQUEST, FBBleApi1.UUID_RESPONSE,
                            FBBleApi1.UUID_DESCRIPTOR, "notify", new byte[0]),
                    BleApi.sendDescriptorUuid(FBBleApi1.UUID_SERVERTWO, FBBleApi1.UUID_REQUESTTWO, FBBleApi1.UUID_RESPONSETWO,
                            FBBleApi1.UUID_DESCRIPTOR, "notify", new byte[0]))
                    .toList()
                    .subscribe(done -> {
                        connected = true;
                        broadcastState(STATE_CONNECTED);
                        Subscriber<? super Boolean> subscriber = takeConnecting();
                        if (subscriber != null) {
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }
                    }, error -> {
                        Subscriber<? super Boolean> subscriber = takeConnecting();
                        if (subscriber != null) {
                            subscriber.onError(error);
                        }
                    });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The value written to the descriptor becomes the reply, which is what
                // sendDescriptorUuid emits.
                BleOrderQueue.reply(descriptor.getValue());
            } else {
                BleOrderQueue.fail(new IllegalStateException("descriptor write failed: " + status));
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] whole;
            // Chunks are joined under the buffer's lock. For example "OK\r" arrives first and
            // returns early, then "\n" completes the line and "OK\r\n" is handled once.
            synchronized (message) {
                message.write(characteristic.getValue(), 0, characteristic.getValue().length);
                String text = message.toString();
                if (!text.endsWith("\r\n")) {
                    return;
                }
                whole = message.toByteArray();
                // The buffer is cleared so the next message starts empty.
                message.reset();
            }
            String text = new String(whole);
            Log.i(TAG, "band says " + text.trim());
            // Lines starting with NT+ are sent out by the band unasked and are broadcast whole,
            // CRLF included. Every other line is the answer to the order in flight and is dropped
            // when no order is in flight.
            if (text.startsWith("NT+")) {
                context.sendBroadcast(new Intent("broadcast_notify_message").setPackage(context.getPackageName())
                        .putExtra("broadcast_notify_message_data", text));
            } else {
                BleOrderQueue.reply(whole);
            }
        }
    };
}
