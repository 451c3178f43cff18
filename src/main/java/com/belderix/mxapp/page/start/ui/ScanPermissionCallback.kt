/*
 * Opens the QR code scanner through the activity's result launcher once every requested permission
 * is granted; denials are ignored.
 */
package com.belderix.mxapp.page.start.ui

import com.hjq.permissions.OnPermissionCallback
import com.belderix.lib_scan.ScanManager

internal class ScanPermissionCallback(
    private val activity: MainActivity
) : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        if (all) ScanManager.startScan(activity, activity.scanQRCodeResultLaunch)
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) = Unit
}
