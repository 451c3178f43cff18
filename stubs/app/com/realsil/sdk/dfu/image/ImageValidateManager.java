/*
 * Stand-in for com.realsil.sdk.dfu.image.ImageValidateManager (Realsil firmware-upgrade SDK, not
 * served): checks a loaded image against the connected device before upload. 0 means it passed.
 */
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.dfu.model.BinInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;

public final class ImageValidateManager {
    public static final int OK = 0;
    public static final int ERROR_NO_IMAGE = 1;
    public static final int ERROR_NO_DEVICE_INFO = 2;

    private ImageValidateManager() {
    }

    public static int check(OtaDeviceInfo deviceInfo, BinInfo binInfo) {
        if (binInfo == null) return ERROR_NO_IMAGE;
        if (deviceInfo == null) return ERROR_NO_DEVICE_INFO;
        return OK;
    }
}
