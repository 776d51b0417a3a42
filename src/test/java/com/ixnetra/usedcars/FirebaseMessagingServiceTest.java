/*
 * Tests FirebaseMessagingService by passing onMessageReceived RemoteMessages built directly from
 * bundles, as the SDK builds them, then reading back the posted notification and the
 * extra_information field. Keys with the gcm.n. prefix form the notification part, and the SDK's
 * getNotification() yields one only when gcm.n.e is "1"; data keys such as main_picture sit beside
 * them. JUnit creates a new instance per test, so each test gets its own service and notification
 * shadow.
 */
package com.ixnetra.usedcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {

    private final FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));

    /** A message as the Firebase SDK builds it from what the server sends. */
    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Reads the arguments in key, value pairs: message("a", "1", "b", "2") gives a bundle of
        // a=1 and b=2; an odd count throws on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private String screenOpenedByTap() {
        // Every notification the service posts here uses id 0, so this reads the latest one.
        Notification notification = notifications.getNotification(0);
        // The activity a tap would open, read from the intent saved in the PendingIntent.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void notificationOpensMainActivityForLuluAndTheSplashOtherwise() {
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "Oferta", "gcm.n.body", "Carros",
                "gcm.n.click_action", "LULU"));
        Notification notification = notifications.getNotification(0);
        assertEquals("Oferta", shadowOf(notification).getContentTitle());
        assertEquals("Carros", shadowOf(notification).getContentText());
        // From Android 8.0 the sound is the channel's.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), service
                .getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()).getSound());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The LULU click action opens MainActivity; any other action, or none, opens the splash.
        assertEquals(MainActivity.class.getName(), screenOpenedByTap());

        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "Oferta", "gcm.n.click_action", "OTHER"));
        assertEquals(Splash_Screen.class.getName(), screenOpenedByTap());
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "Oferta"));
        assertEquals(Splash_Screen.class.getName(), screenOpenedByTap());
        // Three messages, one notification: each post replaced the previous one under the same id.
        assertEquals(1, notifications.size());
    }

    @Test
    public void dataPayloadKeepsMainPictureAndTheOldValueWithoutIt() {
        // A data-only message posts nothing but sets extra_information.
        service.onMessageReceived(message("main_picture", "carro.jpg"));
        assertEquals("carro.jpg", service.extra_information);
        service.onMessageReceived(message("other", "x"));
        // A message without main_picture leaves the earlier value in place instead of clearing it.
        assertEquals("carro.jpg", service.extra_information);

        service.onMessageReceived(message("main_picture", "moto.jpg", "gcm.n.e", "1", "gcm.n.title", "Oferta"));
        assertEquals("moto.jpg", service.extra_information);
        // One message can carry both parts; only that message posted a notification.
        assertEquals(1, notifications.size());
    }
}
