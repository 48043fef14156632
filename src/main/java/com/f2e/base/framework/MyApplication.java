/*
 * Sets up process-wide state when the app starts. onCreate opens the private "config" preferences
 * and keeps an editor for them, binds to BleService and stores the bound instance for
 * getBleService, and restarts the notification listener component if the secure settings list it
 * as enabled. A static state flag written by setApplicationState is read by activities to decide
 * whether to finish or re-route on resume.
 */
package com.f2e.base.framework;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.f2e.base.framework.bluetooth.BleService;
import com.f2e.base.framework.servers.NotificationReceiverService;

public class MyApplication extends Application {

    public static final int APP_STATE_NORMAL = 0; //正常模式
    public static final int APP_STATE_QUITE = 1; //退出模式
    public static final int APP_STATE_LOCAL_CHANGE = 2; //语言切换时区变化时模式

    public static String AUTO_REFRESH="auto_refresh";

    /**
     * Changed and read only through setAppCount and getAppCount; the count means whatever callers
     * store in it.
     */
    private int appCount=0;
    private int appLive=0;

    /**
     * Static, so every caller in the process sees one value even though setApplicationState is an
     * instance method. StartActivity.onResume finishes on APP_STATE_QUITE and routes again on
     * APP_STATE_LOCAL_CHANGE.
     */
    private static int ApplicationState = APP_STATE_NORMAL;

    private BleService mService;

    private static final String TAG = "MyApplication";

    private SharedPreferences mPreferences;
    /**
     * Created once in onCreate and reused; changes made through it take effect only after commit
     * or apply.
     */
    private SharedPreferences.Editor mEditor;

        @Override
    public void onCreate() {
        super.onCreate();
        mPreferences=getSharedPreferences("config",Context.MODE_PRIVATE);
        mEditor=mPreferences.edit();
        // Binding is asynchronous, so mService stays null until onServiceConnected runs;
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(new Intent(this, BleService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        //已启用的通知监听服务列表
        String strListener="enabled_notification_listeners";
        String strField = Settings.Secure.getString(getContentResolver(),strListener);
        Log.i(TAG, "strListener = "+strField);
        // Substring match against the colon-separated list of enabled listeners. Only when this
        // component is already enabled is it disabled and then re-enabled, which makes the system
        // bind the listener again; DONT_KILL_APP keeps this process alive across both changes.
        if (strField != null && strField.contains("com.f2e.base.framework/com.f2e.base.framework.servers.NotificationReceiverService")) {
            //需要重新绑定NotificationListenerService。
            ComponentName componentName = new ComponentName(this,NotificationReceiverService.class);
            PackageManager pm = this.getPackageManager();
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            Log.i(TAG, "setComponentEnabledSetting");
        }
    }

    public int getAppCount() {
        return appCount;
    }

    public void setAppCount(int appCount) {
        this.appCount = appCount;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes in secondary dex files can be loaded by
        // anything that onCreate touches.
        MultiDex.install(this);
    }


    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            // The cast only works because BleService returns its own LocalBinder from an
            // in-process bind.
            mService = ((BleService.LocalBinder) rawBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
            mService = null;
        }
    };


    /**
     * Returns null before the bind completes or after the service disconnects, so callers must
     * check for it.
     */
    public BleService getBleService(){
        return mService;
    }

    public void setApplicationState(int state) {
        ApplicationState = state;
    }

    public static int getApplicationState() {
        return ApplicationState;
    }
}
