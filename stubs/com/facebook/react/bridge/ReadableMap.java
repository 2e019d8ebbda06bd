package com.facebook.react.bridge;

/**
 * Stand-in for React Native's ReadableMap (its runtime cannot run on the JVM): a map from JS.
 */
public interface ReadableMap {
    /**
     * React Native's ReadableMap also declares isNull, getInt and others.
     */
    boolean hasKey(String name);

    ReadableType getType(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    String getString(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);

    ReadableMapKeySetIterator keySetIterator();
}
