/*
 * While the service runs, it listens for the app's "broadcast_notify_message" broadcasts. For a
 * band message of the form NT+MUSIC=n, it sends one press of the matching media key through
 * AudioManager, so the phone's active media player reacts. The receiver is registered in onCreate
 * and removed in onDestroy.
 */
package com.f2e.base.framework.servers;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.KeyEvent;

/** Turns the band's music keys (NT+MUSIC=n) into media keys for the phone's player. */
public class MusicControlService extends Service {

    /** NT+MUSIC=1 play or pause, 2 next, 3 previous. */
    private static final int[] KEYS = {KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS};

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Trim drops surrounding whitespace, so " NT+MUSIC=2\r\n" still matches the prefix.
            String message = intent.getStringExtra("broadcast_notify_message_data").trim();
            if (message.startsWith("NT+MUSIC=")) {
                int key = Integer.parseInt(message.substring("NT+MUSIC=".length()));
                // Only 1 to KEYS.length are mapped, each to KEYS[n - 1]: "NT+MUSIC=2" sends
                // KEYCODE_MEDIA_NEXT, and any other number does nothing.
                if (key >= 1 && key <= KEYS.length) {
                    AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    long now = SystemClock.uptimeMillis();
                    // A down event followed by an up event makes one complete key press.
                    audio.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KEYS[key - 1], 0));
                    audio.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KEYS[key - 1], 0));
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("broadcast_notify_message");
        // The flag form of registerReceiver exists from API 33 on; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a start-only service that nothing can bind to.
        return null;
    }
}
