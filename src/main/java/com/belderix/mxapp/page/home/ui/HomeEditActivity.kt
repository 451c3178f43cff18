/*
 * Shows and edits the settings of one home: its name, rooms, location, members, deletion and
 * ownership hand-over. initData reads a HomeBean and a family count from the launching intent and
 * stores the home id and the caller's role. Later setup reads that stored role. Edits go through
 * HomeViewModel calls. Their results come back either as flows collected while the activity is at
 * least CREATED or through LiveData observers. Most member-related results end by calling
 * fetchMemberList again, and finish reports RESULT_OK to the caller.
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
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.RoleConstants
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.widget.SettingItemViewType
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.launchAndCollectIn
import com.belderix.mxapp.device.bean.MemberBean
import com.belderix.mxapp.home.bean.HomeBean
import com.belderix.mxapp.home.bean.LocationBean
import com.belderix.mxapp.home.vm.HomeViewModel
import com.belderix.mxapp.mine.bean.UserInfoBean
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.home.R
import com.belderix.mxapp.page.home.adapter.HomeSettingMemberAdapter
import com.belderix.mxapp.page.home.databinding.ActivityHomeEditBinding
import com.belderix.mxapp.page.home.ui.dialog.HandOverListDialog
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class HomeEditActivity : MXBusinessActivity<ActivityHomeEditBinding>() {

    /**
     * Taken from the "family.count" extra in initData, with 1 when the extra is missing.
     */
    internal var currentFamilyCount = 0
    /**
     * Stays 0 until initData copies it from the HomeBean, and the requests made here pass this
     * value, so a missing bean leaves them aimed at home 0.
     */
    internal var homeId: Int = 0
    /**
     * Opens the room manager. On RESULT_OK it reloads both the member list and the home list, and
     * any other result code changes nothing.
     */
    internal val launch: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            //获取成员列表
            fetchMemberList()
            viewMode.findHomes()
        }
    }

    /**
     * Opens the location picker. Only a RESULT_OK result carrying a LocationBean under
     * "location.selected" leads to a server update, and anything else is ignored.
     */
    private val familyLocationLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.getParcelableExtra<LocationBean>("location.selected")?.let { location ->
                    viewMode.updateHomeLocation(
                        homeId,
                        location.country_name,
                        location.province_name,
                        location.city_name,
                        location.location_key
                    ).launchAndCollectIn(this, Lifecycle.State.CREATED, loadFlow({
                        // The row is rewritten only after the update succeeds, joining country,
                        // province and city names with single spaces.
                        binding.familyLocation.setContent("${location.country_name} ${location.province_name} ${location.city_name}")
                        showToast(getString(R.string.update_success))
                    }, { _, msg, _ ->
                        msg?.let { text -> showToast(text) }
                    }))
                }
            }
        }

    internal val viewMode: HomeViewModel by viewModels()

    private val userViewModel: UserViewModel by viewModels()

    internal var familyName = ""

    /**
     * handOver opens its dialog only when this list holds more than one entry, so a lone member
     * counts as nobody to hand over to.
     */
    internal val memberList: ArrayList<MemberBean> = arrayListOf()

    /**
     * Defaults to 2 and is forwarded as the "memberInCurrentHomeRole" extra when the invite screen
     * opens after user info loads.
     */
    internal var currentLoginAccountRoleInSelectHome: Int = 2

    /**
     * Forwarded as the "room.ids" extra to the invite screen, together with the role, on the
     * success path only.
     */
    internal var currentLoginAccountRoomPermissionInSelectHome: ArrayList<Int> = arrayListOf()

    /**
     * 成员列表适配器
     */
    internal val adapter: HomeSettingMemberAdapter by lazy {
        // Being lazy, it is built on first use in initView, after initData has set
        // selectHomeOwnerRole. The role is passed as an Int at that moment, so later changes to
        // the field do not reach the adapter.
        HomeSettingMemberAdapter(this, selectHomeOwnerRole).apply {
            setItemClickListener(HomeEditMemberItemClick(this, this@HomeEditActivity))
        }
    }

    /**
     * 存储在家庭设置页面的登录账号权限
     */
    internal var selectHomeOwnerRole: Int = -1

    override fun getLayoutBinding(): ActivityHomeEditBinding {
        return ActivityHomeEditBinding.inflate(layoutInflater)
    }

    /**
     * initData must run first because it fills homeId and the role that initView and initEvent
     * read. inject registers the observers before fetchMemberList asks for this home's members.
     */
    override fun onInit() {
        initData()
        initView()
        initEvent()
        inject()
        fetchMemberList()
    }

    private fun initView() {
        binding.memberList.apply {
            layoutManager = LinearLayoutManager(this@HomeEditActivity)
            adapter = this@HomeEditActivity.adapter
        }
        // Only the COMMON role gets non-clickable rows, and any other value, including the default
        // -1 when no bean arrived, gets clickable ones.
        if (selectHomeOwnerRole == RoleConstants.COMMON) {
            // 设置非拥有者的权限
            binding.familyName.setType(SettingItemViewType.TYPE_UN_CLICKABLE)
            binding.roomManager.setType(SettingItemViewType.TYPE_UN_CLICKABLE)
            binding.familyLocation.setType(SettingItemViewType.TYPE_UN_CLICKABLE)
        } else {
            // 设置拥有者的权限
            binding.familyName.setType(SettingItemViewType.TYPE_CLICKABLE)
            binding.roomManager.setType(SettingItemViewType.TYPE_CLICKABLE)
            binding.familyLocation.setType(SettingItemViewType.TYPE_CLICKABLE)
        }
    }

    private fun initData() {
        currentFamilyCount = intent.getIntExtra("family.count", 1)
        val bean = intent.getParcelableExtra<HomeBean>("home.bean")
        // With no bean, homeId stays 0, the name stays empty and the role stays -1, so the rows
        // keep their layout defaults.
        bean?.run {
            this@HomeEditActivity.homeId = this.homeId
            familyName = this.name
            val roomCount = this.roomCount
            val deviceCount = this.deviceCount
            selectHomeOwnerRole = this.role
            binding.familyName.setContent(familyName)

            // The room count fills the placeholder in whole_house_light_desc, just as the device
            // count below fills devices_count.
            binding.roomManager.setContent(
                String.format(
                    getString(R.string.whole_house_light_desc),
                    roomCount
                )
            )
            binding.deviceCount.setContent(
                String.format(
                    getString(R.string.devices_count),
                    deviceCount
                )
            )
            binding.familyLocation.setContent("${this.countryName} ${this.provinceName} ${this.cityName}")
        }
        // The hand-over row is shown only for the OWNER role, so -1 or COMMON hide it.
        binding.handOver.isVisible = selectHomeOwnerRole == RoleConstants.OWNER
    }

    private fun initEvent() {
        // The left toolbar action closes the screen, and the right one asks for confirmation
        // before deleting the home.
        binding.toolbar.left {
            finish()
        }.right {
            deleteFamily(homeId)
        }
        binding.familyName.setOnClickListener {
            // The COMMON role gets no dialog. Otherwise the editor caps input at 30 characters and
            // hands the confirm press to HomeNameConfirmAction.
            if (selectHomeOwnerRole == RoleConstants.COMMON) return@setOnClickListener
            MXDialog.Builder(this)
                .title(getString(R.string.family_name))
                .edittextHint(getString(R.string.input_name))
                .edittextText(familyName)
                .edittextMaxLength(30)
                .leftButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.cancel()
                }
                .rightButton(getString(R.string.confirm), HomeNameConfirmAction(this))
                .create()
                .show()
        }
        binding.roomManager.setOnClickListener {
            if (selectHomeOwnerRole == RoleConstants.COMMON) return@setOnClickListener
            // Launched through launch, so a RESULT_OK from the room screen refreshes both members
            // and homes.
            MxRouter.build("/page/room/RoomManageActivity")
                .withInt("home.id", homeId)
                .navigation(this, launch)
        }
        binding.familyLocation.setOnClickListener {
            if (selectHomeOwnerRole == RoleConstants.COMMON) return@setOnClickListener
            MxRouter.build("/page/home/LocationActivity").navigation(this, familyLocationLaunch)
        }

        binding.handOver.setOnClickListener {
            if (memberList.size <= 1) {
                showToast(getString(R.string.no_member_to_hand_over))
                return@setOnClickListener
            }
            // The dialog receives sendVerificationCallback, which runs for the member picked in
            // it.
            HandOverListDialog(this, memberList, this.sendVerificationCallback).create().show()
        }
    }

    private fun inject() {
        // Success shows familyName in the row, so the new name must already be assigned to
        // familyName before this state reports success.
        viewMode.updateHomeState.observe(this, loadObserver<Any>(success = {
            binding.familyName.setContent(familyName)
            showToast(getString(R.string.update_success))
        }))

        // Fires after fetchUser. The display name prefers a non-blank nickname, falls back to
        // username, and then to an empty string. On error the invite screen still opens, but
        // without user name, role or room ids.
        userViewModel.userInfoState.observe(this, loadObserver<UserInfoBean>(success = {
            val userName =
                if (it?.nickname.isNullOrBlank()) it?.username else it?.nickname
            MxRouter.build("/page/share/InviteMemberActivity")
                .withInt("home.id", homeId)
                .withString("home.name", familyName)
                .withString("user.name", userName ?: "")
                .withInt(
                    "memberInCurrentHomeRole",
                    currentLoginAccountRoleInSelectHome
                )
                .withIntegerArrayList(
                    "room.ids",
                    currentLoginAccountRoomPermissionInSelectHome
                )
                .navigation(this)

        }, error = { _, _, _ ->
            MxRouter.build("/page/share/InviteMemberActivity")
                .withInt("home.id", homeId)
                .withString("home.name", familyName)
                .navigation(this)
        }))

        // Collection starts when the activity reaches CREATED and is cancelled when it drops below
        // that, restarting if it reaches CREATED again.
        lifecycleScope.launch {
            this@HomeEditActivity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // 每个状态单独收集，避免前一个收集挂起后续的收集
                launch {
                    // A successful delete opens the home screen and then closes this one.
                    viewMode.deleteHomeState.collect(loadObserverForFlow(loadSuccess = {
                        MxRouter.build("/page/home/HomeActivity").navigation(this@HomeEditActivity)
                        finish()
                    }))
                }

                launch {
                    // This state, along with the role, room and room-deletion states below, only
                    // triggers a fresh member fetch on success.
                    viewMode.memberDeleteState.collect(loadObserverForFlow(loadSuccess = {
                        //获取成员列表
                        fetchMemberList()
                    }))
                }

                launch {
                    viewMode.memberRoleState.collect(loadObserverForFlow(loadSuccess = {
                        //获取成员列表
                        fetchMemberList()
                    }))
                }
                launch {
                    viewMode.memberRoomState.collect(loadObserverForFlow(loadSuccess = {
                        //获取成员列表
                        fetchMemberList()
                    }))
                }
                launch {
                    viewMode.deleteRoomState.collect(loadObserverForFlow(loadSuccess = {
                        //获取成员列表
                        fetchMemberList()
                    }))
                }
            }
        }

    }

    private fun fetchMemberList() {
        // Success goes to FetchMemberListHandler. Failures show a toast only when a message is
        // present.
        viewMode.launchMain {
            //获取成员列表
            viewMode.memberList(homeId).launchAndCollectIn(this@HomeEditActivity, Lifecycle.State.CREATED, loadFlow(FetchMemberListHandler(this@HomeEditActivity), { _, msg, _ ->
                msg?.let { text -> showToast(text) }
            }, true))
        }
    }

    private fun deleteFamily(homeId: Int) {
        MXDialog.Builder(this)
            .title(getString(R.string.confirm_to_delete_family))
            .content(getString(R.string.family_deleted_after_desc))
            .leftButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.cancel()
            }
            .rightButton(getString(R.string.confirm)) { dialog, _ ->
                dialog.cancel()
                // The dialog closes before the request is sent, and success finishes this
                // activity, which also sets RESULT_OK.
                viewMode.deleteFamily(homeId)
                    .launchAndCollectIn(this@HomeEditActivity, Lifecycle.State.CREATED, loadFlow({
                        finish()
                    }, { _, msg, _ ->
                        msg?.let { text -> showToast(text) }
                    }, true))
            }.create().show()
    }

    /**
     * Called with the member picked in HandOverListDialog. It requests a hand-over code for that
     * member_id in this home, and HandOverNavigationLambda receives the success result.
     */
    private val sendVerificationCallback: (MemberBean) -> Unit = { member ->
        viewMode.handOverCode(homeId, member.member_id).launchAndCollectIn(this@HomeEditActivity,
            Lifecycle.State.CREATED,
            loadFlow(HandOverNavigationLambda(member, this@HomeEditActivity), { _, msg, _ ->
                msg?.let { text -> showToast(text) }
            }, true))
    }

    /**
     * The result arrives through userInfoState, whose observer in inject opens the invite screen.
     */
    internal fun fetchUser() {
        userViewModel.getUserInfo()
    }

    /**
     * Wraps the single-callback loadFlow handler in a FlowCollector, so each NetStateResponse flow
     * can be passed straight to collect.
     */
    private fun <T> loadObserverForFlow(loadSuccess: (T) -> Unit): FlowCollector<NetStateResponse<T>> {
        val action = loadFlow(loadSuccess)
        return FlowCollector { action(it) }
    }

    override fun finish() {
        // Every call to finish, including after a delete or a toolbar close, sets RESULT_OK
        // whether or not anything changed.
        setResult(Activity.RESULT_OK)
        super.finish()
    }
}
