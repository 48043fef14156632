/*
 * Vibrates the phone once, for the given number of milliseconds, through the system Vibrator
 * service.
 */
package com.f2e.base.framework.servers;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    /**
     * Silences the warning for vibrate(long), which is deprecated since API 26.
     */
    @SuppressWarnings("deprecation")
    public static void Vibrate(Context context, long milliseconds) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }
}
