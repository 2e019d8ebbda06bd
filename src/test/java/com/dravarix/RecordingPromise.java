/*
 * A Promise that records each settlement in public lists, in call order, so one instance can
 * collect several calls.
 */
package com.dravarix;

import com.facebook.react.bridge.Promise;

import java.util.ArrayList;
import java.util.List;

/** The JS side of a bridge call in tests: records what the promise was settled with. */
public class RecordingPromise implements Promise {
    public final List<Object> resolved = new ArrayList<>();
    public final List<Object> rejected = new ArrayList<>();

    @Override
    public void resolve(Object value) {
        resolved.add(value);
    }

    @Override
    public void reject(String code, String message) {
        // Code and message are joined into one string, one entry per rejection.
        rejected.add(code + ": " + message);
    }

    @Override
    public void reject(Throwable throwable) {
        rejected.add(throwable);
    }
}
