/*
 * Re-skins a view's background. A color reference becomes a solid background color, and a drawable
 * reference replaces the background drawable. Any other resource type leaves the view unchanged.
 */
package com.belderix.lib_skin.attrs

import android.util.Log
import android.view.View
import com.belderix.lib_skin.SkinManager

class BackgroundAttr : SkinAttr() {
    override fun apply(view: View) {
        Log.i("MXLog", "$TAG: ------> BackgroundAttr apply, type: $attrValueTypeName, id: $attrValueRefName")

        if (RES_TYPE_NAME_COLOR == attrValueTypeName) {
            view.setBackgroundColor(SkinManager.instance.getColor(attrValueRefId))
        } else if (RES_TYPE_NAME_DRAWABLE == attrValueTypeName) {
            view.background = SkinManager.instance.getDrawable(attrValueRefId)
        }
    }
}
