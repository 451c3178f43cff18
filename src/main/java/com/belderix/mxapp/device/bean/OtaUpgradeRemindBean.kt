/*
 * Holds one boolean remind flag as an immutable data record.
 */
package com.belderix.mxapp.device.bean

data class OtaUpgradeRemindBean(val remind:Boolean)
