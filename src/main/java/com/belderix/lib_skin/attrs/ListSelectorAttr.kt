/*
 * Re-skins the selector of any AbsListView, such as ListView or GridView. A color reference is
 * wrapped in a ColorDrawable, and a drawable reference is used as it is. Other views and resource
 * types are left alone.
 */
package com.belderix.lib_skin.attrs

import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.widget.AbsListView
import com.belderix.lib_skin.SkinManager

class ListSelectorAttr : SkinAttr() {
    override fun apply(view: View) {
        Log.i("MXLog", "$TAG: ------> ListSelectorAttr apply, type: $attrValueTypeName, id: $attrValueRefName")

        if (view is AbsListView) {
            if (RES_TYPE_NAME_COLOR == attrValueTypeName) {
                // setSelector(int) expects a resource id, so wrap the resolved color in a drawable
                view.setSelector(ColorDrawable(SkinManager.instance.getColor(attrValueRefId)))
            } else if (RES_TYPE_NAME_DRAWABLE == attrValueTypeName) {
                // The skinned drawable is passed directly, so a state-list selector keeps its
                // pressed and focused states.
                view.setSelector(SkinManager.instance.getDrawable(attrValueRefId))
            }
        }
    }
}
