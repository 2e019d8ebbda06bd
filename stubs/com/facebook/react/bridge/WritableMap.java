package com.facebook.react.bridge;

/**
 * Stand-in for React Native's WritableMap (its runtime cannot run on the JVM): a map for JS.
 */
public interface WritableMap extends ReadableMap {
    /**
     * React Native's WritableMap also declares putString, putInt, putNull, putMap and putArray.
     */
    void putDouble(String key, double value);

    void putBoolean(String key, boolean value);
}
