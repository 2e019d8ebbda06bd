/*
 * Exercises LocationPackage under Robolectric: the modules it creates and their order, and the
 * path from an Android broadcast through LocationModule's receiver to a JS event. A stub
 * RCTDeviceEventEmitter records what reaches JS. The main looper is idled after each broadcast
 * because Robolectric queues delivery there. The last test pins the SDK level to check which
 * senders reach the receiver before Android 13.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocationPackageTest {

    @Test
    public void packageHandsOverItsModulesAndNoViewManagers() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        LocationPackage locationPackage = new LocationPackage();

        List<NativeModule> modules = locationPackage.createNativeModules(context);
        // Other tests rely on this order: StartExample and OblaRaTest fetch modules by index 1 and
        // 2.
        assertEquals(List.of("LocationModule", "StorageManagerModule", "UsageStats"),
                modules.stream().map(NativeModule::getName).collect(Collectors.toList()));
        assertTrue(locationPackage.createViewManagers(context).isEmpty());
    }

    @Test
    public void locationBroadcastReachesJsUntilInvalidate() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        List<Object> events = new ArrayList<>();
        // This stub appends the event name and then its payload, so one delivered broadcast adds
        // exactly two entries.
        context.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> { events.add(name); events.add(data); });
        // Creating the modules registers the receiver; index 0 is kept only so invalidate can be
        // called later.
        NativeModule locationModule = (NativeModule) new LocationPackage().createNativeModules(context).get(0);

        // setPackage makes the broadcast explicit to this app; accuracy and speed go in as floats
        // and the timestamp as a long, yet all are read back as doubles.
        Intent update = new Intent("LocationUpdate").setPackage(context.getPackageName())
                .putExtra("latitude", 10.5).putExtra("longitude", 106.7)
                .putExtra("timestamp", 1700000000123L).putExtra("accuracy", 4.5f)
                .putExtra("altitude", 12.25).putExtra("speed", 1.5f).putExtra("isMoving", true);
        context.sendBroadcast(update);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("LocationUpdate", events.get(0));
        ReadableMap params = (ReadableMap) events.get(1);
        assertEquals(10.5, params.getDouble("latitude"), 0);
        assertEquals(106.7, params.getDouble("longitude"), 0);
        // The long 1700000000123 arrives as the exact double 1700000000123.0, since it is far
        // below 2^53.
        assertEquals(1700000000123.0, params.getDouble("timestamp"), 0);
        assertEquals(4.5, params.getDouble("accuracy"), 0);
        assertEquals(12.25, params.getDouble("altitude"), 0);
        assertEquals(1.5, params.getDouble("speed"), 0);
        assertTrue(params.getBoolean("isMoving"));

        locationModule.invalidate();
        context.sendBroadcast(update);
        shadowOf(Looper.getMainLooper()).idle();
        // After invalidate the same broadcast adds nothing, so only the two entries from the first
        // delivery remain.
        assertEquals(2, events.size());
    }

    @Test
    public void belowAndroid13OnlyThisAppReachesTheReceiver() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Pretends to run on API 32 (S_V2), one below Android 13; the finally block restores the
        // real value because the static field outlives this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
            List<Object> events = new ArrayList<>();
            context.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                    (name, data) -> events.add(name));
            // This emitter records names only, and the receiver registered here stays live for the
            // rest of the test.
            new LocationPackage().createNativeModules(context);

            PackageInfo other = new PackageInfo();
            other.packageName = "com.example.other";
            shadowOf(context.getPackageManager()).installPackage(other);
            // A context for another installed package, so the next broadcast is sent from that
            // app.
            Context otherApp = context.createPackageContext(other.packageName, 0);
            Intent update = new Intent("LocationUpdate").putExtra("latitude", 1.0);
            otherApp.sendBroadcast(update);
            shadowOf(Looper.getMainLooper()).idle();
            // The broadcast from the other app must not reach JS.
            assertTrue(events.isEmpty());

            context.sendBroadcast(update);
            shadowOf(Looper.getMainLooper()).idle();
            // The same intent sent from this app arrives once.
            assertEquals(List.of("LocationUpdate"), events);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
