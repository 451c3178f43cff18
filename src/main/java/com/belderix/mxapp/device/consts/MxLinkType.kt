package com.belderix.mxapp.device.consts

/**
 * Link (pairing) types of a product, as the cloud gives them in link_type_id.
 * The types from 7 up are the app's own mesh links, which have firmware upgrades.
 */
enum class MxLinkType(val code: Int) {
    ALI_BROADCAST(1),
    ALI_BLE(2),
    ALI_TMALL(3),
    BELDERIX_MESH(7),
    BELDERIX_MESH_WIFI(8),
    BELDERIX_MESH_WIFI_2(9),
    FOG_MESH_WIFI(10)
}
