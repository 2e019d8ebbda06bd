/*
 * Prints the module names LocationPackage creates and the value from a StorageManagerModule
 * write-then-read, with a resumed MainActivity as the host.
 */
package com.dravarix;

import com.dravarix.storage.StorageManagerModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import app.location.LocationPackage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: Robolectric is the Android host, and this does React Native's part.
 * Run it with: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Marks the host as resumed with this activity, so modules see a current activity.
        context.onHostResume(activity);

        List<NativeModule> modules = new LocationPackage().createNativeModules(context);
        for (NativeModule module : modules) {
            System.out.println("native module: " + module.getName());
        }

        // Index 1 is StorageManagerModule, by the order LocationPackageTest asserts.
        StorageManagerModule storage = (StorageManagerModule) modules.get(1);
        RecordingPromise promise = new RecordingPromise();
        storage.setFieldValue("user_name", "demo", promise);
        storage.getFieldValue("user_name", promise);
        // Entry 1, because setFieldValue already resolved entry 0 with null.
        System.out.println("StorageManagerModule.getFieldValue(\"user_name\") resolved: " + promise.resolved.get(1));
    }
}
