/*
 * Creates the SoundPool and loads the beep on the first call to play, then plays the beep on each
 * call. The method is synchronized so that concurrent first calls build only one pool.
 */
package com.f2e.base.framework.servers;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.f2e.base.framework.R;

/** Plays the app's short beep; the sound is loaded once for the process. */
public class SoundPoolServer {

    private static SoundPool soundPool;
    private static int beep;

    public static synchronized void play(Context context) {
        if (soundPool == null) {
            // With one stream, at most one beep sounds at a time.
            soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()).build();
            beep = soundPool.load(context.getApplicationContext(), R.raw.beep, 1);
        }
        soundPool.play(beep, 1f, 1f, 1, 0, 1f);
    }
}
