/*
 * Groups a device's rule lists; only one_click and local_auto are required, and the rest default
 * to null.
 */
package com.belderix.mxapp.device.bean

data class DeviceRuleBean(
    val one_click: List<OneClickBean>,
    val local_auto: List<LocalAutoBean>,
    val extend_rule: List<ExtendRuleBean>? = null,
    val groups: List<GroupAddressBean>? = null,
    val config_propertys: List<Properties>? = null,
)
