/*
 * Drives the OblaRa module through its promise methods on a Robolectric host. It covers the
 * overlay and battery-optimisation permission checks and requests, and showing and hiding
 * CustomActivity. Each test starts from a fresh context with MainActivity resumed. Screens the
 * module starts are therefore recorded on that activity's shadow, and their results are fed back
 * through context.onActivityResult.
 */
package com.oblara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.location.LocationPackage;
import com.dravarix.MainActivity;
import com.dravarix.RecordingPromise;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.oblara.activities.CustomActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class OblaRaTest {
    private Application app;
    private ReactApplicationContext context;
    private OblaRa module;
    private MainActivity activity;

    @Before
    public void startHost() {
        app = RuntimeEnvironment.getApplication();
        context = new ReactApplicationContext(app);
        // Index 2, the module named UsageStats, is OblaRa.
        module = (OblaRa) new LocationPackage().createNativeModules(context).get(2);
        activity = Robolectric.setupActivity(MainActivity.class);
        // Resuming gives the context a current activity, from which the permission requests start
        // their settings screens.
        context.onHostResume(activity);
    }

    @Test
    public void grantedOverlayPermissionResolvesWithoutAScreen() {
        ShadowSettings.setCanDrawOverlays(true);
        RecordingPromise promise = new RecordingPromise();
        module.nMaskForDispalayOverOtherAppsPermission(promise);
        module.nMcheckForDispalayOverOtherAppsPermission(promise);
        assertEquals(List.of(true, true), promise.resolved);
        // With the permission granted, no settings screen is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void overlayPermissionResolvesFromTheSettingsScreenResult() {
        ShadowSettings.setCanDrawOverlays(false);
        RecordingPromise promise = new RecordingPromise();
        module.nMaskForDispalayOverOtherAppsPermission(promise);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.intent.getAction());
        // The settings screen is opened for this app's package URI.
        assertEquals("package:" + app.getPackageName(), started.intent.getDataString());
        // The promise stays pending until the screen returns.
        assertTrue(promise.resolved.isEmpty());

        ShadowSettings.setCanDrawOverlays(true);
        // The result code is CANCELED, yet the promise resolves true: the answer comes from the
        // overlay permission, read again after the screen returns.
        context.onActivityResult(activity, started.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(true), promise.resolved);
    }

    @Test
    public void batteryOptimisationIsCheckedAndRequested() {
        RecordingPromise promise = new RecordingPromise();
        module.nMcheckRequestIgnoreBatterOptimizations(promise);
        module.nMrequestIgnoreBatterOptimizations(promise);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, started.intent.getAction());
        // Only the check has resolved, with false; the request waits for the screen.
        assertEquals(List.of(false), promise.resolved);

        // Each result with this request code resolves with the state at that moment: false here,
        // true after the next line exempts the app.
        context.onActivityResult(activity, started.requestCode, Activity.RESULT_OK, null);
        shadowOf(app.getSystemService(PowerManager.class))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        context.onActivityResult(activity, started.requestCode, Activity.RESULT_OK, null);
        module.nMrequestIgnoreBatterOptimizations(promise);
        module.nMcheckRequestIgnoreBatterOptimizations(promise);
        // In order: the first check, the two results, the repeated request answered at once, and
        // the final check.
        assertEquals(List.of(false, false, true, true, true), promise.resolved);
        // Once battery optimisation is ignored, the request resolves without opening a screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void customScreenShowsTheComponentWithItsPayloadUntilHidden() {
        RecordingPromise promise = new RecordingPromise();
        module.nMstartCustomScreen(JavaOnlyMap.of("mainComponent", "Details", "payload",
                JavaOnlyMap.of("id", 7.5, "gone", null, "tags",
                        JavaOnlyArray.of("a", null, 2, false, JavaOnlyArray.of(), JavaOnlyMap.of("ok", true)))),
                promise);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Details", intent.getStringExtra("mainComponent"));
        // The payload is sent as JSON: nested maps and arrays keep their order, nulls stay, 7.5
        // stays fractional and the integer 2 is written without a decimal point.
        assertEquals("{\"id\":7.5,\"gone\":null,\"tags\":[\"a\",null,2,false,[],{\"ok\":true}]}",
                intent.getStringExtra("payload"));

        CustomActivity screen = Robolectric.buildActivity(CustomActivity.class, intent).setup().get();
        // On this host the fragment in react_root_view is a TextView showing the component name.
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(com.dravarix.R.id.react_root_view);
        assertEquals("Details", ((TextView) shown.getView()).getText().toString());
        // running is a static flag that is true while a CustomActivity is shown.
        assertTrue(CustomActivity.running);

        module.nMhideCustomScreen(promise);
        assertTrue(screen.isFinishing());
        assertFalse(CustomActivity.running);
        // Hiding again with nothing shown still resolves true.
        module.nMhideCustomScreen(promise);
        // One true for the start and one for each hide.
        assertEquals(List.of(true, true, true), promise.resolved);
    }

    @Test
    public void backPressLeftToTheScreenFinishesIt() {
        Intent intent = new Intent(app, CustomActivity.class).putExtra("mainComponent", "Details");
        CustomActivity screen = Robolectric.buildActivity(CustomActivity.class, intent).setup().get();
        // The default back-press handling finishes the screen.
        screen.invokeDefaultOnBackPressed();
        assertTrue(screen.isFinishing());
    }
}
