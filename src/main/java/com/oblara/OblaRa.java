/*
 * Native module that lets JavaScript request the overlay permission and the battery-optimization
 * exemption, check both, and open or close a separate activity hosting a React component. The two
 * request methods store their promise in mPromise and launch a system settings screen.
 * mActivityEventListener later resolves that stored promise by request code when the screen
 * returns. The check methods and the screen methods answer their own promise at once. Static
 * helpers recursively turn a ReadableMap or ReadableArray into org.json objects so a payload can
 * travel as a string extra.
 */
package com.oblara;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.oblara.activities.CustomActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Bridge in java the request to show a custom react-native screen
 * or property use the activity "com.oblara.activities.CustomActivity"
 * to render the react screen
 * */
@SuppressWarnings("unchecked")
public class OblaRa extends ReactContextBaseJavaModule  {

    private final ReactApplicationContext reactContext;
    /**
     * Holds the promise of the last pending permission request. A second request made before the
     * first returns replaces it, so only the newer promise is answered.
     */
    private Promise mPromise;
    private String TAG = OblaRa.class.getSimpleName();
    /**
     * Request codes that let onActivityResult tell the two settings screens apart.
     */
    private static final int DRAW_OVER_OTHER_APP_PERMISSION_REQUEST_CODE = 1222;
    private static final int REQUEST_IGNORE_BATTERY_OPTIMIZATIONS = 1226;

    public OblaRa(ReactApplicationContext reactContext) {
        super(reactContext);

        this.reactContext = reactContext;

        // Every activity result reported to this context passes through the listener, which
        // ignores codes other than the two below.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent) {
          super.onActivityResult(activity, requestCode, resultCode, intent);
          // The granted state is re-read from the system instead of taken from resultCode, so the
          // answer reflects the actual setting when the user returns.
          if(requestCode == DRAW_OVER_OTHER_APP_PERMISSION_REQUEST_CODE){
            if (Settings.canDrawOverlays(activity.getApplicationContext())) {
              mPromise.resolve(true);//Permission granted
            } else {
              mPromise.resolve(false);
            }
          }
          else if(requestCode == REQUEST_IGNORE_BATTERY_OPTIMIZATIONS){
            // Stays false when the PowerManager service is unavailable, so a missing service
            // reports the exemption as not granted.
            boolean isIgnoringOptimizations = false;
            String packageName = activity.getApplicationContext().getPackageName();
            PowerManager pm = (PowerManager) activity.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                isIgnoringOptimizations = pm.isIgnoringBatteryOptimizations(packageName);
            }
            if(isIgnoringOptimizations){
              mPromise.resolve(true);
            }
            else{
              mPromise.resolve(false);
            }
          }
        }
    };

    @Override
    public String getName() {
        // JavaScript reaches this module by this name, not by the class name.
        return "UsageStats";
    }

    /**
     * @param promise ask for drawing over apps permission in background
     */
   @ReactMethod
   public void nMaskForDispalayOverOtherAppsPermission(Promise promise){
      mPromise = promise;
      // If the permission is already held, no settings screen opens and the promise resolves true
      // directly. mPromise is still set but goes unused.
      if (!Settings.canDrawOverlays(reactContext)) {
        // Launch the overlay permission settings screen
        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + reactContext.getPackageName()));
        // The package URI opens the settings page for this app. The result returns to
        // mActivityEventListener with the overlay request code.
        reactContext.startActivityForResult(myIntent,DRAW_OVER_OTHER_APP_PERMISSION_REQUEST_CODE,null);
      }
      else{
        promise.resolve(true);
      }
    }

    /**
    * @param promise check if drawing over apps permission in background has been granted
    */
    @ReactMethod
    public void nMcheckForDispalayOverOtherAppsPermission(Promise promise){
      promise.resolve(Settings.canDrawOverlays(getReactApplicationContext()));
    }

    /**
     * @param promise check if Battery Optimizations has been disabled
     */
    @ReactMethod
    public void nMcheckRequestIgnoreBatterOptimizations(Promise promise){
      String packageName = reactContext.getPackageName();
      boolean isIgnoringOptimizations = false;
      PowerManager pm = (PowerManager) reactContext.getSystemService(Context.POWER_SERVICE);
      if (pm != null) {
        isIgnoringOptimizations = pm.isIgnoringBatteryOptimizations(packageName);
      }
      if(isIgnoringOptimizations){
        promise.resolve(true);
      }
      else{
        promise.resolve(false);
      }
    }


    /**
     * Hide custom screen if started
     * @param promise
     */
    @ReactMethod
    public void nMhideCustomScreen(Promise promise){
        // Closes the screen only when an instance has started and has not been closed or
        // destroyed. The promise resolves true either way, so JavaScript cannot tell whether a
        // screen was open.
        if(CustomActivity.running){
            CustomActivity.getCurrent().closeTask();
        }
        promise.resolve(true);
    }
  /**
   * @param promise request Disabling of Battery Optimizations
   */
  @ReactMethod
  public void nMrequestIgnoreBatterOptimizations(Promise promise){
    mPromise = promise;
    Intent intent = new Intent();
    String packageName = reactContext.getPackageName();
    boolean isIgnoringOptimizations = false;
    PowerManager pm = (PowerManager) reactContext.getSystemService(Context.POWER_SERVICE);
    if (pm != null) {
      isIgnoringOptimizations = pm.isIgnoringBatteryOptimizations(packageName);
    }
    // A missing PowerManager also takes the else branch, so the promise resolves true without
    // opening the request screen.
    if (pm != null && !isIgnoringOptimizations) {
      intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
      intent.setData(Uri.parse("package:" + packageName));
      // The result returns to the listener with the battery request code, where the exemption is
      // checked again.
      reactContext.startActivityForResult(intent,REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,null);
    }
    else{
      promise.resolve(true);
    }
  }
    /**
     * Show a react-native component registered with AppRegistry;
     * its name is passed as mainComponent, extra data as payload
     * */
    @ReactMethod
    public void nMstartCustomScreen(ReadableMap payload ,Promise promise){
        Intent intent = new Intent(getReactApplicationContext(), CustomActivity.class);
        // CustomActivity reads this extra as the name of the React component to render.
        intent.putExtra("mainComponent",payload.getString("mainComponent"));
        try {
            // The nested map is serialized to a JSON string extra. Without a payload key, the
            // extra is simply absent.
            if(payload.hasKey("payload"))
                intent.putExtra("payload", convertMapToJson(payload.getMap("payload")).toString());
        }catch (Exception e){
            e.printStackTrace();
            // After a conversion error the promise is rejected, yet the activity still starts
            // without the payload extra.
            promise.reject(new Throwable(e));
        }
        // The start comes from the application context rather than an activity, which Android
        // allows only with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);

        promise.resolve(true);
    }

    /**
     * Gives package-level access to the pending request promise for code in this package outside
     * the class.
     */
    static Promise getPromise(OblaRa oblaRa)  {
      return oblaRa.mPromise;
    }

    //Supporting functions to convert react ReadMap to JSON Object
    @SuppressWarnings("unused")
    public static JSONArray convertArrayToJson(ReadableArray readableArray) throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < readableArray.size(); i++) {
            // Each element is converted according to its reported type and appended, so output
            // indices match input indices.
            ReadableType type =  readableArray.getType(i);
            switch (type) {
                // Null array entries are kept as JSONObject.NULL, so later indices do not shift.
                case Null:
                    array.put(JSONObject.NULL);
                    break;
                case Boolean:
                    array.put(readableArray.getBoolean(i));
                    break;
                case Number:
                    // Numbers are always read as doubles, so an integer 3 is stored as 3.0.
                    array.put(readableArray.getDouble(i));
                    break;
                case String:
                    array.put(readableArray.getString(i));
                    break;
                case Map:
                    // Nested maps and arrays recurse through the two converters, so nesting depth
                    // is bounded only by the call stack.
                    array.put(convertMapToJson(readableArray.getMap(i)));
                    break;
                case Array:
                    array.put(convertArrayToJson(readableArray.getArray(i)));
                    break;
            }
        }
        return array;
    }

    @SuppressWarnings("unused")
    public static JSONObject convertMapToJson(ReadableMap readableMap) throws JSONException {
        JSONObject object = new JSONObject();
        // Keys are copied in iterator order. JSONObject.put replaces the value if a key repeats.
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType readableType = readableMap.getType(key);
            switch (readableType) {
                case Null:
                    // Map nulls are kept as JSONObject.NULL, so the key still appears in the
                    // output.
                    object.put(key, JSONObject.NULL);
                    break;
                case Boolean:
                    object.put(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    object.put(key, readableMap.getDouble(key));
                    break;
                case String:
                    object.put(key, readableMap.getString(key));
                    break;
                case Map:
                    object.put(key, convertMapToJson(readableMap.getMap(key)));
                    break;
                case Array:
                    object.put(key, convertArrayToJson(readableMap.getArray(key)));
                    break;
            }
        }
        return object;
    }


}
