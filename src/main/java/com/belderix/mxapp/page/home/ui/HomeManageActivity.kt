/*
 * Shows the user's homes in a paged list and lets them create a home, edit one, or join one by
 * invite code or by scanning a code. The list flows from HomeViewModel's paging flow into
 * HomeManageAdapter. The edit and invite-code screens open through `launch` and scanning opens
 * through `scanLaunch`; both results reload the list and may offer to switch to the joined home
 * via setCurrentHome. `refresh` is set when the list loads and is posted on the "home.refresh"
 * LiveDataBus channel on back press, and a positive exchangeHomeState posts HOME there too. The
 * scanner opens only once camera and storage permissions are granted; otherwise a dialog asks for
 * them first.
 */
package com.belderix.mxapp.page.home.ui

import android.Manifest
import android.app.Activity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_scan.ScanManager
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.dialog.MXDialog
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.home.bean.HomeBean
import com.belderix.mxapp.home.vm.HomeViewModel
import com.belderix.mxapp.page.home.R
import com.belderix.mxapp.page.home.adapter.HomeManageAdapter
import com.belderix.mxapp.page.home.databinding.ActivityHomeManageBinding
import com.belderix.mxapp.page.home.ui.dialog.JoinHomeDialog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class HomeManageActivity : MXBusinessActivity<ActivityHomeManageBinding>() {

    private val viewModel by viewModels<HomeViewModel>()

    /**
     * Stays null only until the first getHomeList call, which onInit makes, so from then on it
     * holds HOME. Nothing in this class sets it back to null; onBackPressed posts it.
     */
    private var refresh: HomeRefresh? = null

    /**
     * Home offered by the switch dialog, with -1 meaning none. Both result handlers write it, and
     * the Switch button reads it only when clicked, so a later result replaces the home that an
     * open dialog would switch to.
     */
    private var newHomeId: Int = -1

    /**
     * Receives results from both the edit screen and the invite-code screen. Any RESULT_OK reloads
     * the list. A "homeId" extra other than -1 also shows the switch prompt: for example, a
     * returned 12 makes Switch call setCurrentHome(12), while a result with no extra only reloads.
     */
    private val launch = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            refresh = HomeRefresh.HOME
            getHomeList()
            // Missing result data and a missing extra both collapse to -1, which skips the dialog.
            newHomeId = it.data?.getIntExtra("homeId", -1) ?: -1

            if (newHomeId != -1) {
                MXDialog.Builder(this)
                    .title(getString(R.string.join_home_success_title))
                    .content(getString(R.string.join_home_success))
                    .leftButton(getString(R.string.cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .rightButton(getString(R.string.switch_txt)) { dialog, _ ->
                        dialog.dismiss()
                        viewModel.setCurrentHome(newHomeId)
                    }
                    .create().show()
            }
        }
    }

    private val scanLaunch =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->

            if (res.resultCode == Activity.RESULT_OK) {
                // A cancelled scan or a result with no "value" string does nothing.
                val value = res.data?.getStringExtra("value")
                if (value != null) {
                    val flow = viewModel.bindShareFamilyByCode(0, value)
                    // On success the list reloads whatever the map holds. On failure the error
                    // message is shown as a toast.
                    val action = loadFlow<Map<String, Int>>(
                        { map ->
                            getHomeList()

                            map?.apply {
                                // The switch prompt appears only when the bind result map is
                                // non-null and holds the "home_id" it offers.
                                newHomeId = this["home_id"] ?: return@apply
                                MXDialog.Builder(this@HomeManageActivity)
                                    .title(getString(R.string.join_home_success_title))
                                    .content(getString(R.string.join_home_success))
                                    .leftButton(getString(R.string.cancel)) { dialog, _ ->
                                        dialog.dismiss()
                                    }
                                    .rightButton(getString(R.string.switch_txt)) { dialog, _ ->
                                        dialog.dismiss()
                                        viewModel.setCurrentHome(newHomeId)
                                    }
                                    .create().show()
                            }
                        },
                        error = { _, message, _ ->
                            showToast(message.toString())
                        },
                        isShowLoading = true
                    )
                    // Collection runs while the activity is at least CREATED and ends when
                    // lifecycleScope is cancelled on destroy.
                    this@HomeManageActivity.lifecycleScope.launch {
                        repeatOnLifecycle(Lifecycle.State.CREATED) {
                            flow.collect { action(it) }
                        }
                    }
                }
            }
        }

    /**
     * Built on first use by initView. A click opens the edit screen with the clicked bean and the
     * adapter's item count at that moment, and its result comes back through `launch`.
     */
    private val adapter: HomeManageAdapter by lazy {
        HomeManageAdapter(this).apply {
            setItemClickListener {
                MxRouter.build("/page/home/HomeEditActivity")
                    .withParcelable("home.bean", it)
                    .withInt("family.count", this.itemCount)
                    .navigation(this@HomeManageActivity, launch)
            }
        }
    }

    /**
     * Built once on first click and reused for every later showing.
     */
    private val joinHomeDialog: AlertDialog by lazy {
        JoinHomeDialog(this).apply {
            setListener { dialog, position ->
                // position 0 joins by invite code, any other position scans a code
                if (position == 0) {
                    joinByInviteCode()
                } else {
                    // Both CAMERA and READ_EXTERNAL_STORAGE must already be granted, or the
                    // explanation dialog is shown instead of the scanner.
                    if (!XXPermissions.isGranted(
                            this@HomeManageActivity,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        openPermissionDialog()
                    } else {
                        ScanManager.startScan(this@HomeManageActivity, scanLaunch)
                    }
                }
                // Closes the chooser after either choice, whatever the permission outcome.
                dialog.cancel()
            }
        }.create()
    }

    override fun getLayoutBinding() =
        ActivityHomeManageBinding.inflate(layoutInflater)

    /**
     * The adapter is attached in initView before getHomeList submits data, and inject starts
     * watching exchangeHomeState before the first load.
     */
    override fun onInit() {
        initView()
        initEvent()
        inject()
        getHomeList()
    }

    private fun initView() {
        binding.familyList.layoutManager = LinearLayoutManager(this)
        binding.familyList.adapter = adapter
    }

    private fun initEvent() {
        binding.createFamily.setOnClickListener {
            createFamily()
        }

        binding.toolbar.left {
            onBackPressed()
        }

        binding.joinFamily.setOnClickListener {
            joinHomeDialog.show()
        }
    }

    private fun inject() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each positive value posts HOME right away, without waiting for back press.
                viewModel.exchangeHomeState.collectLatest {
                    if (it > 0) {
                        LiveDataBus.with<HomeRefresh>("home.refresh")
                            .postValue(HomeRefresh.HOME)
                    }
                }
            }
        }
    }

    /**
     * Each call launches its own collection of a fresh findHomesPaging flow and hands every
     * PagingData to the adapter.
     */
    private fun getHomeList() {
        if (refresh == null)
            refresh = HomeRefresh.HOME

        lifecycleScope.launch {
            viewModel.findHomesPaging().collectLatest {
                adapter.submitData(it)
            }
        }
    }

    /**
     * Asks for a name of at most 30 characters. A non-blank name creates the home with the
     * home_rooms string array as its room list.
     */
    private fun createFamily() {
        MXDialog.Builder(this)
            .title(getString(R.string.family_name))
            .edittextHint(getString(R.string.input_name))
            .edittextMaxLength(30)
            .leftButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.cancel()
            }
            .rightButton(getString(R.string.save)) { dialog, input ->
                if (input.isNullOrBlank()) {
                    showToast(getString(R.string.input_not_empty))
                    // Returning before dialog.cancel() keeps the name dialog open so the user can
                    // correct the input.
                    return@rightButton
                }

                val rooms = resources.getStringArray(R.array.home_rooms)
                val flow = viewModel.createFamilyFlow(input, rooms.toList())
                val action = loadFlow<HomeBean>(
                    {
                        showToast(getString(R.string.create_success))
                        // Reloads the list so the new home shows up.
                        getHomeList()
                    },
                    error = { _, message, _ ->
                        showToast(message.toString())
                    },
                    isShowLoading = true
                )
                this@HomeManageActivity.lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        flow.collect { action(it) }
                    }
                }
                // The dialog closes as soon as the request starts; the success toast and reload
                // arrive later through the collected flow.
                dialog.cancel()
            }
            .create()
            .show()
    }

    private fun joinByInviteCode() {
        // Opened through `launch` so a returned "homeId" reaches the switch prompt.
        MxRouter.build("/page/share/JoinHomeByInviteCodeActivity").navigation(this, launch)
    }

    /**
     * Explains why the camera is needed and requests both permissions on Accept.
     */
    private fun openPermissionDialog() {
        MXDialog.Builder(this)
            .title(getString(R.string.denied_camera_permission))
            .content(getString(R.string.please_allow_camera))
            .leftButton(getString(R.string.reject)) { dialog, _ ->
                dialog.dismiss()
            }
            .rightButton(getString(R.string.accept)) { dialog, _ ->
                dialog.dismiss()
                XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            // The scanner opens only when every requested permission was granted;
                            // a partial grant does nothing.
                            if (all)
                                ScanManager.startScan(this@HomeManageActivity, scanLaunch)
                        }

                        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                            // A permanent denial is only logged, and a temporary one does nothing,
                            // so the user sees no further prompt.
                            if (never) {
                                MXLog.i("cxk", "permanentlyDenied")
                            }
                        }
                    })
            }
            .create()
            .show()
    }

    override fun onBackPressed() {
        // Posts the current refresh value before finishing, so listeners on "home.refresh" reload;
        // with a null value nothing is posted.
        refresh?.apply {
            LiveDataBus.with<HomeRefresh>("home.refresh")
                .postValue(this)
        }
        super.onBackPressed()
    }
}
