package com.belderix.module_base.utils

import java.util.Locale

/**
 * One language the app offers. isWithSystem is 1 for the follow-system entry and 0 for a fixed
 * language; name is shown as it is.
 */
data class LanguageBean(
    val isWithSystem: Int,
    val name: String,
    val locale: Locale
)
