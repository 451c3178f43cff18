/*
 * Shows the mesh network's last network key, an application key bound to it and the stored nodes,
 * and lets the user copy either key by tapping it. onInit wires the views once. onStart reloads
 * everything on an IO coroutine each time the screen becomes visible, which refreshes it after
 * returning from the control screen. Every result is posted to the main thread before touching
 * views.
 */
package com.belderix.mxapp.page.mine.ui

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.ClipboardManager
import com.belderix.mxapp.base.utils.ByteUtil
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.adapter.DebugDeviceListAdapter
import com.belderix.mxapp.page.mine.bean.MeshDeviceBean
import com.belderix.mxapp.page.mine.databinding.ActivityBelderixDebugBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.util.LogUtil

class BeldeRixDebugActivity : MXBusinessActivity<ActivityBelderixDebugBinding>() {
    companion object {
        private const val TAG = "BeldeRixDebugActivity"
    }

    /**
     * Created on first use in onInit and reused by every onStart reload, which replaces its
     * contents through setData.
     */
    private val adapter: DebugDeviceListAdapter by lazy { DebugDeviceListAdapter() }


    override fun getLayoutBinding(): ActivityBelderixDebugBinding {
        return ActivityBelderixDebugBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        binding.toolbar.left {
            finish()
        }
        binding.toolbar.right {
            startActivity(Intent(this, BeldeRixDebugControlActivity::class.java))
        }
        binding.rvDevice.layoutManager = LinearLayoutManager(this)
        binding.rvDevice.adapter = adapter
        // Copies whatever text the view currently holds, so a tap before onStart fills it copies
        // the layout's initial text.
        binding.tvNkContent.setOnClickListener {
            val str = binding.tvNkContent.text.toString()
            LogUtil.e(TAG, "networkKey copied")
            ClipboardManager.setTextToClip(this, str)
            showToast(getString(R.string.has_copy_to_clipbroad))
        }
        binding.tvAkContent.setOnClickListener {
            val str = binding.tvAkContent.text.toString()
            LogUtil.e(TAG, "appKey copied")
            ClipboardManager.setTextToClip(this, str)
            showToast(getString(R.string.has_copy_to_clipbroad))
        }
    }

    override fun onStart() {
        super.onStart()
        lifecycleScope.launch(Dispatchers.IO) {
            MeshHelper.getAllNetworkKey()?.run {
                // Only the last network key is used; a null or empty list leaves both key fields
                // unchanged.
                lastOrNull()?.key?.run {
                    val networkKey = ByteUtil.bytesToHexString(this)
                    this@BeldeRixDebugActivity.lifecycleScope.launch(Dispatchers.Main) {
                        binding.tvNkContent.text = networkKey
                    }
                    // The lookup takes the hex string just built, and only the first returned app
                    // key is shown; with none, the field keeps its old text.
                    MeshHelper.getApplicationKeyByNetworkKey(networkKey).firstOrNull()
                        ?.let { appkeyHexString ->
                            this@BeldeRixDebugActivity.lifecycleScope.launch(Dispatchers.Main) {
                                binding.tvAkContent.text = appkeyHexString
                            }
                        }
                }
            }

            // Filled completely on the IO thread and handed to the adapter in one call; it stays
            // empty when getAllNode returns null.
            val deviceList = mutableListOf<MeshDeviceBean>()
            MeshHelper.getAllNode()?.run {
                forEach {
                    val uuid: String = it.uuid
                    val deviceUuid = setUUID(it.uuid)
                    // Four uppercase, zero-padded hex digits; for example 2 becomes 0002 and 49152
                    // becomes C000.
                    val address = String.format("%04X", it.unicastAddress)
                    deviceList.add(MeshDeviceBean(uuid, deviceUuid, address))
                }
            }
            this@BeldeRixDebugActivity.lifecycleScope.launch(Dispatchers.Main) {
                adapter.setData(deviceList)
            }
        }
    }

    // Takes hex digits 14..26 of the dash-less UUID and reverses their byte order
    private fun setUUID(str: String): String {
        // Example: the digits AABBCCDDEEFF become AA:BB:CC:DD:EE:FF:, the split keeps a trailing
        // empty piece that adds nothing, and the reversed join gives FFEEDDCCBBAA. Input shorter
        // than 26 characters after removing dashes makes substring throw.
        var sb1 = StringBuilder()
        val sb =
            str.replace("-".toRegex(), "").substring(14, 26).replace("(.{2})".toRegex(), "$1:")
                .split(":".toRegex()).toTypedArray()
        for (i in sb.size - 1 downTo 0) {
            sb1.append(sb[i])
        }
        return sb1.toString()
    }
}
