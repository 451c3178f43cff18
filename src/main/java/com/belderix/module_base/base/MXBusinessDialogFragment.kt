/*
 * Dialog fragment base whose NetStateAblilty loading calls are empty, so calling them shows
 * nothing.
 */
package com.belderix.module_base.base

import androidx.fragment.app.DialogFragment
import com.belderix.lib_base.NetStateAblilty

open class MXBusinessDialogFragment : DialogFragment(), NetStateAblilty {

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }
}
