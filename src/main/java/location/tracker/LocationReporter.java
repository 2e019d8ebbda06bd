package location.tracker;

import android.content.Context;
import android.util.Log;

import com.dravarix.storage.StorageManagerModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lớp quản lý báo cáo vị trí lên server sử dụng LocationApiClient.
 */
public class LocationReporter {

    /**
     * Interface callback để xử lý kết quả báo cáo vị trí
     */
    public interface LocationCallback {
        void onSuccess(JSONObject response);

        void onError(Exception e);
    }

    // Context và singleton instance
    private final Context context;
    private static LocationReporter instance;

    // API client và storage sẽ được khởi tạo một lần
    private final LocationApiClient apiClient;
    private final StorageManagerModule storage;

    /**
     * Constructor riêng tư cho Singleton
     */
    private LocationReporter(Context context) {
        // Keeps the application context, so the singleton does not hold a shorter-lived one.
        this.context = context.getApplicationContext();
        this.storage = StorageManagerModule.getInstance(context);
        this.apiClient = LocationApiClient.getInstance();
    }

    /**
     * Trả về storage của reporter (dùng bởi LocationReportTask)
     */
    static StorageManagerModule getStorage(LocationReporter reporter) {
        // Package-level accessors let LocationReportTask reach the private storage and sendPut.
        return reporter.storage;
    }

    /**
     * Gửi yêu cầu PUT qua reporter (dùng bởi LocationReportTask)
     */
    static void invokeSendPut(LocationReporter reporter, String url, Map jsonContent, Map headerContent, LocationCallback callback) {
        reporter.sendPut(url, jsonContent, headerContent, callback);
    }

    /**
     * Lấy instance của LocationReporter
     */
    public static synchronized LocationReporter getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (instance == null) {
            instance = new LocationReporter(context);
        }
        return instance;
    }

    /**
     * Báo cáo vị trí của người dùng lên server
     */
    public void reportLocation(double latitude, double longitude, LocationCallback callback) {
        ensureAuthenticated(new LocationReportTask(this, callback, latitude, longitude));
    }

    /**
     * Đảm bảo đã xác thực trước khi thực hiện các thao tác
     */
    private void ensureAuthenticated(AuthCallback callback) {
        // Token, expiry and user id must all be stored, or authentication runs again.
        String token = storage.getFieldValue("token");
        String tokenExpStr = storage.getFieldValue("token_exp");
        String userId = storage.getFieldValue("user_id");
        
        Log.d("LocationTrackerService", "token1 present: " + (token != null));

        // Kiểm tra token có tồn tại và hợp lệ không
        if (token == null || tokenExpStr == null || userId == null) {
            callback.onReauthenticationRequired();
            return;
        }

        // Kiểm tra token đã hết hạn chưa
        try {
            long tokenExp = Long.parseLong(tokenExpStr);
            // token_exp is in seconds since the epoch; the token is usable up to, but not
            // including, that second.
            long currentTimeInSeconds = System.currentTimeMillis() / 1000L;

            // An unparseable token_exp also forces reauthentication instead of failing the report.
            if (currentTimeInSeconds >= tokenExp) {
                // Token hết hạn, cần xác thực lại
                callback.onReauthenticationRequired();
            } else {
                // Token còn hợp lệ
                callback.onTokenAvailable(token, userId);
            }
        } catch (NumberFormatException e) {
            // Lỗi khi chuyển đổi token_exp
            callback.onReauthenticationRequired();
        }
    }

    /**
     * Gửi yêu cầu PUT đến server để cập nhật vị trí
     */
    private void sendPut(String url, Map jsonContent, Map headerContent, LocationCallback callback) {
        // Results already arrive on the main thread from LocationApiClient and are forwarded
        // unchanged.
        apiClient.requestWithHeaders(url, "PUT", null, jsonContent, headerContent, new LocationApiClient.JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Xác thực người dùng với server
     */
    public void authenticate(LocationCallback callback) {
        // Lấy các thông tin đăng nhập từ store
        String apiUrl = storage.getFieldValue("api_url");
        String userName = storage.getFieldValue("user_name");
        String password = storage.getFieldValue("password");
        String fullName = storage.getFieldValue("fullname");

        // Kiểm tra thông tin đăng nhập đã đủ chưa
        if (apiUrl == null || userName == null || password == null || fullName == null) {
            // All four credentials are required; no request is made if any is missing.
            callback.onError(new Exception("Missing authentication information"));
            return;
        }

        // Tạo URL xác thực
        String authUrl = apiUrl + "/authenticate";

        // Chuẩn bị JSON body
        Map userJson = new HashMap();
        userJson.put("userName", userName);
        userJson.put("password", password);
        userJson.put("fullname", fullName);

        // Gửi yêu cầu xác thực
        apiClient.post(authUrl, userJson, new LocationApiClient.JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // getBoolean and the other getters throw JSONException for a missing field, which
                // is reported through onError.
                try {
                    // Kiểm tra phản hồi có thành công không
                    boolean success = response.getBoolean("success");
                    if (success) {
                        // Lấy token, userId và thời gian hết hạn
                        String token = response.getString("token");
                        Log.d("LocationTrackerService", "token2 received");
                        String userId = response.getString("userId");
                        // exp is stored as its decimal string, the form ensureAuthenticated
                        // parses.
                        long exp = response.getLong("exp");

                        // Lưu token, userId và thời gian hết hạn
                        storage.setFieldValue("token", token);
                        // All three values are stored before onSuccess, so a retry that reads them
                        // finds the new token.
                        storage.setFieldValue("user_id", userId);
                        storage.setFieldValue("token_exp", String.valueOf(exp));

                        callback.onSuccess(response);
                    } else {
                        callback.onError(new Exception("Authentication failed"));
                    }
                } catch (JSONException e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Interface callback để xử lý quá trình xác thực
     */
    interface AuthCallback {
        void onTokenAvailable(String token, String userId);

        void onReauthenticationRequired();
    }
}
