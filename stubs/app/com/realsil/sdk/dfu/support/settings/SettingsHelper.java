/*
 * Stand-in for com.realsil.sdk.dfu.support.settings.SettingsHelper (Realsil firmware-upgrade SDK,
 * not served): the upgrade settings, read from the app's "rtk_dfu_settings" preferences, each with
 * its default when unset.
 */
package com.realsil.sdk.dfu.support.settings;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsHelper {
    private static SettingsHelper instance;

    private final SharedPreferences prefs;

    private SettingsHelper(Context context) {
        prefs = context.getSharedPreferences("rtk_dfu_settings", Context.MODE_PRIVATE);
    }

    public static void initialize(Context context) {
        if (instance == null) instance = new SettingsHelper(context.getApplicationContext());
    }

    /** Null until initialize has run. */
    public static SettingsHelper getInstance() {
        return instance;
    }

    public boolean isDfuHidDeviceEnabled() { return prefs.getBoolean("dfu_hid_device", false); }
    public int getDfuMaxReconnectTimes() { return prefs.getInt("dfu_max_reconnect_times", 3); }
    public String getOtaServiceUUID() { return prefs.getString("ota_service_uuid", ""); }
    public String getDfuAesKey() { return prefs.getString("dfu_aes_key", ""); }
    public boolean isDfuBreakpointResumeEnabled() { return prefs.getBoolean("dfu_breakpoint_resume", true); }
    public boolean isDfuAutomaticActiveEnabled() { return prefs.getBoolean("dfu_automatic_active", true); }
    public boolean isDfuBatteryCheckEnabled() { return prefs.getBoolean("dfu_battery_check", false); }
    public int getDfuLowBatteryThreshold() { return prefs.getInt("dfu_low_battery_threshold", 30); }
    public int getDfuBatteryLevelFormat() { return prefs.getInt("dfu_battery_level_format", 0); }
    public boolean isDfuVersionCheckEnabled() { return prefs.getBoolean("dfu_version_check", false); }
    public boolean isDfuChipTypeCheckEnabled() { return prefs.getBoolean("dfu_chip_type_check", false); }
    public boolean isDfuImageSectionSizeCheckEnabled() { return prefs.getBoolean("dfu_section_size_check", false); }
    public boolean isDfuThroughputEnabled() { return prefs.getBoolean("dfu_throughput", false); }
    public boolean isDfuMtuUpdateEnabled() { return prefs.getBoolean("dfu_mtu_update", true); }
    public boolean isDfuActiveAndResetAckEnabled() { return prefs.getBoolean("dfu_active_reset_ack", false); }
    public boolean isDfuConnectionParameterLatencyEnabled() { return prefs.getBoolean("dfu_con_param_latency", false); }
    public int getDfuConnectionParameterLatencyTimeout() { return prefs.getInt("dfu_con_param_latency_timeout", 10); }
    public int getDfuHandoverTimeout() { return prefs.getInt("dfu_handover_timeout", 6); }
    public String getFileSuffix() { return prefs.getString("file_suffix", "bin"); }
    public boolean isDfuErrorActionDisconnectEnabled() { return prefs.getBoolean("dfu_error_action_disconnect", true); }
    public boolean isDfuErrorActionRefreshDeviceEnabled() { return prefs.getBoolean("dfu_error_action_refresh_device", false); }
    public boolean isDfuErrorActionCloseGattEnabled() { return prefs.getBoolean("dfu_error_action_close_gatt", true); }
    public boolean isDfuCompleteActionRemoveBondEnabled() { return prefs.getBoolean("dfu_complete_action_remove_bond", false); }
    public int getDfuBufferCheckLevel() { return prefs.getInt("dfu_buffer_check_level", 0); }
    public int getDfuSpeedControlLevel() { return prefs.getInt("dfu_speed_control_level", 0); }
}
