/*
 * Checks text against fixed email, password and number patterns. Null or blank text always fails.
 */
package com.belderix.module_base.utils

/**
 * 正则校验
 */
object RegexUtil {

    private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

    // 6-16 characters with at least one letter and one digit.
    private val PASSWORD = Regex("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7E]{6,16}$")

    /**
     * Digits only, with no sign, space or decimal point.
     */
    private val NUMBER = Regex("^\\d+$")

    fun isEmail(text: String?): Boolean = !text.isNullOrBlank() && EMAIL.matches(text)

    fun isValidPwd(text: String?): Boolean = !text.isNullOrBlank() && PASSWORD.matches(text)

    fun isNumber(text: String?): Boolean = !text.isNullOrBlank() && NUMBER.matches(text)
}
