package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for React Native's ActivityEventListener (its runtime cannot run on the JVM).
 */
public interface ActivityEventListener {
    /**
     * React Native's interface also declares onNewIntent.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
