/*
 * Business activity base that backs the NetStateAblilty loading calls with a lazily built Lottie
 * dialog and adds a toast helper. Its attachBaseContext wraps the incoming context using
 * LanguageUtil. onDestroy dismisses the dialog before the base teardown runs.
 */
package com.belderix.module_base.base

import android.content.Context
import android.content.res.Configuration
import androidx.viewbinding.ViewBinding
import com.belderix.lib_base.NetStateAblilty
import com.belderix.lib_base.base.BaseActivity
import com.belderix.module_base.dialog.LottieLoadingDialog
import com.belderix.module_base.utils.LanguageUtil
import com.belderix.mxapp.base.utils.ToastUtil

abstract class MXBusinessActivity<Binding : ViewBinding> : BaseActivity<Binding>(), NetStateAblilty {

    /**
     * Built on first use. If showLoading never ran, the dismissLoading call in onDestroy creates
     * the dialog just to dismiss it.
     */
    private val lottieLoadingDialog by lazy {
        LottieLoadingDialog(this)
    }

    override fun showLoading() {
        lottieLoadingDialog.show()
    }

    override fun dismissLoading() {
        lottieLoadingDialog.dismiss()
    }

    fun showToast(msg: String) {
        ToastUtil.showToast(this,msg)
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(
            LanguageUtil.language.run {
                // Takes the first two entries of LanguageUtil.language: the first parsed as an
                // integer, the second passed through as-is. A null newBase, a non-numeric first
                // entry, or too few entries throws.
                LanguageUtil.switchLanguage(newBase!!, this[0].toInt(), this[1])
            }
        )
    }

    override fun onDestroy() {
        dismissLoading()

        super.onDestroy()
    }

    // true only when the configuration reports UI_MODE_NIGHT_NO
    override fun isDarkMode(): Boolean {
        // Masks uiMode down to its night bits before matching against the three known values.
        val flag = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return when (flag) {
            Configuration.UI_MODE_NIGHT_YES -> false
            Configuration.UI_MODE_NIGHT_NO -> true
            Configuration.UI_MODE_NIGHT_UNDEFINED -> false
            else -> false
        }
    }
}
