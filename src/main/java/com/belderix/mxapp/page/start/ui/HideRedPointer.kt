/*
 * Hides the activity's addRedPointer view while keeping its layout space.
 */
package com.belderix.mxapp.page.start.ui

import android.view.View

fun hideRedPointer(activity: MainActivity) {
    activity.binding.addRedPointer.visibility = View.INVISIBLE
}
