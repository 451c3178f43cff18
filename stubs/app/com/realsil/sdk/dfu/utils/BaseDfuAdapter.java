/*
 * Stand-in for com.realsil.sdk.dfu.utils.BaseDfuAdapter (Realsil firmware-upgrade SDK, not served):
 * the callback of an upgrade adapter and the state codes it reports (the codes the app reacts to).
 */
package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.Throughput;

public abstract class BaseDfuAdapter {
    /** Adapter state: connected, device info read, ready for an upgrade. */
    public static final int STATE_CONNECTED = 0x0400;
    /** Adapter state: the link to the device ended. */
    public static final int STATE_DISCONNECTED = 0x0801;
    /** Adapter state: the connection could not be made. */
    public static final int STATE_CONNECT_FAILED = 0x0802;

    /** Process state: the image is being sent. */
    public static final int PROGRESS_IMAGE_SENDING = 0x0209;
    /** Process state: the whole image has been sent. */
    public static final int PROGRESS_IMAGE_SENT = 0x020C;
    /** Process state: the device took the new image; the upgrade is complete. */
    public static final int PROGRESS_COMPLETED = 0x0102;

    /** onError type: connecting failed. */
    public static final int ERROR_TYPE_CONNECTION = 1;
    /** onError type: the upgrade procedure failed. */
    public static final int ERROR_TYPE_PROCESS = 2;

    protected DfuHelperCallback callback;

    public boolean initialize(DfuHelperCallback callback) {
        this.callback = callback;
        return true;
    }

    /** Receives the adapter's reports, on the main thread. */
    public abstract static class DfuHelperCallback {
        public void onStateChanged(int state) {
        }

        public void onError(int type, int errorCode) {
        }

        public void onProcessStateChanged(int state, Throughput throughput) {
        }

        public void onProgressChanged(DfuProgressInfo progressInfo) {
        }
    }
}
