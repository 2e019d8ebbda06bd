package tracking;

/**
 * Tracking options that LocationProvider.configureTracking receives; no member of it is called.
 */
public class TrackingOptions {}
