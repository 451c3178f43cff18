/*
 * Stand-in for com.realsil.sdk.dfu.model.Throughput (Realsil firmware-upgrade SDK, not served): bytes
 * sent over elapsed time.
 */
package com.realsil.sdk.dfu.model;

public class Throughput {
    private final long bytes;
    private final long millis;

    public Throughput(long bytes, long millis) {
        this.bytes = bytes;
        this.millis = millis;
    }

    /** Bytes per second; 0 when no time was measured. */
    public long getSpeed() {
        return millis <= 0 ? 0 : bytes * 1000 / millis;
    }

    @Override
    public String toString() {
        return "Throughput{" + bytes + " bytes in " + millis + " ms, " + getSpeed() + " B/s}";
    }
}
