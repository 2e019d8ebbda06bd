package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Arguments (its runtime cannot run on the JVM).
 */
public class Arguments {
    public static WritableMap createMap() {
        // React Native's createMap returns a WritableNativeMap, not a JavaOnlyMap.
        return new JavaOnlyMap();
    }
}
