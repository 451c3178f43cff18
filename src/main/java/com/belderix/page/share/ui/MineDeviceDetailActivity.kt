/*
 * Shows the users a device has been shared with, as a paged list, and lets the owner remove a user
 * or start sharing the device again. onInit reads the device extras, sets up the list and the
 * toolbar, then collects PagingData from ShareViewModel into the adapter. Removing a user goes
 * from a confirm dialog to a view-model flow and then to an adapter refresh. A load-state listener
 * switches between the list and the empty view.
 */
package com.belderix.page.share.ui

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.RoleManager
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.share.viewmodel.ShareViewModel
import com.belderix.page.share.R
import com.belderix.page.share.adapter.MineDeviceSharedUserAdapter
import com.belderix.page.share.databinding.ActivityMineDeviceDetailBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MineDeviceDetailActivity : MXBusinessActivity<ActivityMineDeviceDetailBinding>() {

    private val viewModel: ShareViewModel by viewModels()

    lateinit var iotId: String
    private lateinit var deviceName: String
    private var shareType = 0

    /**
     * Built on first access, in initView. The click listener receives the tapped item, and that
     * item's user_id is the only id sent for removal.
     */
    private val adapter: MineDeviceSharedUserAdapter by lazy {
        val ta = MineDeviceSharedUserAdapter(this@MineDeviceDetailActivity)
        ta.setItemClickListener {

            MXDialog.Builder(this@MineDeviceDetailActivity)
                .title(getString(R.string.tips))
                .content(getString(R.string.confirm_to_unbind_user))
                .leftButton(getString(R.string.cancel), { dialog, _ -> dialog.cancel() })
                .rightButton(getString(R.string.confirm), { dialog, _ ->
                    dialog.cancel()
                    val flow = viewModel
                        .mineDeviceRemoveSharedUsers(iotId, arrayListOf(it.user_id))
                    // On success, refresh() makes the adapter reload its pages so the removed user
                    // drops out of the list. On failure, the message from the error callback is
                    // shown as a toast.
                    val action = loadFlow<Any>({
                        showToast(getString(R.string.unbind_success))
                        ta.refresh()
                    }, { _, msg, _ ->
                        showToast(msg.toString())
                    }, true)
                    // Collect the removal result while the activity is at least created
                    lifecycleScope.launch {
                        // Each dialog confirmation starts its own coroutine, so repeated removals
                        // collect independently.
                        repeatOnLifecycle(Lifecycle.State.CREATED) {
                            flow.collect { response -> action(response) }
                        }
                    }
                })
                .create()
                .show()
        }
        return@lazy ta
    }

    override fun getLayoutBinding(): ActivityMineDeviceDetailBinding =
        ActivityMineDeviceDetailBinding.inflate(layoutInflater)

    override fun onInit() {
        // iotId and deviceName are required, so a missing extra throws before any view is set up.
        // shareType defaults to 0, which the share button treats as not shareable.
        iotId = intent.getStringExtra("iotId") ?: throw NullPointerException("iotId is null")
        deviceName =
            intent.getStringExtra("deviceName") ?: throw NullPointerException("deviceName is null")
        shareType = intent.getIntExtra("shareType", 0)

        initView()
        initEvent()

        // Runs after initView so the adapter is already attached when the first page arrives.
        fetchSharedUserList(iotId)
    }

    private fun initView() {
        binding.mineDeviceUserList.run {
            layoutManager = LinearLayoutManager(this@MineDeviceDetailActivity)
            addItemDecoration(
                RVItemDecorationSpace(
                    bottom = 8.dp2px()
                )
            )
            adapter = this@MineDeviceDetailActivity.adapter
        }
    }

    private fun initEvent() {
        binding.toolbar.left {
            finish()
        }.title(deviceName)

        adapter.addLoadStateListener {
            // Only finished refreshes are handled, so a Loading state never hides the list
            // mid-load. An Error with no items still shows the empty view.
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
                if (adapter.itemCount == 0) {
                    binding.mineDeviceUserList.visibility = View.GONE
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.mineDeviceUserList.visibility = View.VISIBLE
                    binding.emptyView.visibility = View.GONE
                }
            }
        }

        binding.addShare.setOnClickListener {
            // The role check runs before the shareType check, so these users get the role dialog
            // rather than the share toast.
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this@MineDeviceDetailActivity)
                return@setOnClickListener
            }
            // 不允许分享到其他人
            if (shareType == 0) {
                showToast(getString(R.string.device_cannot_share_to_other))
                return@setOnClickListener
            }
            // 将当前设备的iotId添加进去
            val iotids = ArrayList<String?>().apply {
                add(iotId)
            }
            // The target screen receives a one-element list under the key "iotids".
            MxRouter.build("/page/share/DeviceShareAccountActivity")
                .withStringArrayList("iotids", iotids)
                .navigation(this@MineDeviceDetailActivity)
        }
    }

    private fun fetchSharedUserList(iotId: String) {
        lifecycleScope.launch {
            // collectLatest cancels a pending submitData when a newer PagingData is emitted.
            viewModel.fetchSharedUserList(iotId).collectLatest {
                adapter.submitData(it)
            }
        }
    }

}
