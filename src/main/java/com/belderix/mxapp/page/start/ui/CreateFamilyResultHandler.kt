/*
 * Success callback for creating a family: dismisses the dialog, sets the returned home's name to
 * the typed input, and passes it to activity.homePop.appendData.
 */
package com.belderix.mxapp.page.start.ui

import androidx.appcompat.app.AlertDialog

import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.home.bean.HomeBean

internal class CreateFamilyResultHandler(
    private val dialog: AlertDialog,
    private val activity: MainActivity,
    private val input: String
) : (HomeBean?) -> Unit {
    override fun invoke(onSuccess: HomeBean?) {
        dialog.dismiss()
        onSuccess?.let {
            it.name = input
            activity.homePop.appendData(it)
        }

        // The success toast shows even when the result is null.
        ToastUtil.showToast(
            activity, activity.getString(
                com.belderix.mxapp.page.home.R.string.create_success
            )
        )
    }

}
