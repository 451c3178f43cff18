/*
 * Stand-in for com.realsil.sdk.dfu.utils.DfuUtils (Realsil firmware-upgrade SDK, not served): the
 * buffer-check level and transfer speed the app puts into its DfuConfig.
 */
package com.realsil.sdk.dfu.utils;

public final class DfuUtils {
    /** The stand-in knows no chip-specific level: every chip gets the general one. */
    private static final int DEFAULT_BUFFER_CHECK_LEVEL = 16;

    private DfuUtils() {
    }

    public static int getRecommendBuffercheckLevel(int icType) {
        return DEFAULT_BUFFER_CHECK_LEVEL;
    }

    /** Speed-control level (0 = off) to a speed in KB/s: each level adds 10 KB/s. */
    public static int getControlSpeed(int level) {
        return level <= 0 ? 0 : level * 10;
    }
}
