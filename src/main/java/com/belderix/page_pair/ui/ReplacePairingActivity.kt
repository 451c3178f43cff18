/*
 * Runs a one-key replacement pairing screen: the new device card is filled from the first entry of
 * the pairing list, and the old device card from device info loaded by the stored replacement id.
 * Pressing the button starts provisioning through the view model, and each pair state collected
 * from it updates the progress button, the status icon and a recorded state history. On success it
 * may query the new node's GATT proxy status, then either send a group message or record the
 * address and disconnect. The pair state stored on the bean decides what the button and back
 * navigation do. Destroying the screen clears provisioning data and stops provisioning.
 */
package com.belderix.page_pair.ui

import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.load
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.DeviceDataCenter
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.device.bean.DeviceInfoBean
import com.belderix.mxapp.pair.bean.PairDeviceBean
import com.belderix.mxapp.pair.consts.PairDataCenter
import com.belderix.mxapp.pair.consts.PairState
import com.belderix.mxapp.pair.utils.PairSPManage
import com.belderix.mxapp.pair.viewmodel.PairViewModel
import com.belderix.page_pair.R
import com.belderix.page_pair.databinding.ActivityOneKeyReplaceBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.BooleanCallback

class ReplacePairingActivity :
    MXBusinessActivity<ActivityOneKeyReplaceBinding>() {

    private val vm by viewModels<PairViewModel>()
    /**
     * Assigned in onInit before any other use and later dereferenced with !!; its pairState is the
     * switch for the button click and for back handling.
     */
    private var pairBean: PairDeviceBean? = null
    /**
     * Ordinals of every non-failure state received since the last start, handed to the failure
     * page as an int array.
     */
    private val pairStateArray by lazy {
        arrayListOf<Int>()
    }
    private val anima by lazy { AnimationUtils.loadAnimation(this, R.anim.rotation) }


    override fun getLayoutBinding(): ActivityOneKeyReplaceBinding =
        ActivityOneKeyReplaceBinding.inflate(layoutInflater)

    override fun onInit() {
        // Index 0 throws if the pairing list is empty; this must run before initView and inject,
        // which both dereference the bean.
        pairBean = PairDataCenter.pairDeviceList[0]

        initView()
        inject()
        initData()
    }

    private fun initView() {
        binding.toolbar.title(getString(R.string.one_key_replace))

        binding.layoutNew.icon.load(pairBean!!.icon)
        binding.layoutNew.name.text = pairBean!!.name
        binding.layoutNew.tvFailed.text = pairBean!!.mac
        binding.layoutNew.tvFailed.visibility = View.VISIBLE
        binding.layoutNew.tvFailed.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.global_ordinary_text_color
            )
        )
        // The button shows full progress until pairing states begin to arrive.
        updateProgress(100)
    }

    private fun inject() {
        binding.toolbar.left {
            onBackPressed()
        }

        lifecycleScope.launch {
            // CREATED keeps the collection running while the activity is stopped, and it is
            // cancelled only on destroy.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                vm.pairState.collect { state ->
                    state?.let {
                        // The state is stored on the bean first, so later clicks and back presses
                        // see the latest state.
                        pairBean?.pairState = state
                        if (PairState.PAIR_STATE_START == state) {
                            // The history is emptied here so that it covers only this provisioning
                            // run.
                            pairStateArray.clear()

                            binding.btnReplace.setText(getString(R.string.excuting)).postInvalidate()
                            binding.layoutNew.ivState.setImageResource(R.drawable.ic_loading)
                            binding.layoutNew.ivState.setAnimation(anima)

                        } else if (PairState.PAIR_STATE_FAIL == state) {
                            MeshHelper.disConnect()
                            binding.btnReplace.setProgress(100)
                                .setText(getString(R.string.back)).postInvalidate()
                            binding.layoutNew.ivState.clearAnimation()
                            binding.layoutNew.ivState.setImageResource(R.drawable.ic_exclamation_point)
                            // After a failure, tapping the new-device card opens the failure page
                            // with the recorded history.
                            binding.layoutNew.root.setOnClickListener {
                                toFailedPage()
                            }
                        } else if (PairState.PAIR_STATE_SUCCESS == state) {

                            // The proxy status is queried only when the bean has a unicast address
                            // and the mesh is connected; otherwise completion is shown at once.
                            if (pairBean?.unicastAddress != null && MeshHelper.isConnected()) {
                                val meshAddress: Int = pairBean?.unicastAddress!!
                                MeshHelper.getGattProxyStatus(
                                    meshAddress,
                                    object : BooleanCallback() {
                                        // On error completion is still shown and the link is
                                        // dropped.
                                        override fun onError(callbackMsg: CallbackMsg) {
                                            super.onError(callbackMsg)
                                            successful()
                                            MeshHelper.disConnect()
                                        }

                                        override fun onResult(result: Boolean) {
                                            successful()

                                            if (result) {
                                                // The address is formatted as four upper-case hex
                                                // digits (258 gives "0102"), reordered by the
                                                // helper, and prefixed with "03".
                                                MeshHelper.sendGroupMessage(
                                                    65535,
                                                    "15",
                                                    "03" + MeshSDKManage.stringReversedToLittleEndian(
                                                        String.format("%04X", meshAddress)
                                                    )
                                                )
                                            } else {
                                                // When the result is false, the address is
                                                // remembered in the shared replaced set before the
                                                // link is dropped.
                                                DeviceDataCenter.replacedMeshAddressSet.add(meshAddress)
                                                MeshHelper.disConnect()
                                            }
                                        }
                                    })
                            } else {
                                successful()
                            }
                        } else {
                            // Intermediate states map their enum ordinal to progress: ordinal 0
                            // gives 30, ordinal 2 gives 60.
                            updateProgress((it.ordinal + 1) * 15 + 15)
                        }
                        // Failure is never added, so the history passed to the failure page holds
                        // only the states reached.
                        if (PairState.PAIR_STATE_FAIL != state) {
                            pairStateArray.add(it.ordinal)
                        }
                    }
                }
            }
        }

        binding.btnReplace.setOnClickListener {
            pairBean?.let {
                // A null state means pairing has not started, so the click starts it; in any other
                // state the click acts as back.
                if (it.pairState == null) {
                    vm.starPair(it)
                } else {
                    onBackPressed()
                }
            }
        }
    }

    private fun successful() {
        // This runs on the main dispatcher because it is also called from the SDK's proxy-status
        // callback.
        lifecycleScope.launch(Dispatchers.Main) {
            binding.layoutNew.ivState.clearAnimation()
            binding.layoutNew.ivState.setImageResource(R.drawable.ic_correct)
            binding.btnReplace.setProgress(100).setText(getString(R.string.complete))
                .postInvalidate()
        }
    }

    private fun initData() {

        // The stored replacement id must exist, or !! throws during init.
        val loadingFlow = vm.getDeviceInfo(PairSPManage.getReplaceIotId()!!)

        // The success branch fills the old-device card, and the error branch only logs the
        // message.
        val action = loadFlow<DeviceInfoBean>({ bean: DeviceInfoBean? ->
            bean?.run {
                binding.layoutOld.icon.load(productImage)
                // An empty nickname falls back to the product name.
                binding.layoutOld.name.text = nickName.ifEmpty { productName }
                binding.layoutOld.tvFailed.text = roomName
                binding.layoutOld.tvFailed.visibility = View.VISIBLE
                binding.layoutOld.tvFailed.setTextColor(
                    ContextCompat.getColor(
                        this@ReplacePairingActivity,
                        R.color.global_ordinary_text_color
                    )
                )
            }
        }, { _, message, _ ->
            MXLog.i("cxk", message.toString())
        })

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                loadingFlow.collect { action(it) }
            }
        }
    }

    private fun toFailedPage() {
        // The failure page gets the link type, icon, name and the state history recorded since the
        // last start.
        MxRouter.build("/page_pair/PairFailedActivity").withInt("linkTypeId", pairBean!!.linkTypeId)
            .withString("icon", pairBean!!.icon)
            .withString("name", pairBean!!.name)
            .withIntArray("state", pairStateArray.toIntArray()).navigation(this)
    }

    /**
     * 更新组网进度
     */
    private fun updateProgress(progress: Int) {
        binding.btnReplace.setProgress(progress).postInvalidate()
    }

    /**
     * Shown only while pairing is in progress. Cancel just closes the dialog, while confirm
     * refreshes home, disconnects and finishes.
     */
    private fun backDialog() {
        MXDialog.Builder(this)
            .title(getString(R.string.tips))
            .content(getString(R.string.existing_syncing_tips))
            .leftButton(
                getString(R.string.cancel),
                { dialog, _ ->
                    dialog.cancel()
                }
            ).rightButton(
                getString(R.string.confirm),
                { dialog, _ ->
                    dialog.dismiss()
                    notifyData()
                    MeshHelper.disConnect()
                    finish()
                }
            )
            .create().show()
    }

    private fun notifyData() {
        LiveDataBus.with("home.refresh").postValue(HomeRefresh.DEVICE)
    }

    private fun checkGroupSubscribe() {
        // Group subscription is attempted only over a live mesh connection.
        if (MeshHelper.isConnected()) MeshSDKManage.subscribeGroups()
    }

    override fun onBackPressed() {
        // Not started or failed: disconnect and leave. Succeeded: refresh home, resubscribe groups
        // and close everything except the main activity. Any other state: ask for confirmation
        // first.
        when (pairBean?.pairState) {
            null, PairState.PAIR_STATE_FAIL -> {
                MeshHelper.disConnect()
                finish()
            }

            PairState.PAIR_STATE_SUCCESS -> {
                notifyData()
                checkGroupSubscribe()
                MXBusinessApplication.getMxBusinessApp().finishAllActivityExcept(MXBusinessApplication.getMainActivitySimpleName())
            }
            else -> backDialog()
        }
    }

    override fun onDestroy() {
        // If the link is still up, the mesh state is posted on the bus before provisioning data is
        // cleared and provisioning is stopped, and super runs last.
        if(MeshHelper.isConnected()) LiveDataBus.with("device.mesh.data").postValue(mapOf("device.mesh.state" to true))
        MeshHelper.destroyProvisioningData()
        vm.stopProvision()
        super.onDestroy()
    }
}
