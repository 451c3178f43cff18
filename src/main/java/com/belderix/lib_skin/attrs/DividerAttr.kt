/*
 * Re-skins a ListView's divider from a color or drawable reference. Other views and resource types
 * are ignored.
 */
package com.belderix.lib_skin.attrs

import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import com.belderix.lib_skin.SkinManager

class DividerAttr : SkinAttr() {
    /**
     * The height used only with color dividers; drawable dividers get the height ListView takes
     * from the drawable.
     */
    var dividerHeight: Int = 1

    override fun apply(view: View) {
        Log.i("MXLog", "$TAG: ------> BackgroundAttr apply, type: $attrValueTypeName, id: $attrValueRefName")

        if (view is android.widget.ListView) {
            if (RES_TYPE_NAME_COLOR == attrValueTypeName) {
                val color = SkinManager.instance.getColor(attrValueRefId)
                val drawable = ColorDrawable(color)

                view.divider = drawable
                // This must come after assigning the divider: a ColorDrawable has no intrinsic
                // height, so setting it leaves the divider height at 0.
                view.dividerHeight = dividerHeight
            } else if (RES_TYPE_NAME_DRAWABLE == attrValueTypeName) {
                view.divider = SkinManager.instance.getDrawable(attrValueRefId)
            }
        }
    }
}
