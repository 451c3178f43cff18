/*
 * Holds fastLogin's result: nullable token, phone, identityid and integer is_first.
 */
package com.belderix.mxapp.start.bean

data class FastLoginBean(
        val token: String?,
        val phone: String?,
        val is_first: Int,
        val identityid: String?
)
