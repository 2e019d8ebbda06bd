package location.tracker;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client API thực hiện các yêu cầu HTTP đến server và trả về kết quả dưới dạng JSONObject.
 */
public class LocationApiClient {

    // Singleton instance
    private static LocationApiClient instance;

    // ExecutorService để chạy các yêu cầu bất đồng bộ
    private final ExecutorService executor;

    // Handler để trả về kết quả trên thread chính
    private final Handler mainHandler;

    /**
     * Interface callback để xử lý kết quả JSON
     */
    public interface JsonCallback {
        void onSuccess(JSONObject result);

        void onError(Exception e);
    }

    /**
     * Private constructor cho Singleton pattern
     */
    private LocationApiClient() {
        // Sử dụng ThreadPoolExecutor cố định để tái sử dụng thread
        this.executor = Executors.newFixedThreadPool(4);
        // At most four requests run at once and the rest queue; every callback is posted to the
        // main looper, so onSuccess and onError always run on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lấy instance của ApiClient
     */
    public static synchronized LocationApiClient getInstance() {
        // Synchronized so concurrent first calls create only one instance and one thread pool.
        if (instance == null) {
            instance = new LocationApiClient();
        }
        return instance;
    }

    /**
     * Thực hiện POST request đến URL đã cho
     */
    public void post(String url, Map body, JsonCallback callback) {
        request(url, "POST", null, body, callback);
    }

    /**
     * Thực hiện request với phương thức HTTP được chỉ định
     */
    public void request(String url, String method, Map params, Map body, JsonCallback callback) {
        requestWithHeaders(url, method, params, body, null, callback);
    }

    public void requestWithHeaders(String url, String method, Map params, Map body, Map headers, JsonCallback callback) {
        // Xử lý GET request
        if (params != null && !params.isEmpty() && method.equals("GET")) {
            // Query parameters are appended only for GET; other methods ignore params. Adds "?"
            // when the URL has none, or "&" when its query does not already end in a separator.
            // Example: "a?x=1" with {y=2} becomes "a?x=1&y=2".
            StringBuilder urlBuilder = new StringBuilder(url);
            if (!url.contains("?")) {
                urlBuilder.append("?");
            } else if (!url.endsWith("&") && !url.endsWith("?")) {
                urlBuilder.append("&");
            }

            boolean first = true;
            for (var entry : (Set<Map.Entry>) params.entrySet()) {
                if (!first) {
                    urlBuilder.append("&");
                }
                first = false;

                urlBuilder.append((String) entry.getKey())
                        .append("=")
                        .append(entry.getValue().toString());
            }

            url = urlBuilder.toString();
        }

        // Khai báo các bản sao của tham số để sử dụng trong lambda
        final String requestUrl = url;

        // The lambda needs an effectively final copy because url may have been reassigned above.
        executor.execute(() -> performHttpRequest(requestUrl, method, headers, body, callback));
    }

    /**
     * Thực hiện HTTP request và xử lý kết quả
     */
    private void performHttpRequest(String url, String method, Map headers, Map body, JsonCallback callback) {
        HttpURLConnection connection = null;
        try {
            // Tạo URL và mở kết nối
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();

            // Cấu hình kết nối
            connection.setRequestMethod(method);
            // Custom headers are set after these defaults, so a caller's Content-Type or Accept
            // replaces them.
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");

            // Thêm headers tùy chỉnh nếu có (chỉ thực hiện khi cần)
            if (headers != null && !headers.isEmpty()) {
                for (var header : (Set<Map.Entry>) headers.entrySet()) {
                    String key = (String) header.getKey();
                    String value = (String) header.getValue();
                    connection.setRequestProperty(key, value);
                }
            }

            // Cấu hình request body nếu là POST hoặc PUT
            if ((method.equals("POST") || method.equals("PUT")) && body != null) {
                // A body is sent only for POST and PUT; for other methods it is dropped.
                connection.setDoOutput(true);

                // Chuyển đổi body thành JSON (chỉ tạo JSONObject khi cần)
                JSONObject jsonBody = new JSONObject();
                for (var entry : (Set<Map.Entry>) body.entrySet()) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();

                    // Only one level of nested Map is turned into a JSONObject here; deeper levels
                    // are passed on without conversion.
                    if (value instanceof Map) {
                        // Nếu giá trị là Map, chuyển đổi nó thành JSONObject lồng nhau
                        Map nestedMap = (Map) value;
                        JSONObject nestedJson = new JSONObject();

                        for (var nestedEntry : (Set<Map.Entry>) nestedMap.entrySet()) {
                            nestedJson.put(nestedEntry.getKey().toString(), nestedEntry.getValue());
                        }

                        jsonBody.put(key, nestedJson);
                    } else {
                        // Thêm các giá trị không phải Map trực tiếp vào JSONObject
                        jsonBody.put(key, value);
                    }
                }

                // Log độ dài JSON body để debug
                Log.d("LocationTrackerService", "Request body length: " + jsonBody.toString().length());

                // try-with-resources closes the stream, finishing the body before the response
                // code is read.
                try (OutputStream os = connection.getOutputStream()) {
                    byte[] input = jsonBody.toString().getBytes(StandardCharsets.UTF_8);
                    os.write(input, 0, input.length);
                }
            }

            // Đọc phản hồi
            int responseCode = connection.getResponseCode();
            Log.d("LocationTrackerService", "Response code: " + responseCode);

            // For status 400 and above the body is in the error stream, since getInputStream
            // throws there; getErrorStream can return null, hence the check below.
            StringBuilder response = new StringBuilder();
            // Với mã lỗi HTTP, dùng errorStream thay vì inputStream
            InputStream inputStream = responseCode >= 400 ?
                    connection.getErrorStream() : connection.getInputStream();

            if (inputStream != null) {
                try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                    String responseLine;
                    while ((responseLine = br.readLine()) != null) {
                        // readLine drops line breaks, so a multi-line body is joined without them.
                        response.append(responseLine);
                    }
                }
            }

            String responseStr = response.toString();

            // Log độ dài phản hồi để debug
            Log.d("LocationTrackerService", "Response body length: " + responseStr.length());

            // Xử lý kết quả theo mã phản hồi
            if (responseCode >= 200 && responseCode < 300) {
                // Phản hồi thành công
                try {
                    // Only 2xx counts as success; every other status goes to onError with its code
                    // and body.
                    JSONObject jsonResponse = new JSONObject(responseStr);
                    mainHandler.post(() -> notifySuccess(callback, jsonResponse));
                } catch (JSONException e) {
                    // Trường hợp phản hồi không phải JSON
                    JSONObject textJson = new JSONObject();
                    // A 2xx body that is not JSON, including an empty one, is still reported as
                    // success, wrapped under the key "text".
                    textJson.put("text", responseStr);
                    mainHandler.post(() -> notifySuccess(callback, textJson));
                }
            } else {
                // Phản hồi lỗi
                mainHandler.post(() -> {
                    // Exceptions thrown by the error callback are logged so they do not escape on
                    // the main thread.
                    try {
                        callback.onError(new Exception("HTTP Error: " + responseCode + " - " + responseStr));
                    } catch (Exception e) {
                        Log.e("LocationTrackerService", "Error in error callback", e);
                    }
                });
            }

        } catch (Exception e) {
            // Any thrown failure, such as a malformed URL or an I/O error, reaches onError on the
            // main thread.
            Log.e("LocationTrackerService", "Request failed", e);
            mainHandler.post(() -> notifyFailure(callback, e));
        } finally {
            if (connection != null) {
                // Runs on every path, so the connection is released after success or failure.
                connection.disconnect();
            }
        }
    }

    /**
     * Gọi callback thành công
     */
    private static void notifySuccess(JsonCallback callback, JSONObject result) {
        callback.onSuccess(result);
    }

    /**
     * Gọi callback lỗi
     */
    private static void notifyFailure(JsonCallback callback, Exception e) {
        callback.onError(e);
    }
}
