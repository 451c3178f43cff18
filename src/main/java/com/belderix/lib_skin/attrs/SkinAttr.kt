package com.belderix.lib_skin.attrs

import android.view.View

/**
 * One skinnable attribute of a view: the attribute name and the resource it refers to, e.g.
 * background -> @color/main_bg gives attrValueRefName "main_bg", attrValueTypeName "color".
 */
abstract class SkinAttr {

    companion object {
        const val TAG = "SkinAttr"
        const val RES_TYPE_NAME_COLOR = "color"
        const val RES_TYPE_NAME_DRAWABLE = "drawable"
    }

    var attrName: String? = null

    var attrValueRefId: Int = 0

    var attrValueRefName: String? = null

    var attrValueTypeName: String? = null

    abstract fun apply(view: View)

    override fun toString(): String {
        return "SkinAttr(attrName=$attrName, attrValueRefName=$attrValueRefName, attrValueTypeName=$attrValueTypeName)"
    }
}
