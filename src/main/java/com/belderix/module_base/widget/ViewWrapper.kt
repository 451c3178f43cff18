/*
 * Exposes a view's layout width as a getter and setter, re-laying out after each set.
 */
package com.belderix.module_base.widget

import android.view.View

class ViewWrapper(private val view: View) {
    fun setWidth(width: Int) {
        view.layoutParams.width = width
        view.requestLayout()
    }

     fun getWidth(): Int {
         return view.layoutParams.width
     }
}
