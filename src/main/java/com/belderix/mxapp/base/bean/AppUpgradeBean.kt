/*
 * Immutable upgrade record; only remark and showPolicyVersion may be null.
 */
package com.belderix.mxapp.base.bean

data class AppUpgradeBean(
    val version: String,
    val version_code: Long,
    val remark: String?,
    val url: String,
    val upgrade_type: Int,
    val showPolicyVersion: String?
)
