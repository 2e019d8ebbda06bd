package location.tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * AuthCallback gửi vị trí lên server khi đã có token, hoặc xác thực lại trước
 */
class LocationReportTask implements LocationReporter.AuthCallback {
    final LocationReporter reporter;
    final LocationReporter.LocationCallback callback;
    final double latitude;
    final double longitude;
    
    LocationReportTask(LocationReporter reporter, LocationReporter.LocationCallback callback, double latitude, double longitude) {
        this.reporter = reporter;
        this.callback = callback;
        this.latitude = latitude;
        this.longitude = longitude;
    }
    
    @Override
    public void onReauthenticationRequired() {
        // After authenticating, the report restarts from reportLocation, which re-reads the stored
        // token.
        reporter.authenticate(new ReportRetryCallback(this));
    }
    
    @Override
    public void onTokenAvailable(String token, String userId) {
        // Lấy đường dẫn API từ storage
        String apiUrl = LocationReporter.getStorage(reporter).getFieldValue("api_url");

        // Without api_url no URL can be built. Example: apiUrl X and userId 42 give
        // X/api/c/users/42.
        if (apiUrl == null) {
            callback.onError(new Exception("Missing API URL"));
            return;
        }

        // Tạo URL đầy đủ cho yêu cầu cập nhật vị trí
        String url = apiUrl + "/api/c/users/" + userId;

        // Chuẩn bị JSON body
        Map lastLocationJson = new HashMap();
        // Body shape is {"lastLocation": {"lat": …, "long": …}}; LocationApiClient turns the
        // nested map into a JSON object.
        lastLocationJson.put("lat", latitude);
        lastLocationJson.put("long", longitude);

        Map userJson = new HashMap();
        userJson.put("lastLocation", lastLocationJson);

        // Chuẩn bị JSON header
        Map authHeaderJson = new HashMap();
        authHeaderJson.put("x-auth-key", token);

        // Gửi yêu cầu PUT với header xác thực
        LocationReporter.invokeSendPut(reporter, url, userJson, authHeaderJson, callback);
    }
}
