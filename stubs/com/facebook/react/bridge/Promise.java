package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Promise (its runtime cannot run on the JVM): how a bridge method
 * answers JS.
 */
public interface Promise {
    void resolve(Object value);

    /**
     * React Native's Promise has further reject overloads.
     */
    void reject(String code, String message);

    void reject(Throwable throwable);
}
