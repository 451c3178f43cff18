/*
 * Named property identifier with an untyped value; extend_rule defaults to null.
 */
package com.belderix.mxapp.device.bean

data class DevicePropertiesFunctionBean(
    val name: String,
    val product_key: String,
    val identifier: String,
    val value: Any,
    val extend_rule: ExtendRuleBean? = null,
)
