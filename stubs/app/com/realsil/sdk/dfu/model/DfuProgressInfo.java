/*
 * Stand-in for com.realsil.sdk.dfu.model.DfuProgressInfo (Realsil firmware-upgrade SDK, not served):
 * how much of the image has been sent.
 */
package com.realsil.sdk.dfu.model;

public class DfuProgressInfo {
    private final long bytesSent;
    private final long imageSize;

    public DfuProgressInfo(long bytesSent, long imageSize) {
        this.bytesSent = bytesSent;
        this.imageSize = imageSize;
    }

    public long getBytesSent() {
        return bytesSent;
    }

    public long getImageSize() {
        return imageSize;
    }

    /** 0 to 100. */
    public int getProgress() {
        return imageSize <= 0 ? 0 : (int) (bytesSent * 100 / imageSize);
    }

    @Override
    public String toString() {
        return "DfuProgressInfo{" + bytesSent + "/" + imageSize + " bytes, " + getProgress() + "%}";
    }
}
