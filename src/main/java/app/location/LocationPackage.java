/*
 * Supplies React Native with three native modules (LocationModule, StorageManagerModule and
 * OblaRa), each built on the given React context, and registers no view managers.
 */
package app.location;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.dravarix.LocationModule;
import com.dravarix.storage.StorageManagerModule;
import com.oblara.OblaRa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationPackage implements ReactPackage {
    @Override
    public List createNativeModules(ReactApplicationContext reactContext) {
        // A new list and new module instances are made on every call, so each React context gets
        // its own modules.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new LocationModule(reactContext));
        modules.add(new StorageManagerModule(reactContext)); // Add storage manager module
        modules.add(new OblaRa(reactContext));
        return modules;
    }

    @Override
    public List createViewManagers(ReactApplicationContext reactContext) {
        // No custom views are exposed, so React Native registers no view managers from this
        // package.
        return Collections.emptyList();
    }
}
