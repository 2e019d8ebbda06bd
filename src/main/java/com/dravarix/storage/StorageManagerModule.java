/*
 * Persists string key/value pairs in one private SharedPreferences file, exposed to JavaScript as
 * promise-based methods and to native code through plain overloads that share the same preferences
 * and editor. A static instance lets native code reach the store through getInstance. Once React
 * constructs the module, that instance is the React-built one.
 */
package com.dravarix.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class StorageManagerModule extends ReactContextBaseJavaModule {

    /**
     * Every React-constructed module overwrites this, so getInstance returns the latest of those.
     * If React has not built one yet, the first getInstance call creates a module without a React
     * context.
     */
    static private StorageManagerModule instance;

    private SharedPreferences preferences;
    /**
     * One editor is reused for all writes, and each change is applied right after it is staged, so
     * no edits stay pending between calls.
     */
    private SharedPreferences.Editor editor;
    private Context appContext;

    private static final String PREF_NAME = "async-storage-custome";

    private StorageManagerModule (Context context) {
        super(null);
        this.appContext = (context.getApplicationContext());
        preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor =preferences.edit();
    }

    public StorageManagerModule(ReactApplicationContext context) {
        super(context);
        this.appContext = (context.getApplicationContext());
        preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor =preferences.edit();

        instance =this;
    }

    synchronized static public StorageManagerModule getInstance(Context context){
        if(instance==null){
            instance=new StorageManagerModule(context);
        }
        return instance;
    }

    @Override
    public String getName() {
        return "StorageManagerModule";
    }

    @ReactMethod
    public void setFieldValue(String fieldName, String value, Promise promise) {
        try {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the promise resolves before the write reaches storage while a
            // following read already sees the new value.
            editor.putString(fieldName, value).apply();
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject("ERR_STORAGE_FAILED", "Error saving data: " + e.getMessage());
        }
    }

    @ReactMethod
    public void getFieldValue(String fieldName, Promise promise) {
        try {
            // A key that was never set, or was removed, resolves to null.
            String value = preferences.getString(fieldName, null);
            promise.resolve(value);
        } catch (Exception e) {
            promise.reject("ERR_STORAGE_FAILED", "Error retrieving data: " + e.getMessage());
        }
    }

    @ReactMethod
    public void removeFieldValue(String fieldName, Promise promise) {
        try {
            editor.remove(fieldName).apply();
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject("ERR_STORAGE_FAILED", "Error removing data: " + e.getMessage());
        }
    }

    public String getFieldValue(String fieldName) {
        return preferences.getString(fieldName, null);
    }

    public void setFieldValue(String fieldName ,String value){
        editor.putString(fieldName, value).apply();
    }

    public void removeFieldValue(String fieldName){
        editor.remove(fieldName).apply();
    }
}
