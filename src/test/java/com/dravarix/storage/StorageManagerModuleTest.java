/*
 * Checks that the bridge methods and the static getInstance side of StorageManagerModule read and
 * write the same SharedPreferences file, each seeing the other's changes.
 */
package com.dravarix.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.dravarix.RecordingPromise;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageManagerModuleTest {

    @Test
    public void jsAndNativeCodeShareOneStore() {
        Context app = RuntimeEnvironment.getApplication();
        StorageManagerModule module = new StorageManagerModule(new ReactApplicationContext(app));
        RecordingPromise promise = new RecordingPromise();

        module.setFieldValue("api_url", "http://127.0.0.1:1", promise);
        module.getFieldValue("api_url", promise);
        module.getFieldValue("missing", promise);
        // Writes resolve with null, and a missing key resolves with null rather than rejecting.
        assertEquals(Arrays.asList(null, "http://127.0.0.1:1", null), promise.resolved);

        StorageManagerModule nativeSide = StorageManagerModule.getInstance(app);
        // getInstance returns the module constructed above, not a fresh one.
        assertSame(module, nativeSide);
        nativeSide.setFieldValue("token", "abc");
        // The backing preferences file is named async-storage-custome, spelled as here.
        assertEquals("abc", app.getSharedPreferences("async-storage-custome", Context.MODE_PRIVATE)
                .getString("token", null));

        module.removeFieldValue("token", promise);
        assertNull(nativeSide.getFieldValue("token"));
        nativeSide.removeFieldValue("api_url");
        module.getFieldValue("api_url", promise);
        // Both removals took effect: null from removeFieldValue, then null for the dropped
        // api_url.
        assertEquals(Arrays.asList(null, "http://127.0.0.1:1", null, null, null), promise.resolved);
        assertEquals(0, promise.rejected.size());
    }
}
