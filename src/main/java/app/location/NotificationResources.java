/*
 * Holds the small-icon drawable id NotificationHelper reads when building notifications.
 */
package app.location;

import com.dravarix.R;

public abstract class NotificationResources {
    public static int smallIconRes = R.drawable.rn_edit_text_material;
}
