/*
 * Holds the user's role in the current home as one shared variable, and shows the "no permission"
 * dialogs. The checks compare that variable with RoleConstants, so it must be set whenever the
 * home changes.
 */
package com.belderix.module_base.utils

import android.content.Context
import com.belderix.module_base.R
import com.belderix.module_base.consts.RoleConstants
import com.belderix.module_base.dialog.MXDialog

/**
 * 家庭成员角色
 *
 * CURRENT_HOME_ROLE holds the user's role in the current home (RoleConstants codes).
 */
object RoleManager {

    /**
     * OWNER until something assigns another role, so every check passes before that.
     */
    var CURRENT_HOME_ROLE = RoleConstants.OWNER

    fun isUser(): Boolean = CURRENT_HOME_ROLE == RoleConstants.COMMON

    /**
     * A JVM name is needed because the property getter would otherwise clash with the isUser()
     * function above.
     */
    @get:JvmName("isCommonMember")
    val isUser: Boolean
        get() = isUser()

    fun isNotOwner(): Boolean = CURRENT_HOME_ROLE != RoleConstants.OWNER

    /**
     * type 0: device management, 1: scenes and groups, 2: owner only.
     */
    fun showDialog(context: Context, type: Int = 0) {
        // Any type other than 1 or 2 gets the device-management message.
        val content = when (type) {
            1 -> R.string.role_no_permission_scene
            2 -> R.string.role_only_owner
            else -> R.string.role_no_permission_device
        }
        show(context, context.getString(content))
    }

    fun showUserDialog(context: Context) {
        show(context, context.getString(R.string.role_common_member))
    }

    private fun show(context: Context, content: String) {
        MXDialog.Builder(context)
            .title(context.getString(R.string.tips))
            .content(content)
            .leftButton(null)
            .rightButton(context.getString(R.string.i_know)) { dialog, _ ->
                dialog.dismiss()
            }
            .create().show()
    }
}
