/*
 * Stand-in for com.realsil.sdk.dfu.support.IOtaListener (Realsil firmware-upgrade SDK, not served):
 * the steps of an upgrade page, which the app's OTA activity implements.
 */
package com.realsil.sdk.dfu.support;

import android.bluetooth.BluetoothDevice;

public interface IOtaListener {
    void initialize();

    void connectRemoteDevice(BluetoothDevice device, boolean isDfuReconnect);

    void startOtaProcess();

    void onPendingActiveImage();
}
