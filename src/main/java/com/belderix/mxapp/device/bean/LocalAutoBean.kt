/*
 * Groups a rule id, mesh address, identifier, untyped value and its actions.
 */
package com.belderix.mxapp.device.bean

data class LocalAutoBean(
    val ruleid: Int,
    val mesh_address: Int,
    val identifier: String,
    val value: Any,
    val actions: List<RuleActionBean>
)
