// Stand-in for the dolphin tools library's LogUtil (not served by any registry): logs through android.util.Log.
package dolphin.tools.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
