/*
 * Holds one product category's id, image, name and item count as immutable values.
 */
package com.belderix.mxapp.group.bean

data class GroupProductBean (
    val category_id:Int,
    val category_image:String,
    val category_name:String,
    val category_count:Int
)
