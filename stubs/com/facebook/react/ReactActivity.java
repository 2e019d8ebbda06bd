package com.facebook.react;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * Stand-in for React Native's ReactActivity (its runtime cannot run on the JVM): shows a
 * ReactFragment for the component that getMainComponentName names.
 */
public class ReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    protected String getMainComponentName() {
        return null;
    }

    /**
     * React Native's ReactActivity runs onCreate through a ReactActivityDelegate instead of adding
     * a fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content,
                            new ReactFragment.Builder().setComponentName(getMainComponentName()).build())
                    .commit();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
