/*
 * String labels that Utils.getElementType and AutoTrackHelper put into the viewType field of their
 * log lines; each value equals its constant's name.
 */
package com.belderix.lib_statistics.utils

object ViewType {

    const val AlertDialog = "AlertDialog"   // 对话框视图

    const val Button = "Button"

    const val CheckBox = "CheckBox"

    const val RadioButton = "RadioButton"

    const val ToggleButton = "ToggleButton"

    const val CheckedTextView = "CheckedTextView"

    const val TextView = "TextView"

    const val ImageView = "ImageView"

    const val ImageButton = "ImageButton"

    const val MenuItem = "MenuItem"

    const val TabHost = "TabHost"

}
