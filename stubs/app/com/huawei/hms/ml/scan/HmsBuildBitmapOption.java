// Stand-in for com.huawei.hms.ml.scan.HmsBuildBitmapOption (Huawei HMS scan kit, not served):
// the colours of a generated code image, built through Creator.
package com.huawei.hms.ml.scan;

import android.graphics.Color;

public class HmsBuildBitmapOption {
    public final int bitmapBackgroundColor;
    public final int bitmapColor;

    private HmsBuildBitmapOption(int bitmapBackgroundColor, int bitmapColor) {
        this.bitmapBackgroundColor = bitmapBackgroundColor;
        this.bitmapColor = bitmapColor;
    }

    public static class Creator {
        private int bitmapBackgroundColor = Color.WHITE;
        private int bitmapColor = Color.BLACK;

        public Creator setBitmapBackgroundColor(int color) {
            this.bitmapBackgroundColor = color;
            return this;
        }

        public Creator setBitmapColor(int color) {
            this.bitmapColor = color;
            return this;
        }

        /**
         * The kit's Creator also has setBitmapMargin, which this stub lacks.
         */
        public HmsBuildBitmapOption create() {
            return new HmsBuildBitmapOption(bitmapBackgroundColor, bitmapColor);
        }
    }
}
