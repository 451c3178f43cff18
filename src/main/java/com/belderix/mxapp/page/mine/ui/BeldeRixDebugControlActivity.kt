/*
 * Sends a raw group message from three typed fields when the send button is tapped: a decimal
 * group address, an opcode and a hex payload, all passed to MeshHelper.sendGroupMessage.
 */
package com.belderix.mxapp.page.mine.ui

import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.mxapp.page.mine.databinding.ActivityBelderixDebugContorlBinding
import qk.sdk.mesh.meshsdk.MeshHelper

class BeldeRixDebugControlActivity : MXBusinessActivity<ActivityBelderixDebugContorlBinding>() {


    override fun getLayoutBinding(): ActivityBelderixDebugContorlBinding {
        return ActivityBelderixDebugContorlBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        binding.toolbar.left {
            finish()
        }
        binding.btSend.setOnClickListener {
            // Each field is trimmed, and any empty one ends the tap silently, so a send happens
            // only when all three hold text.
            val address = binding.etAddress.text.toString().trim()
            if (address.isEmpty()) return@setOnClickListener
            val opcode = binding.etOpcode.text.toString().trim()
            if (opcode.isEmpty()) return@setOnClickListener
            val message = binding.etHex.text.toString().trim()
            if (message.isEmpty()) return@setOnClickListener
            // The address is parsed as decimal, so 0xC000 must be typed as 49152. Non-numeric text
            // is ignored and nothing is sent.
            val groupAddress = address.toIntOrNull() ?: return@setOnClickListener
            // The opcode and payload go through as typed strings with no format check here, and
            // the call's result is not used.
            MeshHelper.sendGroupMessage(
                groupAddress,
                opcode,
                message
            )


        }
    }
}
