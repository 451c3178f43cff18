/*
 * Shows a full-width dialog pinned to the bottom of the screen that lets the user pick either an
 * admin role or a common-user role, with a filled icon on the current one. The constructor builds
 * the dialog, its views and the click handlers at once. A tap only passes the chosen role to the
 * listener. The icons change only when the caller calls refresh, and only cancel closes the
 * dialog.
 */
package com.belderix.module_base.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import coil.load
import com.belderix.module_base.R
import com.belderix.module_base.consts.RoleConstants
import com.belderix.module_base.databinding.DialogMemberRoleSwitchBinding
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.generateShape

/**
 * currentRole is only compared with RoleConstants.COMMON, so any other value, MANAGE or not, puts
 * the filled icon on the admin row.
 */
class MemberRoleSwitchDialog(private val context: Context, private var currentRole: Int) {
    private val dialog:AlertDialog
    private val binding:DialogMemberRoleSwitchBinding
    /**
     * Stays null until setSwitchListener is called, and taps before then do nothing; the handler
     * gets this dialog so it can call refresh or cancel.
     */
    private var switchListener:((MemberRoleSwitchDialog, Int)->Unit)? =null

    init {
        dialog = AlertDialog.Builder(context).create()
        binding  = DialogMemberRoleSwitchBinding.inflate(LayoutInflater.from(dialog.context))
        dialog.setView(binding.root)
        initView()
        initEvent()
    }

    private fun initView(){
        // Both backgrounds are cleared so only the shape on rootView shows, rounded at its top two
        // corners.
        dialog.window?.decorView?.background =ColorDrawable(Color.TRANSPARENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params=dialog.window?.attributes
        params?.width= WindowManager.LayoutParams.MATCH_PARENT
        params?.gravity=Gravity.BOTTOM
        dialog.window?.attributes=params
        binding.rootView.background  = generateShape(
            context.getColor(R.color.global_background_forth),
            ShapeRadius( 20, 20,0,0),
        )

        binding.ivAdminSelect.load(if (currentRole==RoleConstants.COMMON) R.drawable.ic_policy_unselected else R.drawable.ic_policy_selected_solid )
        binding.ivUserSelect.load(if (currentRole==RoleConstants.COMMON) R.drawable.ic_policy_selected_solid else R.drawable.ic_policy_unselected )
    }

    private fun initEvent(){
        // 1 = admin, 2 = general user
        binding.admin.setOnClickListener {
            switchListener?.invoke(this, RoleConstants.MANAGE)
        }
        binding.user.setOnClickListener {
            switchListener?.invoke(this, RoleConstants.COMMON)
        }
    }

    /**
     * Redraws the two icons by the same rule as initView; it neither calls the listener nor closes
     * the dialog.
     */
    fun refresh(role:Int){
        currentRole = role
        binding.ivAdminSelect.load(if (currentRole==RoleConstants.COMMON) R.drawable.ic_policy_unselected else R.drawable.ic_policy_selected_solid )
        binding.ivUserSelect.load(if (currentRole==RoleConstants.COMMON) R.drawable.ic_policy_selected_solid else R.drawable.ic_policy_unselected )
    }

    fun setSwitchListener(listener:(MemberRoleSwitchDialog, Int) -> Unit): MemberRoleSwitchDialog{
        this.switchListener = listener
        return this
    }

    fun show(){
        dialog.show()
    }

    fun cancel(){
        dialog.cancel()
    }
}
