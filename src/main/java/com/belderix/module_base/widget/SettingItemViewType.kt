package com.belderix.module_base.widget

/**
 * Pairs each row layout with the integer that siv_type maps to it.
 */
enum class SettingItemViewType(val value:Int){

    TYPE_ICON(0),

    TYPE_CLICKABLE(1),

    TYPE_UN_CLICKABLE(2),
}
