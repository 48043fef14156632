/*
 * Checks both ways between phone and band. A notification posted to the listener service becomes a
 * push frame on the band, and a music message from the band becomes media key events on the phone.
 * Both results arrive on other threads, so each test waits for them.
 */
package com.f2e.base.framework.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import com.f2e.base.framework.TestData;

import host.Band;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneToBandServicesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aPostedNotificationReachesTheBandAsAPushFrame() throws Exception {
        Band band = TestData.connectedBand(context);
        Notification notification = new Notification.Builder(context, "chat")
                .setContentTitle("Ann").setContentText("See you at six").build();
        // The service is only created, so onNotificationPosted is called directly with a
        // notification from this app's own package and user.
        Robolectric.buildService(NotificationReceiverService.class).create().get().onNotificationPosted(
                new StatusBarNotification(context.getPackageName(), context.getPackageName(), 1, null, Process.myUid(), 0,
                        notification, Process.myUserHandle(), null, 0));
        TestData.await(() -> band.frames.size() == 1);
        String frame = new String(band.frames.get(0));
        // The frame must hold Band and end with the title and the text joined with nothing between
        // them.
        assertTrue(frame, frame.contains("Band") && frame.endsWith("AnnSee you at six"));
    }

    @Test
    public void theBandsMusicKeysBecomeMediaKeys() throws Exception {
        Band band = TestData.connectedBand(context);
        MusicControlService service = Robolectric.buildService(MusicControlService.class).create().startCommand(0, 1).get();
        // The band sends NT+MUSIC=2 over the link, and 2 is expected to map to the next-track key.
        band.notifyPhone("NT+MUSIC=2");
        AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        // Polls up to 500 times at 10 ms each, about five seconds, idling the main looper so the
        // work posted there runs.
        for (int i = 0; i < 500 && shadowOf(audio).getDispatchedMediaKeyEvents().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<KeyEvent> keys = shadowOf(audio).getDispatchedMediaKeyEvents();
        // One key press is dispatched as two events, the second being the key-up.
        assertEquals(2, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());
    }
}
