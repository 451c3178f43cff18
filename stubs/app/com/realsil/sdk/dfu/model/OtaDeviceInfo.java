/*
 * Stand-in for com.realsil.sdk.dfu.model.OtaDeviceInfo (Realsil firmware-upgrade SDK, not served):
 * what the adapter learnt of the connected device. The stand-in reads no device, so chip and
 * protocol type are 0 (unknown).
 */
package com.realsil.sdk.dfu.model;

public class OtaDeviceInfo {
    private final String address;
    private final int protocolType;
    private final int icType;

    public OtaDeviceInfo(String address, int protocolType, int icType) {
        this.address = address;
        this.protocolType = protocolType;
        this.icType = icType;
    }

    public String getAddress() {
        return address;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public int getIcType() {
        return icType;
    }

    @Override
    public String toString() {
        return "OtaDeviceInfo{address=" + address + ", protocolType=" + protocolType + ", icType=" + icType + "}";
    }
}
