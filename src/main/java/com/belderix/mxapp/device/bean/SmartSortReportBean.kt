package com.belderix.mxapp.device.bean

/**
 * The cached smart-sort report (SmartOrderManager): per device, how often it was used.
 */
data class SmartSortReportBean(
    val activity: MutableList<ActivityBean>
)
