// Stand-in for the wristband (a device): answers the app's orders from its own small state, the way
// the band's firmware would over its two GATT services. Compiled for tests and the start only.
package host;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Band {

    /** The settings the band stores: "AT+X=v" stores v and answers "AT+X:v", "AT+X" reads it back. */
    private static final Set<String> SETTINGS = new HashSet<>(Arrays.asList("DT", "LAN", "SEX", "SYNC", "SIT", "DEST",
            "TIMEFORMAT", "UNITS", "HANDSUP", "HRMONITOR", "ALARM", "ALARM2", "TOPACE", "RUN", "USER", "HEIGHT", "WEIGHT",
            "CAMERA", "MUSIC", "MUSICPLY", "FINDPHONE", "ANTI_LOST", "PACE", "ACT", "FINDBT"));
    private static final int RECORDS_PER_PACKAGE = 4;

    public volatile int battery = 80;
    public volatile String version = "1.1.0";
    public volatile String serial = "F2E00001";
    /** The band's time zone, minutes east of UTC. */
    public volatile int timeZoneMinutes = 480;
    /** The user has pressed the band's button to confirm a bind. */
    public volatile boolean bindConfirmed;
    /** The heart rate a measurement finds; null: the measurement fails. */
    public volatile Integer heart = 72;
    /** A band that hears orders but answers none. */
    public volatile boolean silent;
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    /** Every text order received, as sent. */
    public final List<String> orders = new CopyOnWriteArrayList<>();
    /** Every notification frame received on the second service. */
    public final List<byte[]> frames = new CopyOnWriteArrayList<>();
    /** Steps per hour: {start of the hour in the band's local seconds, steps}. */
    private final List<long[]> stepsPerHour = new CopyOnWriteArrayList<>();

    /** The band's radio: its answers come on this thread, as GATT callbacks do. */
    final Handler radio;
    volatile BandGattShadow link;

    public Band() {
        HandlerThread thread = new HandlerThread("band-radio");
        thread.start();
        radio = new Handler(thread.getLooper());
    }

    /** Counts steps in the hour that starts at this UTC time. */
    public void addSteps(long utcMillis, int steps) {
        stepsPerHour.add(new long[]{utcMillis / 1000 + timeZoneMinutes * 60L, steps});
    }

    /** Sends a message of its own (such as NT+BEEP) to the connected phone. */
    public void notifyPhone(String message) {
        link.send(false, message + "\r\n");
    }

    /** The answer to a text order, or null when the band keeps silent. */
    String answer(String order) {
        orders.add(order);
        if (silent) {
            return null;
        }
        String line = order.trim();
        if (!line.startsWith("AT+")) {
            return "ERR\r\n";
        }
        int eq = line.indexOf('=');
        String name = eq < 0 ? line.substring(3) : line.substring(3, eq);
        String value = eq < 0 ? null : line.substring(eq + 1);
        String payload;
        switch (name) {
            case "BATT":
                payload = String.valueOf(battery);
                break;
            case "VER":
                return version + "\r\n";
            case "SN":
                payload = serial;
                break;
            case "TIMEZONE":
                if (value != null) {
                    timeZoneMinutes = Integer.parseInt(value);
                }
                // A reading ends with a 0xFF byte.
                payload = value == null ? timeZoneMinutes + "\u00FF" : "OK";
                break;
            case "HEART":
                payload = "0".equals(value) ? "OK" : heart == null ? "ERR" : String.valueOf(heart);
                break;
            case "BOND":
                payload = bindConfirmed ? "OK" : "ERR";
                break;
            case "DATA":
                payload = value == null ? "OK" : dataPackage(Integer.parseInt(value));
                break;
            case "PUSHREQ":
                payload = String.valueOf(frames.size());
                break;
            default:
                if (!SETTINGS.contains(name)) {
                    payload = "ERR";
                } else if (value != null) {
                    settings.put(name, value);
                    payload = value;
                } else {
                    payload = settings.containsKey(name) ? settings.get(name) : "ERR";
                }
        }
        return "AT+" + name + ":" + payload + "\r\n";
    }

    /** Package n of the step records: "n,total,time-steps,..."; total counts the packages after package 0. */
    private String dataPackage(int n) {
        List<long[]> records = new ArrayList<>(stepsPerHour);
        records.sort((a, b) -> Long.compare(a[0], b[0]));
        int total = Math.max(0, (records.size() + RECORDS_PER_PACKAGE - 1) / RECORDS_PER_PACKAGE - 1);
        if (n > total) {
            return "ERR";
        }
        StringBuilder out = new StringBuilder(n + "," + total);
        for (long[] record : records.subList(n * RECORDS_PER_PACKAGE, Math.min(records.size(), (n + 1) * RECORDS_PER_PACKAGE))) {
            out.append(',').append(record[0]).append('-').append(record[1]);
        }
        return out.toString();
    }

    /** A notification frame: 0xAB 0xCD, the body's length, then the body. */
    String answerFrame(byte[] frame) {
        if (silent) {
            return null;
        }
        boolean valid = frame.length >= 3 && frame[0] == (byte) 0xAB && frame[1] == (byte) 0xCD
                && (frame[2] & 0xff) == frame.length - 3;
        if (valid) {
            frames.add(frame);
        }
        return "AT+PUSH:" + (valid ? "OK" : "ERR") + "\r\n";
    }
}
