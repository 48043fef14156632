package com.f2e.base.framework.bluetooth;

import java.util.UUID;

import rx.Observable;

/** Orders to the band: each one waits its turn in BleOrderQueue and emits the band's answer. */
public class BleApi {

    /** Writes data to the request characteristic; emits the band's reply on the response characteristic. */
    public static Observable<byte[]> sendMsg(UUID service, UUID request, UUID response, String msg, byte[] data) {
        return BleOrderQueue.order(() -> BleManager.current().write(service, request, data));
    }

    /**
     * Turns the response characteristic's notifications on through its descriptor (data empty: the
     * standard enable value); emits the value written once the band confirms it.
     */
    public static Observable<byte[]> sendDescriptorUuid(UUID service, UUID request, UUID response, UUID descriptor,
                                                        String msg, byte[] data) {
        return BleOrderQueue.order(() -> BleManager.current().writeDescriptor(service, response, descriptor, data));
    }
}
