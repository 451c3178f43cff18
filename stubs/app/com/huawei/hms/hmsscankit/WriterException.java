// Stand-in for com.huawei.hms.hmsscankit.WriterException (Huawei HMS scan kit, not served): thrown
// when ScanUtil.buildBitmap cannot encode the content.
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {
    public WriterException(String message, Throwable cause) {
        super(message, cause);
    }
}
