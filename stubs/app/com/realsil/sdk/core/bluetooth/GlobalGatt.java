/*
 * Stand-in for com.realsil.sdk.core.bluetooth.GlobalGatt (Realsil firmware-upgrade SDK, not served):
 * the process-wide switch for closing the GATT link on errors, which the app sets from its settings.
 * The stand-in's adapter holds no GATT link, so nothing else reads it.
 */
package com.realsil.sdk.core.bluetooth;

public final class GlobalGatt {
    public static boolean CLOSE_GATT_ENABLED = true;

    private GlobalGatt() {
    }
}
