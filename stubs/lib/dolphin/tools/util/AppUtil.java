// Stand-in for the dolphin tools library's AppUtil (not served by any registry): the members this app calls.
package dolphin.tools.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtil {

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVerName(Context context) {
        PackageInfo info = info(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVerCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.versionCode;
    }
}
