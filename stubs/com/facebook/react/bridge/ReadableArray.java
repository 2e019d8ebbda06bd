package com.facebook.react.bridge;

/**
 * Stand-in for React Native's ReadableArray (its runtime cannot run on the JVM): an array from JS.
 */
public interface ReadableArray {
    /**
     * React Native's ReadableArray also declares isNull, getInt and others.
     */
    int size();

    ReadableType getType(int index);

    boolean getBoolean(int index);

    double getDouble(int index);

    String getString(int index);

    ReadableMap getMap(int index);

    ReadableArray getArray(int index);
}
