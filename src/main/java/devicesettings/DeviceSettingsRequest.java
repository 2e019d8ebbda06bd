package devicesettings;

/**
 * Device settings that LocationProvider.configureTracking receives; no member of it is called.
 */
public class DeviceSettingsRequest {}
