/*
 * Shared date formats in the default locale: hour and minute, calendar day, and the full weekday
 * name.
 */
package com.f2e.base.framework.constant;

import java.text.SimpleDateFormat;

public class SystemContant {

    public static final SimpleDateFormat timeFormat0 = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat timeFormat10 = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat timeFormat13 = new SimpleDateFormat("EEEE");
}
