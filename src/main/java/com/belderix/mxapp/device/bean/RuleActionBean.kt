package com.belderix.mxapp.device.bean

/**
 * One action of a device rule (one_click / local_auto): the property to set and its value.
 */
data class RuleActionBean(
    val identifier: String,
    val value: Any
)
