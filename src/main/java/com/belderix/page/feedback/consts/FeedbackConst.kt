/*
 * Defines integer codes for feedback FAQ categories and string keys; the history key names the
 * parcelable extra passed to the chat screen.
 */
package com.belderix.page.feedback.consts

const val FEEDBACK_FAQ_TYPE_OTHER  = 0//其他
const val FEEDBACK_FAQ_TYPE_DEVICE = 1//设备连接
const val FEEDBACK_FAQ_TYPE_PAIR   = 2
const val FEEDBACK_FAQ_TYPE_FAULT  = 3//设备故障
const val FEEDBACK_FAQ_TYPE_APP    = 4



/**
 * 历史问题数据
 */
const val KEY_FEEDBACK_HISTORY_BEAN = "feedback.history.bean"

/**
 * 产品key
 */
const val KEY_PRODUCT_KEY  = "product.key"

/**
 * 产品名称
 */
const val KEY_PRODUCT_NAME = "product.name"
