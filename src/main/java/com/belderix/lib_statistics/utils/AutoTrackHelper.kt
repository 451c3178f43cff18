/*
 * Builds and logs click events for dialog buttons, menu items, plain views, checkable buttons and
 * tab changes. Most overloads reduce their input to the same four fields: view type, resource id
 * name, String tag and owning activity. They get these from the lookups in Utils and the labels in
 * ViewType, then write one Logcat line. Nothing is stored or sent. All methods are @JvmStatic, so
 * Java callers can call them on AutoTrackHelper directly.
 */
package com.belderix.lib_statistics.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.JvmStatic

class AutoTrackHelper {

    companion object {

        private const val TAG = "AutoTrackHelper"

        @JvmStatic
        fun trackViewOnClick(dialogInterface: DialogInterface, whichButton: Int) {
            var dialog: Dialog? = null;
            var activity: Activity? = null;
            // Only a Dialog can be resolved; any other DialogInterface makes the method return
            // without logging.
            if (dialogInterface is Dialog) {
                dialog = dialogInterface as Dialog;
            }
            if (dialog == null) {
                return;
            }
            // The dialog's context yields an activity only when it is itself an Activity.
            // Otherwise ownerActivity is used, which may also be null.
            activity = Utils.getActivityFromContext(dialog.context);
            if (activity == null) {
                activity = dialog.ownerActivity;
            }
            val viewType = ViewType.Button
            var idString: String? = null
            var viewTag: String? = null
            // Only an androidx AlertDialog is matched. getButton returns null for a value that is
            // not a BUTTON_* constant, such as a list position, and then the id and tag stay null.
            val button = if (dialog is AlertDialog) dialog.getButton(whichButton) else null
            if (button != null) {
                idString = Utils.getViewId(button)
                // A tag that is not a String is reported as null.
                viewTag = button.tag as? String
            }
            Log.i("MXLog", "$TAG: ------> trackViewOnClick: viewType: $viewType, idString: $idString, viewTag: $viewTag, activity: $activity")
        }

        /**
         * Uses the same dialog and activity lookup as the overload above, then reads the list item
         * at position whichButton from the AlertDialog's adapter.
         */
        @JvmStatic
        fun trackViewOnClick(
            dialogInterface: DialogInterface,
            whichButton: Int,
            isChecked: Boolean
        ) {
            var dialog: Dialog? = null
            var activity: Activity? = null
            if (dialogInterface is Dialog) {
                dialog = dialogInterface as Dialog
            }
            if (dialog == null) {
                return
            }
            activity = Utils.getActivityFromContext(dialog.getContext())
            if (activity == null) {
                activity = dialog.ownerActivity
            }
            if (dialog is AlertDialog) {
                val listView: ListView? = dialog.listView
                if (listView != null) {
                    val adapter = listView.adapter
                    val itemObj = adapter.getItem(whichButton)
                    if (itemObj != null && itemObj is String) {
                        val item = itemObj as? String
                    }
                }
            }

        }

        @JvmStatic
        fun trackViewOnClick(
            obj: Any?,
            menuItem: MenuItem
        ) {
            // obj is used only when it is a Context; anything else leaves both activity and id
            // null.
            try {
                var activity: Activity? = null
                var context: Context? = null
                if (obj is Context) {
                    context = obj
                }
                activity = Utils.getActivityFromContext(context)
                val viewType: String? = null
                var idString: String? = null
                if (context != null) {
                    // The id name comes from the context's resources. For example, a menu item
                    // with id R.id.action_share yields "action_share", and an id without a
                    // resource entry gives null. View type and tag always stay null for menu
                    // items.
                    idString = Utils.getViewId(context, menuItem.itemId)
                }
                val viewTag: String? = null
                Log.i("MXLog", "$TAG: ------> trackViewOnClick: viewType: $viewType, idString: $idString, viewTag: $viewTag, activity: $activity")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun trackViewOnClick(view: View) {
            // The activity is found only when the view's own context is an Activity. A view
            // inflated with a wrapped context, such as a ContextThemeWrapper, logs null.
            val viewType = Utils.getElementType(view)
            val idString = Utils.getViewId(view)
            val viewTag = Utils.getViewTag(view)
            val activity = Utils.getActivityFromView(view)
            Log.i("MXLog", "$TAG: ------> trackViewOnClick: viewType: $viewType, idString: $idString, viewTag: $viewTag, activity: $activity")
        }

        @JvmStatic
        fun trackViewOnClick(view: CompoundButton, isChecked: Boolean) {
            // Exceptions from the lookups below are printed, and the event is then dropped.
            try {
                val context = view.context ?: return
                val activity: Activity? = Utils.getActivityFromContext(context)
                val viewType = Utils.getElementType(view)
                val idString: String? = Utils.getViewId(view)
                val viewTag: String? = view.tag as String?
                Log.i("MXLog", "$TAG: ------> trackViewOnClick: viewType: $viewType, idString: $idString, viewTag: $viewTag, activity: $activity")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun trackTabHost(tabName: String) {
            // The tab name fills the idString slot of the log line. There is no view, so tag and
            // activity are logged as null.
            val viewType = ViewType.TabHost
            Log.i("MXLog", "$TAG: ------> trackViewOnClick: viewType: $viewType, idString: $tabName, viewTag: null, activity: null")
        }
    }
}
