/*
 * Builds notifications on one low-importance tracking channel that open the app's launch activity
 * when tapped. The constructor fetches the NotificationManager and creates the channel, so the
 * channel exists before buildNotification posts to the same channel id. buildNotification returns
 * null when the package has no launch intent, so callers must handle a missing notification.
 */
package app.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {
    private final Context context;
    private NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs in the constructor so the channel exists before any builder uses
        // "LocationTrackerChannel"; on Android 8 and later a notification on a missing channel is
        // not shown.
        createChannel();
    }

    private void createChannel() {
        // Channels exist only from Android 8 (API 26); before that NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "LocationTrackerChannel",
                    "Location Tracker Service Channel",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("Show location tracking status");
            channel.setShowBadge(false);
            // Creating a channel whose id already exists does not duplicate it, so making several
            // helpers is fine.
            notificationManager.createNotificationChannel(channel);
        }
    }

    public Notification buildNotification(String title, String message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                context.getPackageName()
        );

        // Without a launch activity there is nothing for the tap to open.
        if (intent == null) {
            Log.e("LocationTrackerService", "Could not get launch intent for package: " + context.getPackageName());
            return null;
        }

        // NEW_TASK lets the activity start from a non-activity context; CLEAR_TASK drops the app's
        // existing task so the tap opens a fresh launch screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("notification_id", "noti_location");

        // UPDATE_CURRENT refreshes the extras of a matching existing PendingIntent; FLAG_IMMUTABLE
        // is required from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                -221727266,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        return new NotificationCompat.Builder(context, "LocationTrackerChannel")
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(NotificationResources.smallIconRes)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOngoing(true)
                .build();
    }
}
