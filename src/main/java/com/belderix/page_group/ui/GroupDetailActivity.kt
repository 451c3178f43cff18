/*
 * Shows one device group and lets the user rename it, move it to another room, change its member
 * devices, toggle it as a favorite or dissolve it. onInit registers the click handlers and
 * LiveData observers before initData requests the group, so the getGroupState observer fills the
 * views through parseGroupData. Edits go through GroupViewModel.updateGroup, and the room and
 * device screens report back through the one shared launcher. isNeedRefreshState records that
 * something changed, so leaving through onBackPressed asks the home screen to reload its devices.
 */
package com.belderix.page_group.ui

import android.app.Activity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import coil.load
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.RoleManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.device.bean.DeviceGroup
import com.belderix.mxapp.device.bean.GroupNode
import com.belderix.mxapp.group.vm.GroupViewModel
import com.belderix.page_group.R
import com.belderix.page_group.databinding.ActivityGroupDetailBinding
import java.text.SimpleDateFormat

class GroupDetailActivity : MXBusinessActivity<ActivityGroupDetailBinding>() {

    private val vm by viewModels<GroupViewModel>()
    private val formatter by lazy { SimpleDateFormat("yyyy-MM-dd") }
    /**
     * Set when an update succeeds or a different room is picked, and read only in onBackPressed.
     */
    private var isNeedRefreshState: Boolean = false
    private var nodeList: List<GroupNode>? = null
    /**
     * Taken from the loaded group and passed on to the device edit screen as "category_id".
     */
    private var categoryId: Int = 0
    var groupId: Int = 0
    var groupName: String? = null
    /**
     * -1 until the group loads. It is sent to the room selector as the current room and compared
     * with the id that comes back.
     */
    private var currentRoomId: Int = -1

    override fun getLayoutBinding(): ActivityGroupDetailBinding =
        ActivityGroupDetailBinding.inflate(layoutInflater)

    /**
     * inject must run first so the observers exist before initData starts the request.
     */
    override fun onInit() {
        inject()
        initData()
    }

    private fun inject() {
        binding.toolbar.left {
            onBackPressed()
        }
        binding.btnEditName.setOnClickListener {
            // Users for whom RoleManager.isUser() is true get a dialog instead of the editor. The
            // same check guards the room, device and delete actions but not the favorite toggle.
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this, 1)
                return@setOnClickListener
            }
            MXDialog
                .Builder(this)
                .title(getString(R.string.group_name))
                .edittextHint(getString(R.string.input_name))
                .edittextText(groupName ?: "")
                .leftButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .rightButton(getString(R.string.confirm)) { dialog, s ->
                    if (s.isNullOrBlank()) {
                        ToastUtil.showLongToast(
                            this,
                            getString(R.string.input_not_empty)
                        )
                        return@rightButton
                    }
                    dialog.dismiss()
                    // An unchanged name sends no request. groupName is set first so the
                    // updateGroupState observer can show it once the update succeeds.
                    if (binding.tvNickName.text?.toString() != s) {
                        groupName = s
                        vm.updateGroup(groupId, s)
                    }
                }
                .create()
                .show()
        }
        binding.itemRoomName.setOnClickListener {
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this, 1)
                return@setOnClickListener
            }
            // The result comes back in launcher with RESULT_OK and the "id" and "name" extras.
            MxRouter.build("/page/room/roomSelectActivity")
                .withInt("id", currentRoomId)
                .navigation(this, launcher)
        }
        binding.itemDeviceCount.setOnClickListener {
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this, 1)
                return@setOnClickListener
            }
            MxRouter.build("/page/device/GroupEditActivity")
                .withInt("group_id", groupId)
                .withInt("category_id", categoryId)
                .navigation(this, launcher)
        }
        binding.commonlyUsedAction.setOnClickListener {
            // The new state is the inverse of the current check and is shown at once. The server
            // update follows through the favorite argument of updateGroup.
            val isOpen = !binding.commonlyUsedAction.isChecked
            binding.commonlyUsedAction.setChecked(isOpen)
            vm.updateGroup(groupId, null, null, isOpen)
        }
        binding.btnDelete.setOnClickListener {
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this, 1)
                return@setOnClickListener
            }
            MXDialog
                .Builder(this)
                .title(getString(R.string.dissolve_group))
                .content(getString(R.string.dissolve_group_tips))
                .leftButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .rightButton(getString(R.string.confirm)) { dialog, _ ->
                    dialog.dismiss()
                    // The outcome arrives through the delGroupState observer below.
                    vm.unbindGroup(groupId)
                }
                .create()
                .show()
        }

        // After a successful dissolve, this asks the home screen to refresh and closes every
        // activity except the main one.
        vm.delGroupState
            .observe(
                this,
                loadObserver(success = {
                    LiveDataBus.with("home.refresh").postValue(HomeRefresh.DEVICE)
                    MXBusinessApplication.mxBusinessApp
                        .finishAllActivityExcept(MXBusinessApplication.mainActivitySimpleName)
                },
                    error = { code, msg, exception ->
                        ToastUtil.showLongToast(this, msg ?: "error")
                    },
                    isShowLoading = true
                )
            )
        vm.getGroupState.observe(this, loadObserver(success = { data ->
            data?.let {
                nodeList = it.nodes
                parseGroupData(it)
            }
        }, error = { code, msg, exception ->
            ToastUtil.showLongToast(this, msg ?: "error")
        }, isShowLoading = true))
        // All three kinds of updateGroup call share this observer, so a room or favorite change
        // also rewrites tvNickName with the current groupName.
        vm.updateGroupState.observe(this, loadObserver(success = {
            isNeedRefreshState = true
            groupName?.let {
                binding.tvNickName.text = it
            }
        }))
    }

    private fun initData() {
        // A missing extra gives 0, so no request is made and the views keep their layout defaults.
        groupId = intent.getIntExtra("group_id", 0)
        if (groupId > 0) {
            vm.getGroup(groupId)
        }
    }

    private fun parseGroupData(it: DeviceGroup) {
        categoryId = it.category_id
        binding.ivIcon.load(it.category_group_image)
        groupName = it.name
        binding.tvNickName.text = groupName
        binding.commonlyUsedAction.setChecked(it.favorite)
        binding.itemDeviceCount.setDescribeText(it.nodes.size.toString())
        // ctime is taken as seconds and multiplied by 1000 to get the milliseconds that the
        // formatter expects, so a ctime of 2 becomes 2000 ms.
        binding.tvDeviceAddTime.text =
            getString(R.string.created_time).format(formatter.format(it.ctime * 1000))
        currentRoomId = it.room_id
        // An empty room name shows the "not set" text instead.
        binding.itemRoomName.setDescribeText(
            it.room_name.ifEmpty { getString(R.string.not_set) })
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. The result code tells apart the room selector
     * (RESULT_OK) and the device editor (10002).
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            // 选择房间结果
            val data = it.data
            data?.let { intent ->
                val id = intent.getIntExtra("id", -1)
                // Picking the room that is already set sends nothing. A missing "id" extra gives
                // -1.
                if (currentRoomId != id) {
                    isNeedRefreshState = true
                    currentRoomId = id
                    val name = intent.getStringExtra("name") ?: ""
                    binding.itemRoomName.setDescribeText(name)
                    vm.updateGroup(groupId, null, id)
                }
            }
        } else if (it.resultCode == 10002) {
            // 修改设备成功
            val data = it.data
            data?.let { intent ->
                val count = intent.getIntExtra("count", -1)
                // A missing "count" extra gives -1 and leaves the shown count unchanged.
                if (count > -1) {
                    binding.itemDeviceCount.setDescribeText(count.toString())
                }
            }
        }
    }

    override fun onBackPressed() {
        // The refresh is posted only when this screen changed something. A dissolve has already
        // posted its own refresh.
        if (isNeedRefreshState) {
            LiveDataBus.with("home.refresh").postValue(HomeRefresh.DEVICE)
        }
        super.onBackPressed()
    }
}
