/*
 * Creates its LocationReceiver on construction, so broadcasts reach JS from then on; React Native
 * calls invalidate on teardown, which unregisters the receiver.
 */
package com.dravarix;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import app.location.LocationReceiver;

/**
 * Owns the receiver that forwards location broadcasts to JS while the module lives.
 */
public class LocationModule extends ReactContextBaseJavaModule {
    private final LocationReceiver locationReceiver;

    public LocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        locationReceiver = new LocationReceiver(reactContext);
    }

    @Override
    public String getName() {
        // JS and LocationPackageTest look the module up by this exact string.
        return "LocationModule";
    }

    @Override
    public void invalidate() {
        locationReceiver.unregister();
    }
}
