/*
 * Shows a selectable language list and applies a choice only when it differs from the saved one.
 * oldLanguage is read from LanguageUtil once, and newLanguage starts as a separate copy of it. The
 * adapter's selection listener overwrites newLanguage, and isSwitchLanguage compares the two
 * entries one by one. The toolbar's right action and the unsaved-changes pop-up both call
 * saveLanguage, which persists the choice and reboots to the main page; leaving without a change
 * just finishes.
 */
package com.belderix.mxapp.page.mine.ui

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.LanguageBean
import com.belderix.module_base.utils.LanguageUtil
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.adapter.LanguageAdapter
import com.belderix.mxapp.page.mine.databinding.ActivityLanguageBinding
import java.util.Locale

class LanguageActivity : MXBusinessActivity<ActivityLanguageBinding>() {
    /**
     * Read when the activity is constructed; newLanguage reads indexes 0 and 1 right away, so this
     * list needs at least two entries.
     */
    private val oldLanguage: ArrayList<String> = LanguageUtil.getLanguage()
    // [0]: follow-system flag, [1]: language code
    internal var newLanguage: ArrayList<String> =
        arrayListOf(oldLanguage[0], oldLanguage[1])

    /**
     * Lazy, and the listener is attached before onInit sets the adapter on the RecyclerView. Each
     * selection stores isWithSystem as text and the locale's language code; for example, a bean
     * with a French locale sets newLanguage[1] to "fr".
     */
    private val adapter by lazy {
        LanguageAdapter().apply {
            setLanguageSelectedListener {
                newLanguage[0] = it.isWithSystem.toString()
                newLanguage[1] = it.locale.language
            }
        }
    }

    override fun getLayoutBinding(): ActivityLanguageBinding {
        return ActivityLanguageBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        binding.rvLanguageList.layoutManager = LinearLayoutManager(this)
        binding.rvLanguageList.adapter = adapter
        val languageList: MutableList<LanguageBean> = LanguageUtil.getLanguageList()
        // The follow-system entry is built from the current default Locale and passed in alongside
        // the list from LanguageUtil.
        adapter.setData(
            LanguageBean(
                1,
                getString(R.string.mode_change_with_system),
                Locale.getDefault()
            ), languageList
        )


        initEvent()

    }


    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }

        binding.toolbar.right {
            if (isSwitchLanguage()) {
                saveLanguage()
            } else {
                finish()
            }
        }
    }

    /**
     * True if either entry differs. Picking another item and then the original again gives false,
     * so nothing is saved.
     */
    private fun isSwitchLanguage(): Boolean {
        return oldLanguage[0] != newLanguage[0] || oldLanguage[1] != newLanguage[1]
    }

    /**
     * Back is overridden so that a pending change is not dropped silently; the toolbar's left
     * action also routes here.
     */
    override fun onBackPressed() {
        if (!isSwitchLanguage()) {
            finish()
        } else {
            showPopWindow()
        }
    }

    /**
     * Offers three choices: save and reboot, quit and discard newLanguage, or dismiss and stay on
     * the page.
     */
    private fun showPopWindow() {
        CommonPopWindow(this)
            .title(getString(R.string.has_not_save))
            .textOne(getString(R.string.save_and_quit)) {
                saveLanguage()
                it.dismiss()
            }
            .textTwo(getString(R.string.quit)) {
                it.dismiss()
                finish()
            }
            .textCancel(getString(R.string.cancel)) {
                it.dismiss()
            }.show(binding.root)
    }

    private fun saveLanguage() {
        LanguageUtil.saveLanguage(newLanguage[0].toInt(), newLanguage[1])
        reboot()
    }

    private fun restartTips() {
        MXDialog.Builder(this)
            .title(getString(R.string.tips))
            .content(getString(R.string.dark_mode_tips))
            .leftButton(getString(R.string.cancel)) { dialog: AlertDialog, _ ->
                dialog.cancel()
                finish()
            }
            .rightButton(getString(R.string.restart)) {
                    dialog: AlertDialog, _ ->
                dialog.cancel()
                reboot()
            }
            .create().show()
    }

    /**
     * Closes every open activity before routing to /page_start/MainActivity, so the app reopens
     * from its main page instead of returning to earlier screens.
     */
    private fun reboot() {
        MXBusinessApplication.mxBusinessApp.finishAllActivity()
        MxRouter.build("/page_start/MainActivity")
            .navigation(this)
    }

}
