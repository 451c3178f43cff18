package com.belderix.mxapp.feedback.bean

/**
 * CountBean
 */
data class CountBean(val count: Int)
