/*
 * Acts as the entry screen. onCreate logs a version banner, checks or requests runtime
 * permissions, registers a receiver that hands locale and time-zone changes to Exit.localChange,
 * opens the notification-listener settings if this app's listener is off, and starts
 * MusicControlService. When all permissions are held, whether at once, after the permission dialog
 * or below API 23, it starts logcat file logging and gotoNext chooses login, registration info or
 * the main screen from the stored user. onResume reacts to MyApplication's shared state, and
 * onDestroy stops logging and unregisters the receiver.
 */
package com.f2e.base.framework;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.f2e.base.framework.lenoveUI.login_regist.LoginActivity;
import com.f2e.base.framework.lenoveUI.main.MainActivity;
import com.f2e.base.framework.lenoveUI.userinfo.RegistInfoActivity;
import com.f2e.base.framework.models.database.entity.User;
import com.f2e.base.framework.models.newwork.NetWorkApi1;
import com.f2e.base.framework.servers.DBUserApi;
import com.f2e.base.framework.servers.MusicControlService;
import com.f2e.base.framework.utils.LogcatFileManager;
import com.f2e.base.framework.utils.SdCardUtil;

import dolphin.tools.util.AppUtil;
import dolphin.tools.util.LogUtil;
import dolphin.tools.util.ToastUtil;

import java.util.Arrays;

public class StartActivity extends Activity {

    private static final String TAG=StartActivity.class.toString();

    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    private Intent mMusicServiceIntent;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives these broadcasts
     * while this activity exists. Both actions lead to the same localChange call.
     */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_LOCALE_CHANGED:
                    LogUtil.i("切换语言，彻底退出APP");
                    Exit.getInstance().localChange();
                    break;
                case Intent.ACTION_TIMEZONE_CHANGED:
                    LogUtil.i("切换时区，彻底退出APP");
                    Exit.getInstance().localChange();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);

        showVersionInfo();
        // Runs before the receiver and settings steps below, but its result handling is
        // asynchronous when a permission dialog is shown.
        requestMultiplePermissions();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(exitReceiver, intentFilter);

        // Opens the system listener settings on top of this activity whenever the component is
        // missing from the list; nothing here waits for the user to return.
        if(!isNotificationListenerActived()){
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            startActivity(intent);
        }

        //启动音乐控制服务
        mMusicServiceIntent = new Intent(this, MusicControlService.class);
        // A started service, so it keeps running after this activity is destroyed unless it stops
        // itself.
        startService(mMusicServiceIntent);

        Log.i(TAG, "onCreate: ");
    }

    private void showVersionInfo() {
        LogUtil.i("################################################################");
        LogUtil.i("#                                                              #");
        LogUtil.i("#   VersionName = " + AppUtil.getVerName(this) + "                                        #");
        LogUtil.i("#   VersionCode = " + AppUtil.getVerCode(this) + "                                           #");
        // Chooses the banner line from a compile-time flag in NetWorkApi1.
        if (NetWorkApi1.RELEASE){
            LogUtil.i("#   我是正式平台                                                 #");
        } else {
            LogUtil.i("#   我是测试平台                                                 #");
        }
        LogUtil.i("#                                                              #");
        LogUtil.i("################################################################");
    }

    public boolean isNotificationListenerActived(){
        String listenerName = "com.f2e.base.framework/com.f2e.base.framework.servers.NotificationReceiverService";
        String setting = Settings.Secure.getString(getContentResolver(),ENABLED_NOTIFICATION_LISTENERS);
        // A null setting, meaning no listeners are enabled, returns false.
        if (setting != null && setting.contains(listenerName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Wider than isNotificationListenerActived: it matches any enabled listener whose package
     * equals this app's, not one exact component. For "x.y/.A:pkg/.B", where pkg is this package,
     * it returns true on the second entry; entries that cannot be unflattened are skipped.
     */
    private boolean isEnabled() {
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume: ");
        super.onResume();
        // APP_STATE_NORMAL falls through with no action, so an ordinary resume does not route
        // again.
        if (MyApplication.getApplicationState() == MyApplication.APP_STATE_QUITE) {
            finish();
        } else if (MyApplication.getApplicationState() == MyApplication.APP_STATE_LOCAL_CHANGE) {
            gotoNext();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent: ");
        super.onNewIntent(intent);
    }

    private void gotoNext() {
        // A null user goes to login, a user whose getIsEmpty is true goes to registration info,
        // and any other user goes to the main screen.
        User user = DBUserApi.getLoginUser(this);
        if (user == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else if (user.getIsEmpty()) {
            Intent intent = new Intent(this, RegistInfoActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }


    private void requestMultiplePermissions(){

        Log.i(TAG, "requestMultiplePermissions: 1");
        // Below API 23 permissions are granted at install, so logging and routing start at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i(TAG, "requestMultiplePermissions: 2");
            boolean writePermission = false ;
            boolean readPermission = false ;
            boolean locationPermission = false ;
            boolean contactsPermission = false ;
            boolean mSmsPermission = false ;

            int check_write = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (check_write == PackageManager.PERMISSION_GRANTED) {
                writePermission =true;
            }

            int check_read = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (check_read == PackageManager.PERMISSION_GRANTED) {
                readPermission =true;
            }

            int check_location = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (check_location == PackageManager.PERMISSION_GRANTED) {
                locationPermission =true;
            }
            int check_contacts = checkSelfPermission(Manifest.permission.READ_CONTACTS);
            if (check_contacts == PackageManager.PERMISSION_GRANTED) {
                contactsPermission =true;
            }

            int check_message = checkSelfPermission(Manifest.permission.READ_SMS);
            if (check_message == PackageManager.PERMISSION_GRANTED) {
                mSmsPermission =true;
            }

            // If even one of the five is missing, all five are requested; the result arrives in
            // onRequestPermissionsResult with code 2000.
            if(!writePermission||!readPermission||!locationPermission||!contactsPermission||!mSmsPermission) {
                Log.i(TAG, "requestMultiplePermissions: 3");
                String[] mPermissionList = new String[]{Manifest.permission.READ_SMS,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(mPermissionList, 2000);
            }else {
                Log.i(TAG, "requestMultiplePermissions: 4");
                //生成本地日志
                LogcatFileManager.getInstance().start(SdCardUtil.getSdCardPath("aaaa/log/"));
                gotoNext();
            }
        } else {
            //生成本地日志
            LogcatFileManager.getInstance().start(SdCardUtil.getSdCardPath("aaaa/log/"));
            gotoNext();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "grantResults: "+Arrays.toString(grantResults));
        // Must match the request code passed to requestPermissions; results with any other code
        // are ignored.
        if (requestCode == 2000) {
            // An empty grantResults, which the platform delivers when the request is
            // interrupted, counts as not granted.
            boolean hasPermissionDismiss = grantResults.length == 0;//有权限没有通过
            // A single denial is enough to stop.
            for (int i = 0; i < grantResults.length; i++) {
                // For results {0, -1, 0} the loop stops at index 1, because PERMISSION_GRANTED is
                // 0 and a denial is -1.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
            if (hasPermissionDismiss) {
                //如果有权限没有被允许
                showMissingPermissionDialog();
                // The toast appears together with the dialog, not after a choice is made.
                ToastUtil.longShow(this, getString(R.string.pression_action));
            } else {
                //生成本地日志
                LogcatFileManager.getInstance().start(SdCardUtil.getSdCardPath("aaaa/log/"));
                gotoNext();

            }
        }
    }

    //提示缺少权限dialog
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog show = builder.create();
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.permission_tip);
        // 拒绝, 退出应用
        builder.setNegativeButton(R.string.sign_out_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               finish();
            }
        });
        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StartActivity.this.startAppSettings();
                // Finishing here means the permission check only runs again when the app is next
                // launched.
                finish();
            }
        });
        builder.setCancelable(false);
        if (!show.isShowing()) {
            builder.show();
        }
    }

    //启动应用的设置
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI selects this app's details page, where the user can grant the
        // permissions.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the logging that was started after permissions were granted.
        LogcatFileManager.getInstance().stop();
        // Pairs with registerReceiver in onCreate; skipping it would leak the receiver past the
        // activity.
        unregisterReceiver(exitReceiver);
    }
}
