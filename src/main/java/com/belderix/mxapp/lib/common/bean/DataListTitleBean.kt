package com.belderix.mxapp.lib.common.bean

data class DataListTitleBean(
    val type: Int,
    val title: String? = null,
    val describe: String? = null,
    val extendedId: Int? = null,
    var dataCount: Int = 0,
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy.
     */
    var isSelected: Boolean? = null
}
