package com.belderix.mxapp.page.mine.ui

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.ui.fragment.MineFragment

/**
 * The mine page as a screen of its own (route /page/mine/MineActivity): hosts MineFragment, whose
 * close button finishes this activity.
 */
class MineActivity : MXBusinessActivity<ViewBinding>() {

    override fun getLayoutBinding(): ViewBinding {
        val container = FrameLayout(this).apply { id = R.id.mine_container }
        return ViewBinding { container }
    }

    override fun onInit() {
        if (supportFragmentManager.findFragmentById(R.id.mine_container) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.mine_container, MineFragment()).commit()
        }
    }
}
