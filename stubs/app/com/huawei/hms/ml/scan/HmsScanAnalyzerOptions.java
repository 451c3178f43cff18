// Stand-in for com.huawei.hms.ml.scan.HmsScanAnalyzerOptions (Huawei HMS scan kit, not served):
// decode options built through Creator, as com.belderix.lib_scan builds them.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    /** A still photo rather than a camera frame: the decoder tries harder. */
    public final boolean photoMode;

    private HmsScanAnalyzerOptions(boolean photoMode) {
        this.photoMode = photoMode;
    }

    public static class Creator {
        private boolean photoMode;

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(photoMode);
        }
    }
}
