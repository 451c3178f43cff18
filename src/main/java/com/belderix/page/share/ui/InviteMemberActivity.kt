/*
 * Lets a home member invite others to a home in three ways and lists invitations that are still
 * waiting for a reply. Face-to-face and code invites go straight to the room-permission screen
 * with permission type 0 or 1. An account invite first asks the user view model whether the typed
 * account exists under the current region code, and only then opens that screen with type 2. Each
 * network call follows one pattern: a view-model flow is paired with a loadFlow handler for
 * success and failure, then collected in lifecycleScope. The pending list is fetched on entry,
 * after a recall, and whenever the share.progress bus event fires.
 */
package com.belderix.page.share.ui

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXCountryLocationActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.ClipboardManager
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.utils.generateStoke
import com.belderix.mxapp.base.bean.CheckAccountExistBean
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.share.bean.GenerateShareCodeBean
import com.belderix.mxapp.share.bean.ShareInProgressBean
import com.belderix.mxapp.share.viewmodel.ShareViewModel
import com.belderix.page.share.R
import com.belderix.page.share.adapter.ShareInProgressAdapter
import com.belderix.page.share.databinding.ActivityInviteMemberBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class InviteMemberActivity : MXCountryLocationActivity<ActivityInviteMemberBinding>() {

    /**
     * Handles the country picker's result. When the picker returns RESULT_OK, the country.code
     * extra becomes the region code; it falls back to 86 when the extra is missing or the result
     * intent is null. The ISO3 argument is left empty because setRegionCode here uses only the
     * number.
     */
    private val launch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val data = it.data
            if (it.resultCode == RESULT_OK) {
                val intExtra = data?.getIntExtra("country.code", 86)
                setRegionCode(intExtra ?: 86, "")
            }
        }

    override fun getLayoutBinding(): ActivityInviteMemberBinding {
        return ActivityInviteMemberBinding.inflate(layoutInflater)
    }

    private val viewModel by viewModels<ShareViewModel>()
    private val userViewModel by viewModels<UserViewModel>()
    /**
     * Dial code kept as text, so 86 is stored as "86". It is sent with account lookups and
     * forwarded to the permission screen.
     */
    private var code: String = "86"
    /**
     * Stays null until a code invite succeeds. The user-info observer reads it later to build the
     * clipboard text.
     */
    private var inviteCode: String? = null
    /**
     * -1 means the home.id extra was missing. It is still forwarded unchanged to every request and
     * route.
     */
    private var homeId = -1
    private lateinit var homeName: String
    private lateinit var userName: String
    /**
     * The caller's role in this home, defaulting to 2 when the extra is absent. It is forwarded to
     * each permission-screen route.
     */
    private var memberInCurrentHomeRole = 2
    /**
     * Filled once in onInit and passed unchanged to every permission-screen route.
     */
    private val memberInCurrentHomeRoomPermission = arrayListOf<Int>()

    /**
     * Built on first access, which happens in initView. Recalling an invite cancels it by id. On
     * success the whole pending list is fetched again rather than the row being removed locally; a
     * failure only shows the message.
     */
    private val shareInProgressAdapter by lazy {
        ShareInProgressAdapter().apply {
            setRecallCallback { shareInvite ->
                val flow = viewModel.shareCancel(shareInvite.id)
                val action = loadFlow<Any>({
                    shareInProgress()
                }, { _, msg, _ ->
                    showToast(msg.toString())
                }, true)
                // repeatOnLifecycle with CREATED keeps the collector running from creation until
                // the activity is destroyed, and then cancels it.
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        flow.collect { action(it) }
                    }
                }
            }
        }
    }

    /**
     * Reads the extras before wiring views and listeners, so the clicks and requests that follow
     * see real values. Missing names become empty strings, which also gives both lateinit fields a
     * value before any use. The region starts at 86 and the pending list is requested once on
     * entry.
     */
    override fun onInit() {
        homeId = intent.getIntExtra("home.id", -1)
        homeName = intent.getStringExtra("home.name") ?: ""
        userName = intent.getStringExtra("user.name") ?: ""
        memberInCurrentHomeRole = intent.getIntExtra("memberInCurrentHomeRole", 2)
        // This local name shadows the activity's intent. A missing room.ids extra adds nothing to
        // the list.
        val intent = intent.getIntegerArrayListExtra("room.ids")
        memberInCurrentHomeRoomPermission.addAll(intent ?: arrayListOf())
        initView()
        initEvent()
        setRegionCode(86, "CHN")
        shareInProgress()
    }

    private fun initView() {
        binding.account.background =
            generateStoke(1, getColor(R.color.global_dividers_color), 10)
        binding.ivFaceToFaceInviteIcon.background = generateShape(Color.parseColor("#1a29a3ff"), 12)
        binding.ivCodeInviteIcon.background = generateShape(Color.parseColor("#1a976ffb"), 12)
        binding.ivAccountIcon.background = generateShape(Color.parseColor("#1afec60c"), 12)

        // Hidden until shareInProgress returns a non-empty list.
        binding.llWaitAgree.visibility = View.GONE
        binding.rvShareInProgress.background =
            generateShape(getColor(R.color.global_background_cancel_color), 8)
        binding.rvShareInProgress.layoutManager = LinearLayoutManager(this)
        binding.rvShareInProgress.adapter = shareInProgressAdapter

    }

    private fun initEvent() {
        binding.account.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Any non-empty text enables the button, even whitespace alone. accountInvite then
            // rejects blank input with a toast, and the button drops to 0.4 alpha while the field
            // is empty.
            override fun afterTextChanged(s: Editable?) {
                val enable = s.toString().isNotEmpty()
                binding.btnInvite.isEnabled = enable
                binding.btnInvite.alpha = if (enable) 1.0f else 0.4f
            }
        })
        binding.selectRegionCode.setOnClickListener {
        }
        binding.toolbar.left {
            finish()
        }
        // Permission type 0 marks a face-to-face invite. The caller's role and room ids travel
        // with it.
        binding.faceToFaceInvite.setOnClickListener {
            MxRouter.build("/page/room/RoomPermissionActivity")
                .withInt("home.id", homeId)
                .withInt("room.permission.type", 0)
                .withString("room.permission.title", getString(R.string.face_to_face_invite))
                .withInt("memberInCurrentHomeRole", memberInCurrentHomeRole)
                .withIntegerArrayList(
                    "memberInCurrentHomeRoomPermission",
                    memberInCurrentHomeRoomPermission
                )
                .navigation(this)
        }
        // Same route as above with type 1, plus the home name.
        binding.codeInvite.setOnClickListener {
            MxRouter.build("/page/room/RoomPermissionActivity")
                .withInt("home.id", homeId)
                .withInt("room.permission.type", 1)
                .withString("room.permission.title", getString(R.string.code_invite))
                .withInt("memberInCurrentHomeRole", memberInCurrentHomeRole)
                .withIntegerArrayList(
                    "memberInCurrentHomeRoomPermission",
                    memberInCurrentHomeRoomPermission
                )
                .withString(
                    "home.name",
                    homeName,
                )
                .navigation(this)
        }
        binding.btnInvite.setOnClickListener {
            accountInvite()
        }

        // Runs when user info arrives after the code dialog's copy button asks for it. It builds
        // the share text from the invite code, the nickname (or the username when the nickname is
        // blank), the home name and a download link, then copies it to the clipboard. A null user
        // info copies nothing.
        userViewModel.userInfoState.observe(this, loadObserver({
            if (it != null) {
                val name = if (it.nickname.isNullOrBlank()) {
                    it.username
                } else it.nickname
                val str = getString(R.string.invite_code_copy).format(
                    inviteCode,
                    name,
                    homeName,
                    "https://apps.example/download/android"
                )
                ClipboardManager.setTextToClip(this, str)
                showToast(getString(R.string.has_copy_to_clipbroad))
            }
        }))
        // Any post on the share.progress bus triggers a fresh fetch of the pending list. The
        // observer is tied to this activity's lifecycle.
        LiveDataBus.with("share.progress").observe(this@InviteMemberActivity) {
            shareInProgress()
        }
    }

    /**
     * 设置地区代码
     */
    override fun setRegionCode(code: Int, iso3: String) {
        // For example, 86 is stored as "86" for lookups and shown as "(+86)". The iso3 argument is
        // not used.
        this.code = code.toString()
        binding.tvSelectedRegion.text = "(+$code)"
    }

    /**
     * 面对面邀请
     */
    private fun face2FaceInvite() {
        MxRouter.build("/page/share/QrcodeActivity")
            .withInt("home.id", homeId)
            .navigation(this)
    }

    /**
     * 代码邀请
     */
    private fun codeInvite() {
        val flow = viewModel.generateInviteCode(1, homeId)
        // A null bean or a blank code stops with a toast. Otherwise the code is kept for the
        // clipboard text and shown in a dialog, so the non-null assertion below holds.
        val action = loadFlow({ inviteCodeBean: GenerateShareCodeBean? ->
            val code = inviteCodeBean?.code
            if (code.isNullOrBlank()) {
                showToast("code is null")
                return@loadFlow
            }
            inviteCode = code
            createCodeInviteDialog(inviteCode!!)
        }, { _, msg, _ ->
            showToast(msg.toString())
        }, true)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    private fun createCodeInviteDialog(inviteCode: String) {
        // Copy does not write the clipboard itself. It requests user info, and the userInfoState
        // observer in initEvent copies the text once the name is known.
        MXDialog.Builder(this)
            .title(getString(R.string.invite_code))
            .content(getString(R.string.code_invite_dialog_content).format(inviteCode))
            .leftButton(getString(R.string.cancel), { dialog, _ ->
                dialog.cancel()
            })
            .rightButton(getString(R.string.copy), { dialog, _ ->
                dialog.cancel()
                //复制邀请码到剪贴板
                userViewModel.getUserInfo()
            })
            .create()
            .show()
    }

    /**
     * 账号邀请
     */
    private fun createAccountInviteSuccessDialog() {

        // Success notice with a single confirm button; null is passed for the left button.
        MXDialog.Builder(this)
            .title(getString(R.string.send_success))
            .content(getString(R.string.account_invite_dialog_content))
            .leftButton(null)
            .rightButton(getString(R.string.i_know), { dialog, _ ->
                dialog.cancel()
            })
            .create()
            .show()
    }


    /**
     * account invite
     */
    private fun accountInvite() {
        // Blank or whitespace-only input is rejected here before any request is made.
        val account = binding.account.text.toString()
        if (account.isBlank()) {
            showToast(getString(R.string.account_cannot_empty))
            return
        }
        checkAccountExist(account)

    }

    /**
     * check account exist
     */

    private fun checkAccountExist(account: String) {
        // Looks the account up together with the current region code. An existing account opens
        // the permission screen with type 2, carrying the account and region code. A missing
        // account shows account_not_found, and a null response does nothing.
        val flow = userViewModel.checkAccountExist(0, account, code)
        val action = loadFlow<CheckAccountExistBean>({ qualificationBean ->
            if (qualificationBean != null) {
                if (qualificationBean.exist) {
                    MxRouter.build("/page/room/RoomPermissionActivity")
                        .withInt("home.id", homeId)
                        .withInt("room.permission.type", 2)
                        .withString(
                            "room.permission.title",
                            getString(R.string.account_invite)
                        )
                        .withString("account", account)
                        .withString("regionCode", code)
                        .withInt("memberInCurrentHomeRole", memberInCurrentHomeRole)
                        .withIntegerArrayList(
                            "memberInCurrentHomeRoomPermission",
                            memberInCurrentHomeRoomPermission
                        )
                        .navigation(this@InviteMemberActivity)
                } else {
                    showToast(getString(R.string.account_not_found))
                }
            }

        }, { _, msg, _ ->
            showToast(msg.toString())
        }, true)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    /**
     * share in progress
     */
    private fun shareInProgress() {
        val flow = viewModel.shareInProgress(homeId)
        // A null response or a null list leaves the section as it was. An empty list hides the
        // section; a non-empty list shows it and hands the items to the adapter.
        val action = loadFlow<BaseListWrapperData<ShareInProgressBean>>({
            if (it != null) {
                val list = it.list
                if (list != null) {
                    if (list.isNotEmpty()) {
                        binding.llWaitAgree.visibility = View.VISIBLE
                        shareInProgressAdapter.notifyData(list)
                    } else {
                        binding.llWaitAgree.visibility = View.GONE
                    }
                }
            }
        }, { _, msg, _ ->
            showToast(msg.toString())
            // A failed fetch also hides the section, so stale rows are not left on screen.
            binding.llWaitAgree.visibility = View.GONE
        })
        // Each call starts its own collector, which lasts until the activity is destroyed.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    override fun finish() {
        // Every exit, including the toolbar back action, reports RESULT_OK to the caller before
        // closing.
        setResult(RESULT_OK)
        super.finish()
    }
}
