package com.facebook.react.bridge;

/**
 * Stand-in for React Native's NativeModule (its runtime cannot run on the JVM): a module that the
 * host registers under its name and invalidates at teardown.
 */
public interface NativeModule {
    String getName();

    void invalidate();
}
