/*
 * Lets a caller first test an attribute name, then build a fresh SkinAttr for it holding the name
 * and the referenced resource's id, entry name and type name. Four names are handled, each by its
 * own SkinAttr subclass.
 */
package com.belderix.lib_skin.factory

import com.belderix.lib_skin.attrs.BackgroundAttr
import com.belderix.lib_skin.attrs.DividerAttr
import com.belderix.lib_skin.attrs.ListSelectorAttr
import com.belderix.lib_skin.attrs.SkinAttr
import com.belderix.lib_skin.attrs.TextColorAttr

/**
 * Maps a layout attribute name to the SkinAttr that re-applies it.
 */
object AttrFactory {

    private const val BACKGROUND = "background"
    private const val TEXT_COLOR = "textColor"
    private const val LIST_SELECTOR = "listSelector"
    private const val DIVIDER = "divider"

    /**
     * Exact, case-sensitive match, e.g. "textColor" is supported and "textcolor" is not.
     */
    fun isSupportAttr(attrName: String): Boolean {
        return attrName == BACKGROUND || attrName == TEXT_COLOR ||
                attrName == LIST_SELECTOR || attrName == DIVIDER
    }

    /**
     * Returns null for an attribute that is not supported.
     */
    fun get(attrName: String, attrValueRefId: Int, attrValueRefName: String, typeName: String): SkinAttr? {
        // An unknown name leaves get at once with null; otherwise each call builds a new object,
        // so no two callers share one.
        val skinAttr = when (attrName) {
            BACKGROUND -> BackgroundAttr()
            TEXT_COLOR -> TextColorAttr()
            LIST_SELECTOR -> ListSelectorAttr()
            DIVIDER -> DividerAttr()
            else -> return null
        }
        skinAttr.attrName = attrName
        skinAttr.attrValueRefId = attrValueRefId
        skinAttr.attrValueRefName = attrValueRefName
        skinAttr.attrValueTypeName = typeName
        return skinAttr
    }
}
