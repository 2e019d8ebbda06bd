package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for React Native's ReactApplicationContext (its runtime cannot run on the JVM): the
 * application context that modules get, the activity the host has in front, activity results
 * handed to the listeners, and the JS modules that the host registered in place of JS.
 */
public class ReactApplicationContext extends ContextWrapper {
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> jsModules = new HashMap<>();
    private Activity currentActivity;

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    /** The host calls this when its activity comes to the front. */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean startActivityForResult(Intent intent, int requestCode, Bundle options) {
        currentActivity.startActivityForResult(intent, requestCode, options);
        return true;
    }

    /** The host hands an activity result to every listener. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** The host registers what receives calls to a JS module, in place of JS. */
    public <T> void registerJSModule(Class<T> moduleInterface, T module) {
        jsModules.put(moduleInterface, module);
    }

    public <T> T getJSModule(Class<T> moduleInterface) {
        // registerJSModule has no counterpart in React Native, whose getJSModule returns a proxy
        // that forwards calls to JS; here an interface that was never registered gives null.
        return moduleInterface.cast(jsModules.get(moduleInterface));
    }
}
