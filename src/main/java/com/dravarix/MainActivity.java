/*
 * A ReactActivity whose getMainComponentName picks the registered JS root component to render.
 */
package com.dravarix;

import com.facebook.react.ReactActivity;

/**
 * The app's launcher: shows its main JS component.
 */
public class MainActivity extends ReactActivity {
    @Override
    protected String getMainComponentName() {
        return "Dravarix";
    }
}
