/*
 * Gives a TextView the skinned ColorStateList for its color reference, so pressed or disabled
 * colors also follow the skin. Drawable references and views that are not TextViews are ignored.
 */
package com.belderix.lib_skin.attrs

import android.util.Log
import android.view.View
import android.widget.TextView
import com.belderix.lib_skin.SkinManager

class TextColorAttr : SkinAttr() {
    override fun apply(view: View) {
        Log.i("MXLog", "$TAG: ------> TextColorAttr apply, type: $attrValueTypeName, id: $attrValueRefName")

        if (view is TextView) {
            if (RES_TYPE_NAME_COLOR == attrValueTypeName) {
                view.setTextColor(SkinManager.instance.getColorStateList(attrValueRefId))
            }
        }
    }
}
