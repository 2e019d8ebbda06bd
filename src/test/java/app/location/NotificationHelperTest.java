/*
 * Builds one notification with NotificationHelper, then checks it and the channel that building
 * leaves registered: low importance, title and text, icon, ongoing and auto-cancel flags, and a
 * tap intent that opens MainActivity.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.dravarix.MainActivity;
import com.dravarix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void notificationOnItsChannelOpensTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Notification notification = new NotificationHelper(app).buildNotification("Tracking", "On the move");

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The channel is looked up only after building, so buildNotification must have created it.
        assertEquals(NotificationManager.IMPORTANCE_LOW,
                manager.getNotificationChannel("LocationTrackerChannel").getImportance());
        assertEquals("LocationTrackerChannel", notification.getChannelId());
        assertEquals("Tracking", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("On the move", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.rn_edit_text_material, notification.getSmallIcon().getResId());
        // Masking checks just these two flags and ignores any others the builder sets.
        assertEquals(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL,
                notification.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL));

        // The shadow exposes the Intent wrapped in the PendingIntent, which PendingIntent itself
        // does not expose.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("noti_location", opened.getStringExtra("notification_id"));
    }
}
