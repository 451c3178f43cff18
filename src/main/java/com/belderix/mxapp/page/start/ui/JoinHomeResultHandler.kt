/*
 * Handles a join-home result by storing the returned home_id on the activity and showing a dialog
 * with cancel and switch buttons.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.module_base.dialog.MXDialog

/**
 * Shows the "joined home" dialog and offers to switch to the new home.
 */
internal class JoinHomeResultHandler(private val activity: MainActivity) :
    (Map<String, Int>?) -> Unit {
    override fun invoke(it: Map<String, Int>?) {
        it?.let {
            // A null map, or one without "home_id", does nothing.
            activity.newHomeId = it["home_id"] ?: return@let
            // The dialog is built once, cached on the activity and shown again for later results.
            if (activity.mxJoinHomeDialog == null) {
                activity.mxJoinHomeDialog = MXDialog.Builder(activity)
                    .title(activity.getString(com.belderix.mxapp.page.start.R.string.join_home_success_title))
                    .content(activity.getString(com.belderix.mxapp.page.start.R.string.join_home_success))
                    .leftButton(activity.getString(com.belderix.mxapp.page.start.R.string.cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .rightButton(activity.getString(com.belderix.mxapp.page.start.R.string.switch_txt)) { dialog, _ ->
                        dialog.dismiss()
                        // The switch action reads newHomeId when clicked, not when the dialog is
                        // built, so the cached dialog switches to the latest stored id.
                        activity.homeVM.setCurrentHome(activity.newHomeId)
                    }
                    .create()
            }
            activity.mxJoinHomeDialog?.show()
        }

    }

}
