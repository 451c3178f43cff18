/*
 * Immutable country record with names, ISO codes, host and numeric phone_code.
 */
package com.belderix.mxapp.base.bean

data class CountryBean(
    val en_name: String,
    val host: String,
    val iso2: String,
    val iso3: String,
    val phone_code: Int,
    val pinyin_name: String,
    val zh_name: String
)
