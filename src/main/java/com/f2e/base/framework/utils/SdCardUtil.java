package com.f2e.base.framework.utils;

import android.os.Environment;

import java.io.File;

public class SdCardUtil {

    /** The folder sub (such as "aaaa/log/") on the SD card, made if missing, with a trailing slash. */
    public static String getSdCardPath(String sub) {
        File dir = new File(Environment.getExternalStorageDirectory(), sub);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
