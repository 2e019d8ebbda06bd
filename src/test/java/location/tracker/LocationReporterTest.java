/*
 * Runs LocationReporter.reportLocation end to end against a LocationApiServer, with login details
 * in the storage the reporter reads. Each test starts signed out with a new server. The first
 * report must therefore log in, store token, expiry and user id, and then post the location. The
 * tests check token reuse and renewal, and the error each failure hands the callback.
 */
package location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dravarix.storage.StorageManagerModule;

import location.server.LocationApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationReporterTest {
    private LocationApiServer server;
    private LocationReporter reporter;
    private StorageManagerModule storage;

    @Before
    public void signedOutAgainstTheServer() throws Exception {
        // The server accepts this user name, password and full name, the same values written to
        // storage below.
        server = new LocationApiServer("ana", "secret", "Ana B");
        // The reporter is a singleton: it keeps the storage it got first, so the test uses that.
        reporter = LocationReporter.getInstance(RuntimeEnvironment.getApplication());
        storage = LocationReporter.getStorage(reporter);
        // Dropping the token, its expiry and the user id forces a fresh login on the next report.
        storage.removeFieldValue("token");
        storage.removeFieldValue("token_exp");
        storage.removeFieldValue("user_id");
        // Each test has a new server and so a new URL.
        storage.setFieldValue("api_url", server.url());
        storage.setFieldValue("user_name", "ana");
        storage.setFieldValue("password", "secret");
        storage.setFieldValue("fullname", "Ana B");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns whatever the callback received, a result or an exception.
     */
    private Object report(double latitude, double longitude) throws Exception {
        Outcome outcome = new Outcome();
        reporter.reportLocation(latitude, longitude, outcome);
        return outcome.await();
    }

    @Test
    public void firstReportAuthenticatesThenStoresTheLocation() throws Exception {
        JSONObject user = (JSONObject) report(10.5, 106.25);

        assertEquals(server.userId(), storage.getFieldValue("user_id"));
        // token_exp holds an expiry in epoch seconds, here later than now.
        assertTrue(Long.parseLong(storage.getFieldValue("token_exp")) > System.currentTimeMillis() / 1000L);
        JSONObject stored = server.lastLocation(server.userId());
        assertEquals(10.5, stored.getDouble("lat"), 0);
        assertEquals(106.25, stored.getDouble("long"), 0);
        // The user object sent back carries the stored location under lastLocation.
        assertEquals(stored.toString(), user.getJSONObject("lastLocation").toString());
    }

    @Test
    public void validTokenIsReusedAndAnExpiredOrUnreadableOneRenewed() throws Exception {
        report(1, 1);
        String token = storage.getFieldValue("token");

        report(2, 2);
        // A token still in date is reused: no new login, same token.
        assertEquals(token, storage.getFieldValue("token"));
        assertEquals(2, server.lastLocation(server.userId()).getDouble("lat"), 0);

        // An expiry equal to now counts as expired, so the next report logs in again.
        storage.setFieldValue("token_exp", String.valueOf(System.currentTimeMillis() / 1000L));
        report(3, 3);
        assertNotEquals(token, storage.getFieldValue("token"));
        assertEquals(3, server.lastLocation(server.userId()).getDouble("lat"), 0);

        token = storage.getFieldValue("token");
        // An expiry that does not parse as a number also forces a new login.
        storage.setFieldValue("token_exp", "soon");
        report(4, 4);
        assertNotEquals(token, storage.getFieldValue("token"));
        assertEquals(4, server.lastLocation(server.userId()).getDouble("lat"), 0);
    }

    @Test
    public void failuresReachTheCallback() throws Exception {
        storage.removeFieldValue("fullname");
        Outcome missingLogin = new Outcome();
        reporter.reportLocation(1, 1, missingLogin);
        // A missing full name fails before any request, so the result is read with now() rather
        // than awaited.
        assertEquals("Missing authentication information", ((Exception) missingLogin.now()).getMessage());

        storage.setFieldValue("fullname", "Ana B");
        storage.setFieldValue("password", "wrong");
        assertEquals("Authentication failed", ((Exception) report(1, 1)).getMessage());

        storage.setFieldValue("token", "forged");
        storage.setFieldValue("user_id", server.userId());
        // A token, user id and an expiry a minute ahead skip the login, so the forged token
        // reaches the server and is refused.
        storage.setFieldValue("token_exp", String.valueOf(System.currentTimeMillis() / 1000L + 60));
        String refused = ((Exception) report(1, 1)).getMessage();
        // The message carries the status and the response body.
        assertTrue(refused, refused.startsWith("HTTP Error: 401 - {\"error\""));

        storage.removeFieldValue("api_url");
        Outcome missingUrl = new Outcome();
        reporter.reportLocation(1, 1, missingUrl);
        assertEquals("Missing API URL", ((Exception) missingUrl.now()).getMessage());
        // None of the failed reports stored a location on this test's server.
        assertEquals(null, server.lastLocation(server.userId()));
    }
}
