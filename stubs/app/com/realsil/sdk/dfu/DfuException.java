/*
 * Stand-in for com.realsil.sdk.dfu.DfuException (Realsil firmware-upgrade SDK, not served): a failed
 * image load or upgrade step, with its error code. The codes are the stand-in's own.
 */
package com.realsil.sdk.dfu;

public class DfuException extends Exception {
    public static final int ERROR_FILE_PATH_INVALID = 0x0101;
    public static final int ERROR_FILE_NOT_FOUND = 0x0102;
    public static final int ERROR_FILE_SUFFIX_INVALID = 0x0103;
    public static final int ERROR_FILE_READ = 0x0104;
    public static final int ERROR_FILE_EMPTY = 0x0105;
    public static final int ERROR_NOT_CONNECTED = 0x0201;
    public static final int ERROR_ADDRESS_MISMATCH = 0x0203;
    public static final int ERROR_ABORTED = 0x0301;

    private final int errCode;

    public DfuException(String message, int errCode) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
