// Stand-in for com.huawei.hms.ml.scan.HmsScan (Huawei HMS scan kit, not served): one decoded code,
// with the scan-type constants and the fields com.belderix.lib_scan reads.
package com.huawei.hms.ml.scan;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;

public class HmsScan {
    /** A scan type is one bit per zxing format. */
    public static final int QRCODE_SCAN_TYPE = 1 << BarcodeFormat.QR_CODE.ordinal();
    /**
     * QR code and Data Matrix are the only scan types in this stub; the kit also defines others,
     * such as one-dimensional barcode types.
     */
    public static final int DATAMATRIX_SCAN_TYPE = 1 << BarcodeFormat.DATA_MATRIX.ordinal();

    private final String originalValue;
    private final Bitmap originalBitmap;
    private final int scanType;
    private final int scanTypeForm;
    private final String showResult;
    private final double zoomValue;
    private final byte[] originValueByte;

    /**
     * The kit's HmsScan also gives a border rectangle and corner points, which this stub lacks.
     */
    public HmsScan(String originalValue, Bitmap originalBitmap, int scanType, int scanTypeForm,
                   String showResult, double zoomValue, byte[] originValueByte) {
        this.originalValue = originalValue;
        this.originalBitmap = originalBitmap;
        this.scanType = scanType;
        this.scanTypeForm = scanTypeForm;
        this.showResult = showResult;
        this.zoomValue = zoomValue;
        this.originValueByte = originValueByte;
    }

    public String getOriginalValue() { return originalValue; }

    public Bitmap getOriginalBitmap() { return originalBitmap; }

    public int getScanType() { return scanType; }

    public int getScanTypeForm() { return scanTypeForm; }

    public String getShowResult() { return showResult; }

    public double getZoomValue() { return zoomValue; }

    public byte[] getOriginValueByte() { return originValueByte; }
}
