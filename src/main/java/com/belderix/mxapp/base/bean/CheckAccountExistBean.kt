/*
 * Wraps a single flag reporting whether an account already exists.
 */
package com.belderix.mxapp.base.bean

data class CheckAccountExistBean(
    val exist: Boolean
)
