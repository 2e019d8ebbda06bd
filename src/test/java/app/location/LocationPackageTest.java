package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
public class LocationPackageTest {

    @Test
    public void packageHandsOverItsModulesAndNoViewManagers() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        LocationPackage locationPackage = new LocationPackage();

        List<NativeModule> modules = locationPackage.createNativeModules(context);
        assertEquals(List.of("LocationModule", "StorageManagerModule", "UsageStats"),
                modules.stream().map(NativeModule::getName).collect(Collectors.toList()));
        assertTrue(locationPackage.createViewManagers(context).isEmpty());
    }

    @Test
    public void locationBroadcastReachesJsUntilInvalidate() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        List<Object> events = new ArrayList<>();
        context.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> { events.add(name); events.add(data); });
        NativeModule locationModule = (NativeModule) new LocationPackage().createNativeModules(context).get(0);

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
        assertEquals(1700000000123.0, params.getDouble("timestamp"), 0);
        assertEquals(4.5, params.getDouble("accuracy"), 0);
        assertEquals(12.25, params.getDouble("altitude"), 0);
        assertEquals(1.5, params.getDouble("speed"), 0);
        assertTrue(params.getBoolean("isMoving"));

        locationModule.invalidate();
        context.sendBroadcast(update);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
    }
}
