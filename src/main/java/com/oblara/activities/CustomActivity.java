/*
 * Full-screen host for one React component in a ReactFragment, named and configured by the extras
 * of its starting intent. The static running and current fields let other code check for a started
 * instance and close it.
 */
package com.oblara.activities;

import com.dravarix.R;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactFragment;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class CustomActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    static CustomActivity current;
    public static boolean running =false;

    @Override
    protected void onCreate(Bundle b) {

        super.onCreate(b);
        // The saved-state bundle is replaced by the intent extras, which supply both the component
        // name and the launch options.
        b = getIntent().getExtras();
        //getting extras from the starting intent
        String component = b.getString("mainComponent");

        setContentView(R.layout.activity_custom);

        ReactFragment reactFragment = new ReactFragment.Builder()
                .setComponentName(component)
                .setLaunchOptions(b)
                .setFabricEnabled(false)
                .build();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.react_root_view, reactFragment)
                .commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        running=true;
        // Nothing clears current, so callers test running before using it.
        current = this;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        running=false;
    }

    /**
     * Allows for extended classes like ReactFragment to hide this Activity properly
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    public void closeTask(){
        // running is cleared here as well as in onDestroy, so a check made before destruction
        // finishes already sees false.
        running=false;
        finishAndRemoveTask();
    }

    public static CustomActivity getCurrent(){
        return current;
    }

}
