/*
 * Lets the user pick a member role and the rooms that member may use, then either creates an
 * invitation or saves a member's changed permissions, depending on the integer type passed in the
 * launching intent. Types 0 and 1 request an invite code and show it as a QR code or as text, type
 * 2 invites an account directly, and type 3 updates an existing member. Room checks live in the
 * adapter, while the selectAll flag and its icon are kept in step with them from both the
 * adapter's click callback and selectAll(). Each server call returns a flow that is turned into
 * success and error handlers by loadFlow and collected in lifecycleScope.
 */
package com.belderix.mxapp.page.room.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import com.belderix.lib_scan.ScanManager
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.RoleConstants
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.dialog.MemberRoleSwitchDialog
import com.belderix.module_base.utils.ClipboardManager
import com.belderix.module_base.utils.RegexUtil
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.formatPhoneNumber
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.utils.isEmail
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.home.vm.HomeViewModel
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.adapter.RoomPermissionAdapter
import com.belderix.mxapp.page.room.databinding.ActivityRoomPermissionBinding
import com.belderix.mxapp.page.room.dialog.QrcodeDialog
import com.belderix.mxapp.room.bean.RoomListBean
import com.belderix.mxapp.room.viewmodel.RoomViewModel
import com.belderix.mxapp.share.bean.GenerateShareCodeBean
import com.belderix.mxapp.share.viewmodel.ShareViewModel
import kotlinx.coroutines.launch

class RoomPermissionActivity: MXBusinessActivity<ActivityRoomPermissionBinding>() {

    /** true: 全选 / false: 不全选 */
    var selectAll = false
    /**
     * Number of rooms in the loaded list; it stays null until queryRoomList succeeds, so before
     * then no click can mark the selection as complete.
     */
    var familyRoomTotal: Int? = null
    /**
     * Chooses the action of the next button: 0 and 1 are code invites, 2 is an account invite and
     * 3 is a permission change; -1 means the extra was missing.
     */
    private var type = -1
    /**
     * Role being granted; initExtra replaces it with the intent value, and the role dialog can
     * change it later.
     */
    var memberRole = 2
    private var homeId = -1
    /**
     * Filled only after a code is generated, and read when the user info arrives to build the
     * clipboard text.
     */
    private var inviteCode = ""
    private var account = ""
    /**
     * initExtra overwrites this with the intent value, or with an empty string if the extra is
     * absent.
     */
    private var regionCode = "86"
    private var memberId = -1
    /**
     * Built in initView because it needs homeId, which is only known after initExtra.
     */
    private lateinit var qrcodeDialog: QrcodeDialog
    /**
     * When this equals RoleConstants.MANAGE the role row ignores clicks; absent the extra it
     * defaults to MANAGE, so the role is locked unless the caller says otherwise.
     */
    private var memberInCurrentHomeRole = 2
    /**
     * Rooms the member already had, used only in type 3 to restore the earlier selection.
     */
    private var oldRoomIds: List<Int>? = null
    private lateinit var homeName: String

    private val userViewModel: UserViewModel by viewModels()
    private val shareViewModel: ShareViewModel by viewModels()
    private val homeViewModel: HomeViewModel by viewModels()
    private val roomViewModel: RoomViewModel by viewModels()

    private val adapter: RoomPermissionAdapter by lazy { RoomPermissionAdapter().apply {
        // Runs after each room toggle; selecting every room, e.g. 5 of 5, turns the select-all
        // icon on, and 4 of 5 turns it off.
        setItemClickListener { selectList, _ ->
            selectAll = selectList.size == familyRoomTotal
            binding.selectAll.load(if(selectAll) R.drawable.ic_selected else R.drawable.ic_policy_unselected)
        }
    } }

    override fun getLayoutBinding(): ActivityRoomPermissionBinding = ActivityRoomPermissionBinding.inflate(layoutInflater)

    /**
     * initExtra must run first, because initView and the queries read type, homeId and memberRole.
     */
    override fun onInit() {
        initExtra()
        initView()
        initEvent()
        inject()
        queryRoomList()
    }

    private fun initExtra() {
        binding.toolbar.title(intent.getStringExtra("room.permission.title") ?: "")
        type = intent.getIntExtra("room.permission.type", -1)
        // Without a type the next button has no action, so the activity fails at once.
        if(type == -1) throw IllegalStateException("没有传type......")
        homeId = intent.getIntExtra("home.id", -1)
        if(homeId == -1) throw IllegalStateException("没有传homeId......")
        memberId = intent.getIntExtra("member.id", -1)
        memberRole = intent.getIntExtra("member.role", RoleConstants.COMMON)
        account = intent.getStringExtra("account") ?: ""
        regionCode = intent.getStringExtra("regionCode") ?: ""
        homeName = intent.getStringExtra("home.name") ?: ""
        oldRoomIds = intent.getIntegerArrayListExtra("memberInCurrentHomeRoomPermission")
        memberInCurrentHomeRole = intent.getIntExtra("memberInCurrentHomeRole", RoleConstants.MANAGE)
    }

    private fun initView() {
        binding.roomList.layoutManager = LinearLayoutManager(this)
        binding.roomList.adapter = adapter

        when(type) {
            0, 1, 2 -> binding.next.text = getString(R.string.invite)
            3 -> binding.next.text = getString(R.string.confirm)
        }

        checkRoomShowState()

        binding.next.background = generateShape(
            solidColor = getColor(R.color.global_main_color),
            radius = 25
        )
        qrcodeDialog = QrcodeDialog(homeId)
    }

    /** 检查room列表是否显示 */
    internal fun checkRoomShowState() {
        // A common member gets a per-room choice; any other role is given all rooms and the list
        // is hidden.
        if(memberRole == RoleConstants.COMMON) {
            binding.role.setContent(getString(R.string.user))
            binding.layoutSelectAll.visibility = View.VISIBLE
            binding.roomList.visibility = View.VISIBLE
        }else {
            selectAll(true)
            binding.role.setContent(getString(R.string.admin))
            binding.layoutSelectAll.visibility = View.GONE
            binding.roomList.visibility = View.GONE
        }
    }

    private fun initEvent() {
        binding.toolbar.left {
            finish()
        }

        binding.role.setOnClickListener {
            // Callers passing RoleConstants.MANAGE (the default) block role switching entirely.
            if(memberInCurrentHomeRole == RoleConstants.MANAGE) return@setOnClickListener
            MemberRoleSwitchDialog(this@RoomPermissionActivity, memberRole)
                .setSwitchListener { alertDialog, inviteRole ->
                    memberRole = inviteRole
                    // Re-applies visibility so that switching to a non-common role also selects
                    // every room.
                    checkRoomShowState()
                    alertDialog.cancel()
                }.show()
        }

        binding.selectAll.setOnClickListener { selectAll(!selectAll) }

        binding.next.setOnClickListener {
            // Every action needs at least one room, and this check applies to all four types.
            if(adapter.selectedRooms.isEmpty()) {
                showToast(getString(R.string.empty_room))
                return@setOnClickListener
            }

            when(type) {
                0,1 -> getInviteCode(type, homeId)
                2 -> accountInvite()
                3 -> modifyPermission()
            }
        }
    }

    private fun inject() {

        // Fires after the copy button in the code dialog asks for the user info; the share text
        // then joins the invite code, a display name and the home name.
        userViewModel.userInfoState.observe(this, loadObserver({
            it?.let {
                // 获取用户的昵称
                val nickname = it.nickname.ifEmpty {
                    // When there is no nickname, the username is shown if it is an email,
                    // otherwise the formatted phone number.
                    if(isEmail(it.username)) it.username else formatPhoneNumber(it.phone)
                }
                val s = String.format(getString(R.string.invite_code_copy), inviteCode, nickname, homeName, "https://www.pgyer.com/demo_app")
                ClipboardManager.setTextToClip(this@RoomPermissionActivity, s)
                showToast(getString(R.string.has_copy_to_clipbroad))
            }
        }))
    }

    /**
     * 获取房间列表
     */
    private fun queryRoomList() {
        // Asks for a single page of up to 199 rooms; rooms beyond that are not loaded.
        val flow = roomViewModel.roomListV4(
            mapOf(
                "home_id" to homeId,
                "page_no" to 1,
                "page_size" to 199
            )
        )
        val action = loadFlow<RoomListBean>({
            it ?: return@loadFlow
            familyRoomTotal = it.list.size
            adapter.setData(it.list)

            // 判断是否为空
            if(type == 3 && !oldRoomIds.isNullOrEmpty()) {
                // 房间数量有变化时，恢复原有的选中房间
                if(familyRoomTotal != oldRoomIds!!.size) {
                    if(type == 3) {
                        if(familyRoomTotal == oldRoomIds!!.size) {
                            selectAll(true)
                        }else {
                            // Checks only the rooms the member held before, so rooms added since
                            // then start unchecked.
                            adapter.select(oldRoomIds as ArrayList<Int>)
                        }
                    }
                    return@loadFlow
                }else {
                    // Same count as before means the member already had every room, so all are
                    // checked.
                    selectAll(true)
                }
            }else {
                // 默认全选
                selectAll(true)
            }
        }, { _, message, _ ->
            showToast(message.toString())
        })
        // Collecting under CREATED keeps the request alive until the activity is destroyed.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    private fun getInviteCode(type: Int, homeId: Int) {
        // The code carries the chosen role and rooms, so whoever uses it later gets exactly these
        // permissions.
        val flow = shareViewModel.generateInviteCode(type, homeId, memberRole, adapter.selectedRooms)
        val action = loadFlow<GenerateShareCodeBean?>({
            val code = it?.code ?: ""
            // A missing or blank code stops here without any dialog.
            if(code.isBlank()) {
                showToast("code is null")
                return@loadFlow
            }
            inviteCode = code
            // Type 0 shows a QR image of the code; type 1 shows the code as text.
            if(type == 0) {
                createQrcodeInviteDialog(code)
            }else {
                createCodeInviteDialog(code)
            }
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    private fun accountInvite() {
        // 邮箱可以直接传空的regionCode
        val flow = shareViewModel.shareFamilyByAccount(
            homeId,
            account = account,
            area = if(RegexUtil.isEmail(account)) null else regionCode,
            memberRole,
            roomIds = adapter.selectedRooms
        )
        val action = loadFlow<Any>({
            createAccountInviteSuccessDialog()
            // Posts 0 on the "share.progress" bus so that observers elsewhere can react to the
            // finished invite.
            LiveDataBus.with<Int>("share.progress").postValue(0)
        }, { _, message, _ ->
            showToast(message.toString())
        }, true)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    /** 生成交互式 */
    private fun createCodeInviteDialog(code: String) {
        MXDialog.Builder(this)
            .title(getString(R.string.invite_code))
            .content(String.format(getString(R.string.code_invite_dialog_content), code))
            .leftButton(getString(R.string.cancel), { dialog, _ ->
                dialog.cancel()
            })
            .rightButton(getString(R.string.copy), { dialog, _ ->
                dialog.cancel()
                // Copying is indirect: the result arrives through the userInfoState observer
                // registered in inject.
                userViewModel.getUserInfo()
            }).create().show()
    }

    /** 生成二维码交互式 */
    private fun createQrcodeInviteDialog(content: String) {
        // The code is drawn at 180dp square; if generation returns null, no dialog is shown.
        ScanManager.generateQrcode(
            content,
            width = 180.dp2px(),
            height = 180.dp2px()
        )?.let {
            // The dialog receives the bitmap, role and rooms after show is called on it.
            qrcodeDialog.show(supportFragmentManager, "qrcodeDialog")
            qrcodeDialog.setQrcode(bitmap = it)
                .setRole(memberRole)
                .setRoomIds(adapter.selectedRooms)
        }
    }

    // 快速邀请成功弹窗
    private fun createAccountInviteSuccessDialog() {
        MXDialog.Builder(this)
            .title(getString(R.string.send_success))
            .content(getString(R.string.account_invite_dialog_content))
            .leftButton(null)
            .rightButton(getString(R.string.i_know), { dialog, _ ->
                dialog.cancel()
                // Closing the notice also closes this screen, since the invite has already been
                // sent.
                finish()
            }).create().show()
    }

    private fun modifyPermission() {
        val roomIds = adapter.selectedRooms
        val flow = homeViewModel.updateMember(homeId, memberId, null, memberRole, roomIds)
        val action = loadFlow<Any>({
            // 成功
            showToast(getString(R.string.update_success))
            // Hands the new role and room ids back to the caller under "member.role" and
            // "room.ids".
            Intent().run {
                putExtra("member.role", memberRole)
                putIntegerArrayListExtra("room.ids", roomIds)
                setResult(Activity.RESULT_OK, this)
            }
            finish()
        }, { _, message, _ ->
            showToast(message.toString())
        }, true)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    /**
     * 全选
     */
    private fun selectAll(isSelectAll: Boolean) {
        // Keeps the flag, the icon and the adapter's checks consistent in a single step.
        selectAll = isSelectAll
        binding.selectAll.load(if(selectAll) R.drawable.ic_selected else R.drawable.ic_policy_unselected)
        adapter.selectAll(isSelectAll)
    }
}
