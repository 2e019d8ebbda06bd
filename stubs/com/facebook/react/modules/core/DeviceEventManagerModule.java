package com.facebook.react.modules.core;

/**
 * Stand-in for React Native's DeviceEventManagerModule (its runtime cannot run on the JVM): the
 * JS module interface that native code emits device events through.
 */
public class DeviceEventManagerModule {
    /**
     * React Native's emitter interface also extends JavaScriptModule.
     */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
