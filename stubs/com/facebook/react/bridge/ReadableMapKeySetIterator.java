package com.facebook.react.bridge;

/**
 * Stand-in for React Native's ReadableMapKeySetIterator (its runtime cannot run on the JVM).
 */
public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
