package com.belderix.mxapp.device.consts

/**
 * What a product's link type needs for pairing.
 */
object ProductUtils {

    /**
     * Whether pairing sends Wi-Fi settings to the device (every link type but plain mesh).
     */
    fun includeWIFI(linkTypeId: Int): Boolean {
        return linkTypeId == MxLinkType.ALI_BROADCAST.code
                || linkTypeId == MxLinkType.ALI_BLE.code
                || linkTypeId == MxLinkType.ALI_TMALL.code
                || linkTypeId == MxLinkType.BELDERIX_MESH_WIFI.code
                || linkTypeId == MxLinkType.BELDERIX_MESH_WIFI_2.code
                || linkTypeId == MxLinkType.FOG_MESH_WIFI.code
    }

    /**
     * Whether the Wi-Fi settings must be given: mesh + Wi-Fi 2 pairs without them too.
     */
    fun includeWIFIRequired(linkTypeId: Int): Boolean {
        return includeWIFI(linkTypeId) && linkTypeId != MxLinkType.BELDERIX_MESH_WIFI_2.code
    }
}
