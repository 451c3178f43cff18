/*
 * Gathers the facts that a click log needs about a view: its String tag, the resource entry name
 * of its id, a type label from ViewType and the Activity it belongs to. Each lookup returns null
 * instead of throwing when the data is absent or the lookup fails. Also gives the current time as
 * formatted text.
 */
package com.belderix.lib_statistics.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.ToggleButton
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

object Utils {

    fun getViewTag(view: View): String? {
        return try {
            // A tag of any other type gives null through the safe cast.
            view.tag as? String
        } catch (e: Exception) {
            null
        }
    }

    val formatterTime: String
        get() {
            // A new SimpleDateFormat is made on each read because the class is not thread-safe. It
            // uses the default locale and time zone and a 24-hour clock.
            val fmt: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            return fmt.format(Date())
        }

    fun getViewId(view: View): String? {
        var viewId: String? = null
        try {
            // getResourceEntryName returns the name after "id/", for example "btn_ok" for
            // R.id.btn_ok. Ids created at runtime have no resource entry, so the lookup throws and
            // null is returned.
            if (view.id != View.NO_ID) {
                viewId = view.context.resources.getResourceEntryName(view.id)
            }
        } catch (e: Exception) {
        }
        return viewId
    }

    /**
     * Same lookup for a bare id, used for menu items that have no View.
     */
    fun getViewId(context: Context, resId: Int): String? {
        var viewId: String? = null
        try {
            if (resId != View.NO_ID) {
                viewId = context.resources.getResourceEntryName(resId)
            }
        } catch (e: Exception) {
        }
        return viewId
    }

    fun getElementType(view: View?): String? {
        var className: String? = null
        if (view == null) {
            return null;
        }
        // Order matters, because each subclass must be tested before its parent. CheckBox,
        // RadioButton and ToggleButton are Buttons, Button and CheckedTextView are TextViews, and
        // ImageButton is an ImageView. So a Switch reports Button, and any other view, such as a
        // LinearLayout, gives null.
        if (view is CheckBox) {
            className = ViewType.CheckBox
        } else if (view is RadioButton) {
            className = ViewType.RadioButton
        } else if (view is ToggleButton) {
            className = ViewType.ToggleButton
        } else if (view is Button) {
            className = ViewType.Button
        } else if (view is CheckedTextView) {
            className = ViewType.CheckedTextView
        } else if (view is TextView) {
            className = ViewType.TextView
        } else if (view is ImageButton) {
            className = ViewType.ImageButton
        } else if (view is ImageView) {
            className = ViewType.ImageView
        }
        return className
    }

    fun getActivityFromContext(context: Context?): Activity? {
        try {
            if (context != null) {
                // Only a context that is itself an Activity is returned. Wrappers such as
                // ContextThemeWrapper are not unwrapped, so they give null.
                if (context is Activity) {
                    return context as? Activity
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getActivityFromView(view: View?): Activity? {
        if (view == null) {
            return null
        }
        var activity: Activity? = null
        try {
            // Same rule as getActivityFromContext, applied to the view's context.
            val context = view.context
            if (context != null) {
                if (context is Activity) {
                    activity = (context as Activity)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return activity
    }

}
