package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for React Native's JavaOnlyArray (its runtime cannot run on the JVM): a plain list
 * behind the bridge's array interface, which a host fills to hand a payload in.
 */
public class JavaOnlyArray implements ReadableArray {
    /**
     * Only of fills it; React Native's JavaOnlyArray is also a WritableArray with push methods.
     */
    private final List<Object> values = new ArrayList<>();

    /** Values are null, Boolean, Number, String, maps or arrays. */
    public static JavaOnlyArray of(Object... values) {
        JavaOnlyArray array = new JavaOnlyArray();
        array.values.addAll(Arrays.asList(values));
        return array;
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public ReadableType getType(int index) {
        return ReadableType.of(values.get(index));
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) values.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) values.get(index)).doubleValue();
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) values.get(index);
    }
}
