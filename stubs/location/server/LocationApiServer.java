package location.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend behind api_url, which cannot be had here: a small working server
 * on 127.0.0.1, on a port chosen when it starts, for the one account it was started with.
 * POST /authenticate issues a token for that account; PUT /api/c/users/{userId} with that token in
 * x-auth-key stores the body's lastLocation, which lastLocation(userId) reads back.
 */
public class LocationApiServer {
    private static final String USERS = "/api/c/users/";
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private final HttpServer server;
    private final String userName;
    private final String password;
    private final String fullname;
    private final String userId = UUID.randomUUID().toString();
    /** Token to its expiry, in seconds since the epoch. */
    private final Map<String, Long> tokenExpiry = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> lastLocations = new ConcurrentHashMap<>();

    public LocationApiServer(String userName, String password, String fullname) throws IOException {
        this.userName = userName;
        this.password = password;
        this.fullname = fullname;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The value for api_url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String userId() {
        return userId;
    }

    /** The lastLocation last stored for the user, or null. */
    public JSONObject lastLocation(String userId) {
        return lastLocations.get(userId);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        JSONObject answer = new JSONObject();
        try {
            if (method.equals("POST") && path.equals("/authenticate")) {
                JSONObject login = readJson(exchange);
                boolean known = userName.equals(login.optString("userName"))
                        && password.equals(login.optString("password"))
                        && fullname.equals(login.optString("fullname"));
                answer.put("success", known);
                if (known) {
                    String token = UUID.randomUUID().toString();
                    long exp = System.currentTimeMillis() / 1000L + TOKEN_LIFETIME_SECONDS;
                    tokenExpiry.put(token, exp);
                    answer.put("token", token).put("userId", userId).put("exp", exp);
                }
            } else if (method.equals("PUT") && path.startsWith(USERS)) {
                String id = path.substring(USERS.length());
                Long exp = tokenExpiry.get(String.valueOf(exchange.getRequestHeaders().getFirst("x-auth-key")));
                if (!id.equals(userId) || exp == null || System.currentTimeMillis() / 1000L >= exp) {
                    status = 401;
                    answer.put("error", "Invalid or expired token");
                } else {
                    JSONObject location = readJson(exchange).getJSONObject("lastLocation");
                    lastLocations.put(id, location);
                    answer.put("_id", id).put("userName", userName).put("fullname", fullname)
                            .put("lastLocation", location);
                }
            } else {
                status = 404;
                answer.put("error", "Not found: " + method + " " + path);
            }
        } catch (JSONException e) {
            status = 400;
            answer = new JSONObject(Map.of("error", String.valueOf(e.getMessage())));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject readJson(HttpExchange exchange) throws IOException, JSONException {
        return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }
}
