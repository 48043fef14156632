package com.f2e.base.framework.models.bluetooth;

import com.f2e.base.framework.bluetooth.BleApi;
import com.f2e.base.framework.bluetooth.BleOrderQueue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/** Text orders to the band: the reply is one line ending in \r\n, such as "AT+BATT:80". */
public class BleTools {

    private static final int TIMEOUT_MS = 5000;

    /** One data package: the header, the band's time zone (set by syncData) and its step records. */
    public static class MonitorData {
        public Header header = new Header();
        public long time_dev;
        /** {time in the band's seconds, steps} for each hour of the package. */
        public List<long[]> steps = new ArrayList<>();
    }

    public static class Header {
        public int pkgno;
        /** The number of packages that follow package 0. */
        public int total;
    }

    public static Observable<String> sendTextMessage(UUID service, UUID request, UUID response, String msg) {
        return send(service, request, response, msg.getBytes(), TIMEOUT_MS);
    }

    public static Observable<String> sendTextMessage(UUID service, UUID request, UUID response, byte[] msg) {
        return send(service, request, response, msg, TIMEOUT_MS);
    }

    /** For orders the band takes long over, such as a heart measurement. */
    public static Observable<String> sendHeartTextMessage(UUID service, UUID request, UUID response, String msg, int timeout) {
        return send(service, request, response, msg.getBytes(), timeout);
    }

    private static Observable<String> send(UUID service, UUID request, UUID response, byte[] data, long timeoutMs) {
        return BleApi.sendMsg(service, request, response, null, data)
                .map(bytes -> {
                    BleOrderQueue.deleteCurrent();
                    // One char per byte, so a byte such as the time zone's 0xFF terminator stays.
                    return new String(bytes, StandardCharsets.ISO_8859_1);
                })
                .timeout(timeoutMs, TimeUnit.MILLISECONDS);
    }

    /** "AT+X:a,b" gives {"a", "b"}; a reply without a colon is split as it is. */
    public static String[] parseCmdResponse(String response) {
        int colon = response.indexOf(':');
        return response.substring(colon + 1).split(",");
    }

    /** Asks for one data package: "AT+DATA:pkgno,total,time-steps,..." */
    public static Observable<MonitorData> requestData(UUID service, UUID request, UUID response, String cmd) {
        return sendTextMessage(service, request, response, cmd).map(reply -> {
            String[] fields = parseCmdResponse(reply.replace("\r\n", ""));
            if (reply.toLowerCase().contains("err") || fields.length < 2) {
                throw new IllegalStateException("bad data package: " + reply.trim());
            }
            MonitorData data = new MonitorData();
            data.header.pkgno = Integer.parseInt(fields[0]);
            data.header.total = Integer.parseInt(fields[1]);
            for (int i = 2; i < fields.length; i++) {
                String[] record = fields[i].split("-");
                data.steps.add(new long[]{Long.parseLong(record[0]), Long.parseLong(record[1])});
            }
            return data;
        });
    }
}
