/*
 * Holds a single integer recovery status as an immutable record.
 */
package com.belderix.mxapp.device.bean

data class HomeRecoveryStateBean(val recovery_status:Int)
