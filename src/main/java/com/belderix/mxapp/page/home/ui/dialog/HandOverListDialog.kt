/*
 * Shows a full-width, bottom-anchored dialog that lists every member whose role is not
 * RoleConstants.OWNER. Tapping a member cancels the dialog and then passes that member to
 * sendVerification. The dialog property's initializer inflates binding before init runs initView,
 * which depends on it. The close button only cancels. create returns the same dialog instance
 * every time.
 */
package com.belderix.mxapp.page.home.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.module_base.R
import com.belderix.module_base.consts.RoleConstants
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.device.bean.MemberBean
import com.belderix.mxapp.page.home.adapter.HandOverMemberListAdapter
import com.belderix.mxapp.page.home.databinding.DialogHandOverListBinding

class HandOverListDialog(
    private val context: Context,
    private val list: List<MemberBean>,
    internal var sendVerification: ((MemberBean) -> Unit)? = null
) {
    /**
     * This is computed once at construction, so the row count and the height in initView reflect
     * the list exactly as it was passed in.
     */
    private var filter: List<MemberBean> = list.filter { it.role != RoleConstants.OWNER }
    private lateinit var binding: DialogHandOverListBinding
    /**
     * Property initializers run in declaration order before the init block, so this lateinit
     * binding is assigned here before initView reads it.
     */
    internal val dialog: AlertDialog = AlertDialog.Builder(context).create().apply {
        // Inflated with the dialog's own themed context
        this@HandOverListDialog.binding = DialogHandOverListBinding.inflate(LayoutInflater.from(this.context))
        setView(this@HandOverListDialog.binding.root)
    }

    /**
     * The listener cancels first and then reads sendVerification at click time, so a callback
     * assigned after construction is still used; if it is null, the tap only closes the dialog.
     */
    private val adapter: HandOverMemberListAdapter by lazy {
        HandOverMemberListAdapter().apply {
            setItemClickListener {
                dialog.cancel()
                sendVerification?.invoke(it)
            }
        }
    }

    init {
        initView()
        initEvent()
    }

    private fun initView() {
        // Each row adds 80 dp on top of a 67 dp base, so 3 members give 307 dp; at 5 or more the
        // height caps at 467 dp, which equals 5 rows.
        val height =
            if (filter.size < 5) (filter.size * 80 + 67).dp2px()
            else 467.dp2px()
        dialog.window?.decorView?.background = ColorDrawable(Color.TRANSPARENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The modified attributes are assigned back to the window so that the new width, height
        // and gravity take effect.
        dialog.window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            this.height = height
            gravity = Gravity.BOTTOM
            dialog.window?.attributes = this
        }

        binding.rootView.background =
            generateShape(context.getColor(R.color.global_background_forth), ShapeRadius(20, 20, 0, 0))
        binding.rvMembers.layoutManager = LinearLayoutManager(context)
        binding.rvMembers.adapter = adapter
        adapter.setMembers(filter)
    }

    private fun initEvent() {
        binding.close.setOnClickListener {
            dialog.cancel()
        }
    }

    fun create() = dialog
}
