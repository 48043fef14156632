/*
 * Keeps one flag in the private login_info preferences. isFirstLogin stays true until
 * setHistoryDownloaded stores the flag, which downloadHistory does after saving the history.
 */
package com.f2e.base.framework.models.database.servers;

import android.content.Context;
import android.content.SharedPreferences;

/** Whether this login still has to download its history. */
public class LoginInfoServer {

    private static final String KEY_HISTORY = "history_downloaded";
    private final SharedPreferences preferences;

    public LoginInfoServer(Context context) {
        preferences = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
    }

    public boolean isFirstLogin() {
        return !preferences.getBoolean(KEY_HISTORY, false);
    }

    public void setHistoryDownloaded() {
        // apply writes to disk in the background, but the new value is visible to reads at once.
        preferences.edit().putBoolean(KEY_HISTORY, true).apply();
    }
}
