package app.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Handles broadcasts for location updates and forwards them to JavaScript
 */
public class LocationReceiver {
    private final ReactApplicationContext reactContext;
    private final BroadcastReceiver receiver;

    /**
     * Registration happens here, so each instance listens for updates from construction until
     * unregister is called.
     */
    public LocationReceiver(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;

        // Create broadcast receiver
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts whose action is exactly "LocationUpdate" are forwarded. The null
                // check comes first so equals is never called on a null action.
                if (intent.getAction() != null && intent.getAction().equals("LocationUpdate")) {
                    // Extract location data from intent
                    double latitude = intent.getDoubleExtra("latitude", 0);
                    double longitude = intent.getDoubleExtra("longitude", 0);
                    long timestamp = intent.getLongExtra("timestamp", 0);
                    float accuracy = intent.getFloatExtra("accuracy", 0);
                    double altitude = intent.getDoubleExtra("altitude", 0);
                    float speed = intent.getFloatExtra("speed", 0);
                    boolean isMoving = intent.getBooleanExtra("isMoving", false);

                    // Send to React Native
                    emitLocation(latitude, longitude, timestamp, accuracy, altitude, speed, isMoving);
                }
            }
        };

        // Register for location update broadcasts
        IntentFilter filter = new IntentFilter("LocationUpdate");
        // From Android 13 on, registration takes an export flag. RECEIVER_NOT_EXPORTED accepts
        // broadcasts only from this app. Before that, a signature permission that only this app
        // holds keeps other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            reactContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            reactContext.registerReceiver(receiver, filter,
                    reactContext.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    // Internal method to emit event
    private void emitLocation(double latitude, double longitude, long timestamp, float accuracy, double altitude, float speed, boolean isMoving) {
        // Any failure while building or emitting the event is logged and swallowed, so onReceive
        // never throws.
        try {
            // Create map
            WritableMap params = Arguments.createMap();
            params.putDouble("latitude", latitude);
            params.putDouble("longitude", longitude);
            // The bridge map has no long type, so the timestamp travels as a double. Values up to
            // 2^53 keep every digit.
            params.putDouble("timestamp", timestamp);
            params.putDouble("accuracy", accuracy);
            params.putDouble("altitude", altitude);
            params.putDouble("speed", speed);
            params.putBoolean("isMoving", isMoving);

            // Emit to JS
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("LocationUpdate", params);

            Log.d("LocationTrackerService", "Location event sent to React Native: " + latitude + ", " + longitude);
        } catch (Exception e) {
            Log.e("LocationTrackerService", "Error sending location event: " + e);
        }
    }

    /**
     * Unregister the receiver when cleaning up
     */
    public void unregister() {
        // Unregistering a receiver that is not registered, for example on a second call, throws
        // IllegalArgumentException. It is logged instead of propagated.
        try {
            reactContext.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.e("LocationTrackerService", "Error unregistering location receiver: " + e.getMessage());
        }
    }
}
