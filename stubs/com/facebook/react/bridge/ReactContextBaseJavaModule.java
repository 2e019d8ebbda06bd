package com.facebook.react.bridge;

/**
 * Stand-in for React Native's ReactContextBaseJavaModule (its runtime cannot run on the JVM): a
 * native module that keeps the context it was created for, which may be null.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    @Override
    public void invalidate() {}
}
