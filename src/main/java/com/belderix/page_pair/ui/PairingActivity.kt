/*
 * Provisions the devices in PairDataCenter.pairDeviceList one at a time and shows their progress
 * in a list. onInit starts the first device. Each state from the view model's pairState flow
 * updates that device's row and is added to a per-position history. A success or failure moves on
 * to the next index. Once the list runs out, the connection is kept or dropped and the
 * finished-actions layout is shown. Every way out of the screen may post a home refresh, subscribe
 * groups or disconnect, and onDestroy tears down provisioning.
 */
package com.belderix.page_pair.ui

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_base.base.BaseActivity
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.dialog.MXDialog
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.pair.bean.PairDeviceBean
import com.belderix.mxapp.pair.consts.PairDataCenter
import com.belderix.mxapp.pair.consts.PairState
import com.belderix.mxapp.pair.viewmodel.PairViewModel
import com.belderix.page_pair.R
import com.belderix.page_pair.adapter.PairingAdapter
import com.belderix.page_pair.databinding.ActivityPairingBinding
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.BooleanCallback

class PairingActivity : BaseActivity<ActivityPairingBinding>() {
    private val vm: PairViewModel by viewModels()
    /**
     * Stays -1 when the intent has no "fromRoom" extra; it is only passed on to the success page.
     */
    private var fromRoomId: Int = -1
    private val adapter: PairingAdapter by lazy {
        PairingAdapter(PairDataCenter.pairDeviceList)
    }
    /**
     * Keyed by list position, it holds the ordinals of each non-fail state that device reached, in
     * arrival order. A key exists only once a non-fail state arrived, and only rows with a key
     * respond to taps.
     */
    private val pairStateMap: MutableMap<Int, MutableList<Int>> by lazy { mutableMapOf() }

    /**
     * Index of the device being provisioned, advanced by nextDevicePair. The state collector
     * writes every emission into this row, so it must not move while that device is in progress.
     */
    var currentPairPosition = 0

    override fun getLayoutBinding() = ActivityPairingBinding.inflate(layoutInflater)

    override fun onInit() {
        fromRoomId = intent.getIntExtra("fromRoom", -1)
        initView()
        inject()
        // Requires a non-empty device list, since index 0 is read directly.
        vm.starPair(PairDataCenter.pairDeviceList[currentPairPosition])
    }


    private fun initView() {
        binding.toolbar.title(getString(R.string.add_device))
        // The format receives the total device count and 0 as the initial success count.
        binding.tvStatusDec.text =
            String.format(getString(R.string.device_adding_des), adapter.itemCount, 0)
        binding.rvDevice.layoutManager = LinearLayoutManager(this)
        binding.rvDevice.adapter = adapter
    }

    private fun inject() {
        binding.toolbar.left {
            onBackPressed()
        }
        lifecycleScope.launch {
            // Collection runs while the activity is at least CREATED and is cancelled when it is
            // destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                vm.pairState.collect { state ->
                    when (state) {
                        null -> {
                            // A null state carries nothing for the current row and is skipped.
                            return@collect
                        }
                        else -> {
                            val bean = adapter.datas[currentPairPosition]
                            bean.pairState = state
                            adapter.notifyItemChanged(currentPairPosition)

                            // A failure is not stored, so a failed device's history shows how far
                            // it got before failing.
                            if (PairState.PAIR_STATE_FAIL != state) {
                                if (pairStateMap[currentPairPosition] == null) {
                                    pairStateMap[currentPairPosition] = arrayListOf()
                                }
                                pairStateMap[currentPairPosition]!!.add(state.ordinal)
                            }

                            // Only start, success and failure trigger further work; any other
                            // state only updates the row and its history.
                            when (state) {
                                PairState.PAIR_STATE_START -> {
                                    //自动滚动到配网位置
                                    binding.rvDevice.scrollToPosition(currentPairPosition)
                                }
                                PairState.PAIR_STATE_SUCCESS -> {
                                    //配网成功
                                    binding.tvStatusDec.text = String.format(
                                        getString(R.string.device_adding_des),
                                        adapter.itemCount,
                                        PairDataCenter.bindSuccessIotId.size
                                    )
                                    // With 3 devices and 1 bound id, the text is formatted with 3
                                    // and 1 before the next device starts.
                                    nextDevicePair()
                                }
                                PairState.PAIR_STATE_FAIL -> {
                                    //配网失败
                                    MeshHelper.disConnect()
                                    // Disconnects before the next device is started, so that
                                    // device does not reuse the failed connection.
                                    nextDevicePair()
                                }
                                else -> {
                                    return@collect
                                }
                            }
                        }
                    }
                }
            }
        }
        adapter.setItemClick { any ->
            if (pairStateMap.contains(any as Int)) {
                val bean = adapter.datas[any] as PairDeviceBean
                MxRouter.build("/page_pair/PairFailedActivity")
                    .withInt("linkTypeId", bean.linkTypeId)
                    .withString("icon", bean.icon)
                    .withString("name", bean.name)
                    .withIntArray("state", pairStateMap[any]!!.toIntArray())
                    .navigation(this)
            }
        }

        binding.tvContinueAdd.setOnClickListener {
            onBackPressed()
        }

        binding.tvNext.setOnClickListener {
            // Groups are subscribed before leaving. finish runs whether or not any device bound;
            // only the success page depends on bindSuccessIotId.
            checkGroupSubscribe()
            if (PairDataCenter.bindSuccessIotId.isNotEmpty()) {
                MxRouter.build("/page_pair/PairSuccessActivity")
                    .withInt("fromRoom", fromRoomId)
                    .navigation(this)
            }
            finish()
        }


    }

    /**
     * 配网下一个
     */
    private fun nextDevicePair() {
        //之前配网成功或失败，启动下一个配网
        if (isFinishing) return
        // Example: with 3 devices at position 1, 3 > 2, so position 2 starts; at position 2, 3 > 3
        // is false, so the run ends and layoutAddedAction becomes visible.
        if (adapter.datas.size > currentPairPosition + 1) {
            currentPairPosition = currentPairPosition + 1
            vm.starPair(adapter.datas[currentPairPosition])
        } else {
            // The connection is kept only when the last listed device reports a true GATT proxy
            // status. A false result, an error or a null address disconnects.
            if(MeshHelper.isConnected()){
                val unicastAddress = adapter.datas.lastOrNull()?.unicastAddress
                if (unicastAddress != null) {
                    MeshHelper.getGattProxyStatus(unicastAddress, object : BooleanCallback() {
                        override fun onResult(result: Boolean) {
                            if (!result) MeshHelper.disConnect()
                        }

                        override fun onError(callbackMsg: CallbackMsg) {
                            super.onError(callbackMsg)
                            MeshHelper.disConnect()
                        }
                    })
                } else MeshHelper.disConnect()
            }
            //所有配网完成
            binding.layoutAddedAction.visibility = View.VISIBLE
        }
    }


    /**
     * Shown when leaving before the run ends. Cancel leaves the screen and provisioning as they
     * are.
     */
    private fun backDialog() {
        MXDialog.Builder(this)
            .title(getString(R.string.tips))
            .content(getString(R.string.existing_pairing_tips))
            .leftButton(getString(R.string.cancel)) { alertDialog, _ ->
                alertDialog.cancel()
            }.rightButton(getString(R.string.confirm)) { alertDialog, _ ->
                alertDialog.dismiss()
                // The refresh is posted before the other activities except the main one are
                // finished.
                notifyData()
                MeshHelper.disConnect()
                finish()
                MXBusinessApplication.getMxBusinessApp()
                    .finishAllActivityExcept(MXBusinessApplication.mainActivitySimpleName)
            }.create().show()
    }

    /**
     * 如果有新的设备配网成功。通知主页更新数据
     */
    private fun notifyData() {
        // Clearing after posting means a later call posts nothing unless new ids are added.
        if (PairDataCenter.bindSuccessIotId.isNotEmpty()) {
            LiveDataBus.with("home.refresh").postValue(HomeRefresh.DEVICE)
            PairDataCenter.bindSuccessIotId.clear()
        }
    }

    /**
     * Mesh设备：配网完成后，订阅group地址
     */
    private fun checkGroupSubscribe() {
        if (MeshHelper.isConnected()) {
            MeshSDKManage.subscribeGroups()
        }
    }

    override fun onBackPressed() {
        // A visible finished layout means every device has been handled, so leaving needs no
        // confirmation.
        if (binding.layoutAddedAction.visibility == View.VISIBLE) {
            notifyData()
            checkGroupSubscribe()
            finish()
        } else {
            backDialog()
        }

    }

    override fun onDestroy() {
        pairStateMap.clear()
        // The mesh state is posted as true only when a connection is still open at teardown.
        if (MeshHelper.isConnected()) {
            LiveDataBus.with("device.mesh.data").postValue(mapOf("device.mesh.state" to true))
        }
        // Provisioning data is destroyed before the view model stops provisioning.
        MeshHelper.destroyProvisioningData()
        vm.stopProvision()
        super.onDestroy()
    }


}
