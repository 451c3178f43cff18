/*
 * Stand-in for com.realsil.sdk.core.bluetooth.profile.BluetoothInputDeviceManager (Realsil
 * firmware-upgrade SDK, not served): tells whether a device is an input (HID) device, from its
 * Bluetooth class.
 */
package com.realsil.sdk.core.bluetooth.profile;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

public final class BluetoothInputDeviceManager {
    private BluetoothInputDeviceManager() {
    }

    public static boolean isHidDevice(BluetoothDevice device) {
        try {
            BluetoothClass bluetoothClass = device.getBluetoothClass();
            return bluetoothClass != null
                    && bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.PERIPHERAL;
        } catch (SecurityException e) {
            return false;
        }
    }
}
