// Stand-in for the dolphin tools library's ToastUtil (not served by any registry).
package dolphin.tools.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void longShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
