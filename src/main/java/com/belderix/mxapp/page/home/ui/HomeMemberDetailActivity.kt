/*
 * Shows one home member's name, account, role and avatar taken from intent extras, and lets the
 * viewer rename the member, open a role and room permission screen, or remove the member. initData
 * must run before initEvent, because initEvent's permission check reads the roles that initData
 * loads. Role changes come back through the result launcher, which refreshes the shown role and
 * the cached room id list that the next permission screen receives. Rename and removal call
 * HomeViewModel and collect the returned flows in lifecycleScope, with handlers built by loadFlow.
 * Finishing always reports RESULT_OK to the caller.
 */
package com.belderix.mxapp.page.home.ui

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.RoleConstants
import com.belderix.module_base.dialog.MXDialog
import com.belderix.mxapp.home.vm.HomeViewModel
import com.belderix.mxapp.page.home.R
import com.belderix.mxapp.page.home.databinding.ActivityHomeMemberDetailBinding
import kotlinx.coroutines.launch

class HomeMemberDetailActivity : MXBusinessActivity<ActivityHomeMemberDetailBinding>() {
    /**
     * Registered as a property initializer so it exists before the activity starts. A non-OK
     * result or a result without data changes nothing, and a missing role extra keeps the current
     * memberRole.
     */
    private val launch: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        val data = result.data ?: return@registerForActivityResult
        memberRole = data.getIntExtra("member.role", memberRole)
        binding.role.content = getString(
            if (memberRole == RoleConstants.COMMON) R.string.user else R.string.admin
        )
        // Room ids are replaced only when the extra is present. roomIds is the list forwarded on
        // the next role click, so it always carries the latest returned permissions.
        val roomIdsExtra = data.getIntegerArrayListExtra("room.ids")
        roomIdsExtra?.run {
            roomIds.clear()
            roomIds.addAll(this)
        }
    }
    /**
     * -1 marks an extra that was absent. The visibility check, the listener check and the removal
     * dialog all treat -1 as missing.
     */
    private var memberRole = -1
    private var homeId: Int = -1
    private var memberId: Int = -1
    private var selectHomeOnwerRole = -1
    private val roomIds = arrayListOf<Int>()
    override fun getLayoutBinding(): ActivityHomeMemberDetailBinding =
        ActivityHomeMemberDetailBinding.inflate(layoutInflater)

    private val viewModel: HomeViewModel by viewModels()
    /**
     * Order matters: initEvent decides which listeners to attach from the roles that initData
     * reads.
     */
    override fun onInit() {
        initData()
        initEvent()
    }

    private fun initData() {
        homeId = intent.getIntExtra("home.id", -1)
        memberId = intent.getIntExtra("member.id", -1)
        val name = intent.getStringExtra("member.name")
        val account = intent.getStringExtra("member.account")
        val avatar = intent.getStringExtra("member.avatar")
        memberRole = intent.getIntExtra("member.role", -1)
        selectHomeOnwerRole = intent.getIntExtra("current.user.role", -1)
        binding.name.content = name
        binding.account.content = account
        // 0 = owner, 1 = admin, anything else = user
        binding.role.content = when(memberRole){
            RoleConstants.OWNER -> getString(R.string.owner)
            RoleConstants.MANAGE -> getString(R.string.admin)
            else -> getString(R.string.user)
        }
        // Only an owner or admin may remove a member of lower rank
        binding.removeMember.isVisible = selectHomeOnwerRole > -1 &&
                memberRole > -1 && selectHomeOnwerRole < memberRole &&
                (selectHomeOnwerRole == RoleConstants.OWNER
                        || selectHomeOnwerRole == RoleConstants.MANAGE)

        if (avatar.isNullOrBlank()) binding.headPic.setImageIcon(R.mipmap.ic_default_avatar)
        else binding.headPic.setImageIcon(avatar)

        // Without this extra, roomIds stays empty and an empty list is sent to the permission
        // screen.
        intent.getIntegerArrayListExtra("room.ids")?.run {
            roomIds.clear()
            roomIds.addAll(this)
        }
    }

    private fun initEvent() {
        binding.toolbar.left {
            finish()
        }
        binding.name.setOnClickListener {
            // A blank entry shows a toast and leaves the dialog open. A valid name is sent alone,
            // with role and room list as null, and the label changes only in the success callback.
            MXDialog.Builder(this)
                .title(getString(R.string.name))
                .edittextText(binding.name.content.toString())
                .leftButton(getString(R.string.cancel)) { dialog, _ -> dialog.cancel() }
                .rightButton(getString(R.string.confirm)) { dialog, value ->
                    if (value.isNullOrBlank()) {
                        showToast(getString(R.string.input_not_empty))
                    } else {
                        dialog.cancel()
                        updateMember(value, null, null) {
                            binding.name.content = value
                        }
                    }
                }.create().show()
        }
        // Checked once during setup. The listeners are attached only when the current user's role
        // is provided and its number is lower than the member's, and a role changed later does not
        // attach or remove them.
        if(selectHomeOnwerRole > -1 && selectHomeOnwerRole < memberRole){
            binding.removeMember.setOnClickListener {
                createRemoveMemberDialog()
            }
            binding.role.setOnClickListener {
                // Opened through launch, so the chosen role and rooms arrive in the callback
                // registered above. It receives both roles and the current roomIds.
                MxRouter.build("/page/room/RoomPermissionActivity")
                    .withInt("room.permission.type",3)
                        .withString("room.permission.title",getString(R.string.role_switch))
                        .withInt("member.id",memberId)
                        .withInt("home.id",homeId)
                        .withInt("member.role",memberRole)
                        .withInt("memberInCurrentHomeRole",selectHomeOnwerRole)
                        .withIntegerArrayList("memberInCurrentHomeRoomPermission",roomIds)
                        .navigation(this,launch)
            }
        }

    }

    private fun createRemoveMemberDialog() {
        MXDialog.Builder(this)
            .title(getString(R.string.confirm_to_delete_member))
            .content(getString(R.string.member_deleted_after_desc))
            .leftButton(getString(R.string.cancel)) { dialog, _ -> dialog.cancel() }
            .rightButton(getString(R.string.confirm)) { dialog, _ ->
                if (homeId == -1 || memberId == -1) {
                    showToast("homeId or memberId is null")
                } else {
                    dialog.cancel()
                    // The flow is collected while the activity is at least CREATED, so collection
                    // is cancelled on destroy. On success the screen closes through finish, which
                    // sets RESULT_OK.
                    val flow = viewModel.removeMember(homeId, memberId)
                    val action = loadFlow<Any>({
                        showToast(getString(R.string.delete_success))
                        finish()
                    },{ _, errorMsg, _ ->
                        showToast(errorMsg.toString())
                    },true)
                    lifecycleScope.launch {
                        repeatOnLifecycle(Lifecycle.State.CREATED) {
                            flow.collect { action(it) }
                        }
                    }
                }
            }.create().show()
    }

    /**
     * Sends only the non-null fields together with the stored homeId and memberId. The optional
     * success callback runs only in loadFlow's success handler, after the toast.
     */
    fun updateMember(name: String?, role: Int?, roomList: List<Int>?,success:(()->Unit)?= null) {
        val flow = viewModel.updateMember(
            homeId, memberId, name, role, roomList
        )
        val action = loadFlow<Any>({
            showToast(getString(R.string.update_success))
            success?.invoke()
        },{ _, errorMsg, _ ->
            showToast(errorMsg.toString())
        },true)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }

    }

    /**
     * Every exit, including the toolbar back action and closing after a removal, returns RESULT_OK
     * with no data, so the caller cannot tell these cases apart from the result alone.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }
}
