package com.f2e.base.framework.servers;

import android.service.notification.NotificationListenerService;

/**
 * Listens to the phone's notifications once the user has granted notification access.
 */
public class NotificationReceiverService extends NotificationListenerService {
}
