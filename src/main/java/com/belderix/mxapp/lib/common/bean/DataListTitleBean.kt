package com.belderix.mxapp.lib.common.bean

data class DataListTitleBean(
    val type: Int,
    val title: String? = null,
    val describe: String? = null,
    val extendedId: Int? = null,
    var total: Int = 0,
) {
    /**
     * The count the title shows: the total it was built with.
     */
    var dataCount: Int
        get() = total
        set(value) { total = value }

    /**
     * Declared in the body, so it is left out of equals, hashCode and copy.
     */
    var isSelected: Boolean? = null
}
