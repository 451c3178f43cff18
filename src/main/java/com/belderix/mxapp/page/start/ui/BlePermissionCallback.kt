/*
 * Permission callback for MainActivity that continues to the mesh start only when every requested
 * permission is granted.
 */
package com.belderix.mxapp.page.start.ui

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

internal class BlePermissionCallback(
    private val activity: MainActivity
) : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        if (all) activity.checkPermissionAndStartMesh()
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        // Temporary denials are ignored; only a permanent one opens the permission settings page.
        if (never) XXPermissions.startPermissionActivity(activity, permissions)
    }
}
