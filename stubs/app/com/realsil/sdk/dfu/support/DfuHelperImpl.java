/*
 * Stand-in for com.realsil.sdk.dfu.support.DfuHelperImpl (Realsil firmware-upgrade SDK, not served):
 * texts for the adapter's errors, process states and image check results.
 */
package com.realsil.sdk.dfu.support;

import android.content.Context;

import com.belderix.bta_oupai.R;
import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.image.ImageValidateManager;
import com.realsil.sdk.dfu.utils.BaseDfuAdapter;

public final class DfuHelperImpl {
    private DfuHelperImpl() {
    }

    public static String parseError(Context context, int type, int errorCode) {
        String kind = type == BaseDfuAdapter.ERROR_TYPE_CONNECTION ? "connection" : "upgrade";
        String what;
        switch (errorCode) {
            case DfuException.ERROR_FILE_PATH_INVALID: what = "no image file path"; break;
            case DfuException.ERROR_FILE_NOT_FOUND: what = "image file not found"; break;
            case DfuException.ERROR_FILE_SUFFIX_INVALID: what = "image file has the wrong suffix"; break;
            case DfuException.ERROR_FILE_READ: what = "image file cannot be read"; break;
            case DfuException.ERROR_FILE_EMPTY: what = "image file is empty"; break;
            case DfuException.ERROR_NOT_CONNECTED: what = "device not connected"; break;
            case DfuException.ERROR_ADDRESS_MISMATCH: what = "upgrade address is not the connected device"; break;
            case DfuException.ERROR_ABORTED: what = "upgrade aborted"; break;
            default: what = "unknown error"; break;
        }
        return kind + " error 0x" + Integer.toHexString(errorCode) + ": " + what;
    }

    public static int getProgressStateResId(int state) {
        switch (state) {
            case BaseDfuAdapter.PROGRESS_IMAGE_SENDING: return R.string.rtk_dfu_progress_state_sending;
            case BaseDfuAdapter.PROGRESS_IMAGE_SENT: return R.string.rtk_dfu_progress_state_sent;
            case BaseDfuAdapter.PROGRESS_COMPLETED: return R.string.rtk_dfu_progress_state_completed;
            default: return R.string.rtk_dfu_progress_state_unknown;
        }
    }

    public static String parseImageValidateError(Context context, int errorCode) {
        switch (errorCode) {
            case ImageValidateManager.ERROR_NO_IMAGE: return "image check failed: no image";
            case ImageValidateManager.ERROR_NO_DEVICE_INFO: return "image check failed: no device info";
            default: return "image check failed: code " + errorCode;
        }
    }
}
