/*
 * Reacts to three permission flags. When asked, it opens one dialog for the first missing
 * permission, then shows or hides the bleState view and posts the same visibility value on the
 * bus.
 */
package com.belderix.mxapp.page.start.ui

import android.view.View
import com.belderix.mxapp.base.utils.LiveDataBus

private class PermissionStateHandler(
    private val isShowPermissionDialog: Boolean,
    private val activity: MainActivity
) : (Boolean, Boolean, Boolean) -> Unit {

    override fun invoke(
        isBlePermission: Boolean,
        isLocationPermission: Boolean,
        isNearbyWifiDevicePermission: Boolean
    ) {
        // Dialogs open only when requested and while the activity is started. The when picks just
        // the first false flag, in BLE, location, nearby Wi-Fi order, so (true, false, false)
        // opens only the location dialog.
        if (isShowPermissionDialog && activity.isStarted) {
            when {
                !isBlePermission -> activity.openBlePermissionDialog()
                !isLocationPermission -> activity.openLocationDialog()
                !isNearbyWifiDevicePermission -> activity.bleDialog()
                else -> Unit
            }
        }

        // GONE only when all three flags are true. Any single missing permission makes the
        // indicator VISIBLE, even if no dialog was opened.
        val value = if (
            isBlePermission &&
            isLocationPermission &&
            isNearbyWifiDevicePermission
        ) {
            View.GONE
        } else {
            View.VISIBLE
        }

        activity.binding.bleState.visibility = value
        // Posts the same View visibility constant under ble_permissions_state, so the bus carries
        // exactly what the bleState view shows.
        LiveDataBus.with("ble_permissions_state").postValue(value)
    }
}
