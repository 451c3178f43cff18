/*
 * Shows why device pairing failed: the device icon (loaded with Coil from the "icon" extra), its
 * name, and a list of provisioning steps. The step strings are picked from the "linkTypeId" extra
 * and, for one mesh Wi-Fi type, from whether a Wi-Fi SSID is cached. When a replacement iotId is
 * stored in PairSPManage, a sync step is inserted before the final step. The "state" int array
 * only decides the number handed to PairStepAdapter. Both the toolbar back action and the confirm
 * button simply leave the screen.
 */
package com.belderix.page_pair.ui

import androidx.recyclerview.widget.LinearLayoutManager
import coil.Coil
import coil.request.ImageRequest
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVLinearItemDecorationSpace
import com.belderix.mxapp.device.consts.MxLinkType
import com.belderix.mxapp.pair.utils.PairSPManage
import com.belderix.page_pair.R
import com.belderix.page_pair.adapter.PairStepAdapter
import com.belderix.page_pair.databinding.ActivityPairFailedBinding

/**
 * 配网失败页
 */
class PairFailedActivity : MXBusinessActivity<ActivityPairFailedBinding>() {
    override fun getLayoutBinding(): ActivityPairFailedBinding =
        ActivityPairFailedBinding.inflate(layoutInflater)

    override fun onInit() {
        binding.toolbar.left { onBackPressed() }
        binding.tvConfirm.setOnClickListener { onBackPressed() }
        initView()
    }

    private fun initView() {
        val icon = intent.getStringExtra("icon")
        binding.icon.apply {
            Coil.imageLoader(context)
                .enqueue(
                    ImageRequest.Builder(context)
                        .data(icon)
                        .target(this)
                        .build()
                )
        }
        binding.name.text = intent.getStringExtra("name")
        // A missing extra defaults to BELDERIX_MESH, which falls to the else branch and shows the
        // mesh steps.
        val linkType = intent.getIntExtra("linkTypeId", MxLinkType.BELDERIX_MESH.code)
        var list: Array<String> = when (linkType) {
            MxLinkType.ALI_BROADCAST.code -> {
                resources.getStringArray(R.array.provision_step_wifi)
            }
            MxLinkType.ALI_BLE.code -> {
                resources.getStringArray(R.array.provision_step_ble_wifi)
            }
            MxLinkType.BELDERIX_MESH_WIFI.code -> {
                resources.getStringArray(R.array.provision_step_mesh_wifi)
            }
            MxLinkType.BELDERIX_MESH_WIFI_2.code -> {
                // This type shows the Wi-Fi steps only when an SSID was cached during pairing, and
                // the plain mesh steps otherwise.
                if (PairSPManage.cacheSSID.isNotEmpty()) {
                    resources.getStringArray(R.array.provision_step_mesh_wifi)
                } else {
                    resources.getStringArray(R.array.provision_step_mesh)
                }
            }
            else -> {
                resources.getStringArray(R.array.provision_step_mesh)
            }
        }
        val replaceIotId = PairSPManage.replaceIotId
        if (!replaceIotId.isNullOrEmpty()) {
            val syncDataStr = getString(R.string.sync)
            val arrayList = ArrayList<String>()
            arrayList.addAll(list)
            // Inserts sync just before the last step. For example, [A, B, C] becomes [A, B, sync,
            // C].
            arrayList.add(list.size - 1, syncDataStr)
            val newArray = arrayList.toTypedArray()
            list = newArray
        }
        val state = intent.getIntArrayExtra("state")
        // PairStepAdapter receives the last index of the state array. For example, a state of
        // length 4 passes 3. Without the extra the adapter is null and the list shows no rows.
        val adapter = state?.let {
            PairStepAdapter(it.size - 1, list)
        }
        binding.rvDevice.layoutManager = LinearLayoutManager(this)
        binding.rvDevice.addItemDecoration(RVLinearItemDecorationSpace(10.dp2px()))
        binding.rvDevice.adapter = adapter
    }

}
