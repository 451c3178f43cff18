/*
 * Holds current-home values as mutable global fields, defaulting to null, 0 and empty.
 */
package com.belderix.mxapp.base.utils

object HomeManager {

    var IS_HOME_RECOVERY: Boolean? = null

    var CURRENT_HOME_ID = 0

    var CURRENT_HOME_NK: String = ""
}
