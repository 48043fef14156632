package com.f2e.base.framework.servers;

import android.app.Notification;
import android.content.pm.PackageManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.f2e.base.framework.bluetooth.BleManager;
import com.f2e.base.framework.constant.SubscriberErrorCatch;
import com.f2e.base.framework.models.bluetooth.FBBleApi1;

/**
 * Listens to the phone's notifications once the user has granted notification access, and shows
 * each one on the band while it is connected: the app's name, the title and the text.
 */
public class NotificationReceiverService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (!BleManager.instance(this).isConnected()) {
            return;
        }
        String appName;
        try {
            PackageManager pm = getPackageManager();
            appName = pm.getApplicationLabel(pm.getApplicationInfo(sbn.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            appName = sbn.getPackageName();
        }
        CharSequence title = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
        String name = title == null ? "" : title.toString();
        String content = text == null ? "" : text.toString();
        FBBleApi1.pushMsgNew(0, appName.getBytes().length, appName, name.getBytes().length, name,
                content.getBytes().length, content).subscribe(new SubscriberErrorCatch<>());
    }
}
