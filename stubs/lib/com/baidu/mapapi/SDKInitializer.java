// Stand-in for the Baidu map SDK (a renderer, not served by any registry): records what the app draws so it can be read back.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
