/*
 * A popup dialog tied to MainActivity that offers add-device, create-group, create-scene and scan
 * entries. The constructor inflates the layout, pins the window to the top end with a transparent
 * background and an offset, then wires the clicks. showRadPointer and checkViewState return the
 * dialog itself so they can be chained. Add-device and scan hand off to the caller's lambdas.
 * Group and scene open routes, unless RoleManager reports the user role.
 */
package com.belderix.mxapp.page.start.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.utils.FunctionConfigManager
import com.belderix.module_base.utils.RoleManager
import com.belderix.module_base.utils.dp2px
import com.belderix.mxapp.page.home.databinding.PopwindowAddBinding

class HomeAddPop(
    private val activity: MainActivity,
    private val addListener: () -> Unit,
    private val scanListener: () -> Unit
) : AppCompatDialog(activity){

    private val binding = PopwindowAddBinding.inflate(LayoutInflater.from(context),null,false)

    init {
        setContentView(binding.root)
        window?.setGravity(Gravity.TOP or Gravity.END)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // 设置位置偏移
        val attributes = window?.attributes?.apply {
            y = 54.dp2px()
            x = 10.dp2px()
        }
        // Writing the attributes back applies the offsets; if window is null, the safe-call
        // assignment is skipped.
        window?.attributes = attributes
        initEvent()
    }

    /**
     * Takes a View visibility constant for the red dot.
     */
    fun showRadPointer(visibility:Int):HomeAddPop{
        binding.addRedPointer.visibility = visibility
        return this
    }
    /**
     * Each entry is visible only while its FunctionConfigManager flag is true, and the flags are
     * read at call time.
     */
    fun checkViewState():HomeAddPop{
        if (FunctionConfigManager.isAddDevice){
            binding.addDevice.visibility = View.VISIBLE
        }else{
            binding.addDevice.visibility = View.GONE
        }
        if (FunctionConfigManager.home_CreateGroup){
            binding.addGroup.visibility = View.VISIBLE
        }else{
            binding.addGroup.visibility = View.GONE
        }
        if (FunctionConfigManager.home_CreateScene){
            binding.addScene.visibility = View.VISIBLE
        }else{
            binding.addScene.visibility = View.GONE
        }
        if (FunctionConfigManager.home_Scan){
            binding.scan.visibility = View.VISIBLE
        }else{
            binding.scan.visibility = View.GONE
        }
        return this
    }

    private fun initEvent() {
        binding.addDevice.setOnClickListener {
            // The dialog is dismissed before the callback runs, so it is already closed when the
            // caller's action starts.
            dismiss()
            addListener.invoke()
        }

        binding.addGroup.setOnClickListener {
            // For the user role, a RoleManager dialog replaces navigation; this entry passes 1,
            // and the scene entry passes no such argument.
            if (RoleManager.isUser){
                RoleManager.showDialog(context, 1)
                dismiss()
            }else{
                dismiss()
                MxRouter.build("/page/device/GroupProductActivity").navigation(context)
            }
        }
        binding.scan.setOnClickListener {
            dismiss()
            scanListener.invoke()
        }
        binding.addScene.setOnClickListener {
            if (RoleManager.isUser){
                RoleManager.showDialog(context)
                dismiss()
            }else{
                dismiss()
                MxRouter.build("/page/scene/CreateSceneActivity").navigation(context)
            }
        }
    }

}
