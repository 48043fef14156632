// The start: Robolectric is the app's host here, and this class does the host's part. It launches
// the launcher activity as a phone's launcher would (the manifest's MyApplication is created first),
// answers the permission request as a user who allows, and prints where the app went.
// Run it with: mvn -B -q test -Dtest=StartExample
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.f2e.base.framework.utils.SdCardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class),
                launcher).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] allowed = new int[request.requestedPermissions.length];
        Arrays.fill(allowed, PackageManager.PERMISSION_GRANTED);
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, allowed);

        for (Intent next; (next = shadowOf(start).getNextStartedActivity()) != null; ) {
            System.out.println("opened: " + (next.getComponent() != null ? next.getComponent().getClassName() : next.getAction()));
        }
        Thread.sleep(1000);
        File logs = new File(SdCardUtil.getSdCardPath("aaaa/log/"));
        for (String file : logs.list()) {
            System.out.println("log: " + new File(logs, file) + " (" + new File(logs, file).length() + " bytes)");
        }
    }
}
