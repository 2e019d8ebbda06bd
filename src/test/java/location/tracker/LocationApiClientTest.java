/*
 * Runs LocationApiClient GET requests against a local server that echoes each request's path and
 * query. This checks how parameters are appended to URLs and how a plain-text reply is handed
 * back.
 */
package location.tracker;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationApiClientTest {

    @Test
    public void getAppendsQueryAndWrapsPlainTextBodies() throws Exception {
        // Answers each request with its own path and query, as plain text.
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        echo.start();
        try {
            // Port 0 let the system pick a free port, read back here.
            String base = "http://127.0.0.1:" + echo.getAddress().getPort() + "/echo";
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("a", 1);
            params.put("b", "two");

            // Parameters follow insertion order, hence the LinkedHashMap.
            assertEquals("/echo?a=1&b=two", get(base, params));
            // An existing query keeps its place and the parameters follow after an ampersand.
            assertEquals("/echo?x=0&a=1&b=two", get(base + "?x=0", params));
            // A trailing ampersand is not doubled.
            assertEquals("/echo?x=0&a=1&b=two", get(base + "?x=0&", params));
        } finally {
            echo.stop(0);
        }
    }

    private static String get(String url, Map params) throws Exception {
        Outcome outcome = new Outcome();
        LocationApiClient.getInstance().request(url, "GET", params, null, outcome);
        // A body that is not JSON reaches the callback wrapped in an object under the key text.
        return ((JSONObject) outcome.await()).getString("text");
    }
}
