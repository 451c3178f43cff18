/*
 * Stand-in for com.realsil.sdk.dfu.utils.ConnectParams (Realsil firmware-upgrade SDK, not served):
 * which device the adapter connects to.
 */
package com.realsil.sdk.dfu.utils;

import java.util.UUID;

public class ConnectParams {
    private final String address;

    private ConnectParams(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /**
     * HID, reconnect count, local name and OTA service UUID steer a GATT link the stand-in does not
     * open: they are taken and not kept.
     */
    public static class Builder {
        private String address;

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder hid(boolean hid) {
            return this;
        }

        public Builder reconnectTimes(int times) {
            return this;
        }

        public Builder localName(String name) {
            return this;
        }

        public Builder otaServiceUuid(UUID uuid) {
            return this;
        }

        public ConnectParams build() {
            return new ConnectParams(address);
        }
    }
}
