package location.tracker;

import org.json.JSONObject;

/**
 * Callback gửi lại vị trí sau khi xác thực lại
 */
class ReportRetryCallback implements LocationReporter.LocationCallback {
    final LocationReportTask task;
    
    ReportRetryCallback(LocationReportTask task) {
        this.task = task;
    }
    
    /**
     * The original callback receives only the report's result, never the authentication response.
     */
    @Override
    public void onSuccess(JSONObject authResponse) {
        // Sau khi xác thực lại thành công, thử tải lên vị trí lại
        task.reporter.reportLocation(task.latitude, task.longitude, task.callback);
    }
    
    @Override
    public void onError(Exception e) {
        // An authentication failure ends the report with that error.
        task.callback.onError(e);
    }
}
