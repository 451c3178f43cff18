/*
 * Reports whether a Bluetooth LE scan can run right now, and can send the user to the location
 * settings when it cannot. checkFindBlePermission picks the permission set for the running Android
 * version and checks each one against the application context. It then reads the location-service
 * and Bluetooth-adapter switches and hands all three flags to the caller's lambda in one
 * synchronous call. isLocationEnable and remindStartLocateService also work on their own, for
 * example to open the settings when the location flag comes back false.
 */
package com.belderix.mxapp.base.utils

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.belderix.mxapp.base.base.MXBaseApplication

/**
 * 蓝牙扫描所需的权限与开关
 */
object PermissionUtil {

    /**
     * Below Android 12 a BLE scan needs location permission and the location service; from 12
     * on it needs the Bluetooth scan and connect permissions.
     */
    fun checkFindBlePermission(result: (bluetoothPermissionEnable: Boolean, locationServiceEnable: Boolean, bluetoothServiceEnable: Boolean) -> Unit) {
        val context = MXBaseApplication.mxAppInstance
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        // The flag is true only when every permission in the set is granted; one denied permission
        // makes it false.
        val granted = permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        // On Android 12 and up the location service is not queried and is reported as on, so the
        // flag only matters below 12.
        val locationOn = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || isLocationEnable()
        result(granted, locationOn, isBluetoothEnable())
    }

    fun isLocationEnable(): Boolean {
        val manager = MXBaseApplication.mxAppInstance.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // LocationManagerCompat gives the same answer on the older API levels that lack
        // LocationManager.isLocationEnabled.
        return LocationManagerCompat.isLocationEnabled(manager)
    }

    /**
     * Opens the system's location settings.
     */
    fun remindStartLocateService(context: Context = MXBaseApplication.mxAppInstance) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // NEW_TASK is needed because the default context is the application, not an activity, and
        // starting an activity from a non-activity context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun isBluetoothEnable(): Boolean {
        // A missing manager or adapter counts as Bluetooth off, as does an adapter that is
        // switched off.
        val manager = MXBaseApplication.mxAppInstance.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        return manager?.adapter?.isEnabled == true
    }
}
