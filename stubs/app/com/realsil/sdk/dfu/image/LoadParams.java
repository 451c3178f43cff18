/*
 * Stand-in for com.realsil.sdk.dfu.image.LoadParams (Realsil firmware-upgrade SDK, not served): which
 * image file to load and with which checks.
 */
package com.realsil.sdk.dfu.image;

import android.content.Context;

import com.realsil.sdk.dfu.model.OtaDeviceInfo;

public class LoadParams {
    private final String filePath;
    private final String fileSuffix;

    private LoadParams(Builder builder) {
        this.filePath = builder.filePath;
        this.fileSuffix = builder.fileSuffix;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    /**
     * The device info and the chip, section size and version checks serve to pick and compare image
     * headers, which the stand-in does not parse (the whole file is one image): they are taken and
     * not kept; ImageValidateManager.check looks at the device info.
     */
    public static class Builder {
        private String filePath;
        private String fileSuffix;

        public Builder with(Context context) {
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setFileSuffix(String fileSuffix) {
            this.fileSuffix = fileSuffix;
            return this;
        }

        public Builder setOtaDeviceInfo(OtaDeviceInfo otaDeviceInfo) {
            return this;
        }

        public Builder setIcCheckEnabled(boolean enabled) {
            return this;
        }

        public Builder setSectionSizeCheckEnabled(boolean enabled) {
            return this;
        }

        public Builder setVersionCheckEnabled(boolean enabled) {
            return this;
        }

        public LoadParams build() {
            return new LoadParams(this);
        }
    }
}
