package com.f2e.base.framework.utils;

import android.content.Context;

import com.f2e.base.framework.lenoveUI.setting.UnitUtil;

import java.util.Locale;

public class StringFormatUtil {

    public static final float KM_TO_MILE = 0.621371f;

    /** A distance in km, shown in km or, with imperial units, in miles, with two decimals. */
    public static String formatDistanceToString(Context context, float km) {
        return String.format(Locale.US, "%.2f", UnitUtil.unit_length_Metric ? km : km * KM_TO_MILE);
    }

    /** Seconds as HH:mm:ss. */
    public static String formatTimeToString2(Context context, int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** A pace of minutes.seconds (5.3 is 5 minutes 30 seconds) as 5'30". */
    public static String formatPaceToString(Context context, float pace) {
        int minutes = (int) pace;
        int seconds = Math.round((pace - minutes) * 100);
        return String.format(Locale.US, "%d'%02d\"", minutes, seconds);
    }
}
