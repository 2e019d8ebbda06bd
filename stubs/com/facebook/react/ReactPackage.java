package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/**
 * Stand-in for React Native's ReactPackage (its runtime cannot run on the JVM): what a package
 * hands the host, its native modules and its view managers.
 */
public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    /**
     * Typed Object here, ViewManager in React Native.
     */
    List<Object> createViewManagers(ReactApplicationContext reactContext);
}
