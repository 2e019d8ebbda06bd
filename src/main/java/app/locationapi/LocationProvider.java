/*
 * Contract for a location source: start it with a context and continuation, configure tracking
 * from settings and options, and read its last Location.
 */
package app.locationapi;

import android.content.Context;
import android.location.Location;

import continuation.SuspendContinuation;
import devicesettings.DeviceSettingsRequest;
import tracking.TrackingOptions;

public interface LocationProvider {
    void start(Context context, SuspendContinuation cont);
    void configureTracking(DeviceSettingsRequest deviceSettingsRequest, TrackingOptions trackingOptions, boolean isReconfiguration);
    Location getLastLocation();
}
