/*
 * A plain Dialog near the top trailing corner shows two menu entries. When one is tapped, it
 * passes a single callback the value TYPE_SCENE_MANAGER or TYPE_AUTO_MANAGER.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import com.belderix.module_base.utils.dp2px
import com.belderix.mxapp.page.scene.databinding.DialogSceneManageBinding

class SceneManageDialog(context: Context) : Dialog(context) {
    private val binding: DialogSceneManageBinding

    private var sceneManagerBlock: ((Int) -> Unit)? = null

    init {
        binding = DialogSceneManageBinding.inflate(LayoutInflater.from(context), null, false)
        setContentView(binding.root)
        // With TOP|END gravity, y = 100dp and x = 10dp push the window down from the top and in
        // from the trailing edge.
        window?.setGravity(Gravity.TOP or Gravity.END)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val attributes = window?.attributes
        attributes?.y = 100.dp2px()
        attributes?.x = 10.dp2px()
        window?.attributes = attributes
        initEvent()
    }

    private fun initEvent() {
        binding.sceneManage.setOnClickListener {
            // No dismiss is called here, so closing the dialog is left to the callback.
            sceneManagerBlock?.invoke(TYPE_SCENE_MANAGER)
        }

        binding.autoManage.setOnClickListener {
            sceneManagerBlock?.invoke(TYPE_AUTO_MANAGER)
        }
    }


    companion object {

        const val TYPE_SCENE_MANAGER = 1

        const val TYPE_AUTO_MANAGER = 2
    }

    /**
     * Replaces any earlier block and returns this, so it can be chained, as in
     * SceneManageDialog(ctx).setSceneManageListener { ... }.show().
     */
    fun setSceneManageListener(block: (Int) -> Unit): SceneManageDialog {
        sceneManagerBlock = block
        return this
    }

}
