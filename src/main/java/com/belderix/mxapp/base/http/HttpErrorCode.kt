/*
 * Compile-time integer codes, inlined at use sites; SUCCESS is zero.
 */
package com.belderix.mxapp.base.http

object HttpErrorCode {
    const val SUCCESS = 0
    const val INVALID_SIGN = 10401
    const val INVALID_TOKEN = 10403
}
