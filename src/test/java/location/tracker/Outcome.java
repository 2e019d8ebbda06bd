/*
 * Holds the one value that a location or JSON callback delivers, a JSON response or an exception,
 * in an atomic reference so a Robolectric test can read it. Both callbacks write only through
 * settle, and await keeps idling the main looper, so that posted callbacks can run, before it
 * reads the value back.
 */
package location.tracker;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/** Records the result a callback gets, which must arrive on the main thread. */
class Outcome implements LocationReporter.LocationCallback, LocationApiClient.JsonCallback {
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Override
    public void onSuccess(JSONObject response) {
        settle(response);
    }

    @Override
    public void onError(Exception e) {
        settle(e);
    }

    private void settle(Object value) {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        result.set(value);
    }

    /** What has arrived so far, without waiting. */
    Object now() {
        return result.get();
    }

    /** Runs the main looper until the result arrives. */
    Object await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // A null response looks the same as no result, so the loop runs to the ten-second deadline
        // and await returns null.
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return result.get();
    }
}
