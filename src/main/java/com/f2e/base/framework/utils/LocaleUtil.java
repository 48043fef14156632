package com.f2e.base.framework.utils;

import android.content.Context;
import android.text.format.DateFormat;

public class LocaleUtil {

    /** True when the phone shows the time on the 24-hour clock. */
    public static boolean isTWhours(Context context) {
        return DateFormat.is24HourFormat(context);
    }
}
