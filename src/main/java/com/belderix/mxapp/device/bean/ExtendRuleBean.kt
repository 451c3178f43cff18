/*
 * Describes one extended rule; every field except type is optional and defaults to null.
 */
package com.belderix.mxapp.device.bean

data class ExtendRuleBean(
    val type: Int,
    val attr_type: String? = null,
    val attr_value: String? = null,
    val opcode: String? = null,
    val bind_value: String? = null,
    val event_bind_scene: List<EventBindScene>? = null,
)
