/*
 * Entry point that creates a new RealImmersion builder bound to the given Activity.
 */
package com.belderix.lib_base.statusbar

import android.app.Activity

object Immersion {
    fun with(activity: Activity) = RealImmersion(activity)
}
