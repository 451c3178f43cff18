/*
 * Shows a centered, full-width dialog with a QR code that invites someone to a home, and lets the
 * user close it or refresh the code. Callers chain setQrcode, setRole and setRoomIds to set the
 * first image and the request parameters. A refresh tap sends the home id from the arguments, the
 * current role and the room ids to ShareViewModel.generateInviteCode. The dialog collects the
 * resulting flow and draws each returned code as a 180 dp QR bitmap.
 */
package com.belderix.mxapp.page.room.dialog

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_scan.ScanManager
import com.belderix.module_base.base.MXBusinessDialogFragment
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateStoke
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.databinding.DialogQrcodeBinding
import com.belderix.mxapp.share.bean.GenerateShareCodeBean
import com.belderix.mxapp.share.viewmodel.ShareViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class QrcodeDialog() : MXBusinessDialogFragment() {

    /**
     * The home id travels in the arguments, so a dialog the fragment manager recreates after a
     * rotation still refreshes the code for its home.
     */
    constructor(homeId: Int) : this() {
        arguments = Bundle().apply { putInt("home.id", homeId) }
    }

    /**
     * Read from the arguments on every use; requireArguments throws if the no-argument constructor
     * was used and no arguments were set.
     */
    private val homeId: Int get() = requireArguments().getInt("home.id")

    private lateinit var binding: DialogQrcodeBinding

    private val shareViewModel: ShareViewModel by viewModels()
    /**
     * Unlike the home id, role (default 2) and roomIds live only in fields, so after recreation
     * they fall back to 2 and an empty list.
     */
    private var role = 2
    private val roomIds = arrayListOf<Int>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogQrcodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Full width with a transparent window background, so only the inflated layout's own
        // drawing is visible.
        dialog?.window?.run {
            val attributes = attributes
            attributes?.gravity = Gravity.CENTER
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            setAttributes(attributes)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        binding.root.setBackgroundColor(requireContext().getColor(R.color.transparent))

        binding.close.background = generateStoke(2, requireContext().getColor(R.color.global_background_fifth), 14)

        // Back press and outside touches no longer dismiss the dialog, so the close button is the
        // only way out.
        isCancelable = false
        binding.close.setOnClickListener {
            dismiss()
        }
        binding.tvRefresh.setOnClickListener {
            getInviteCode(0, homeId)
        }
    }

    fun setQrcode(bitmap: Bitmap) : QrcodeDialog {
        lifecycleScope.launch {
            // binding exists only after onCreateView, so the bitmap is applied after a 500 ms
            // wait; calling this just before show relies on the view being created within that
            // wait.
            delay(500)
            binding.ivQrcode.setImageBitmap(bitmap)
        }
        return this
    }

    fun setRole(role: Int): QrcodeDialog {
        this.role = role
        return this
    }

    fun setRoomIds(roomIds: List<Int>) : QrcodeDialog {
        this.roomIds.clear()
        this.roomIds.addAll(roomIds)
        return this
    }

    /**
     * The refresh button always passes type 0.
     */
    private fun getInviteCode(type: Int, homeId: Int) {
        val flow = shareViewModel.generateInviteCode(type, homeId, role, roomIds)
        val action = loadFlow({ bean: GenerateShareCodeBean? ->
            val code = bean?.code
            // A null bean and a blank code both end here, showing a toast and leaving the current
            // image unchanged.
            if (code.isNullOrBlank()) {
                ToastUtil.showToast(requireContext(), "code is null")
            } else {
                ScanManager.generateQrcode(
                    code,
                    180.dp2px(),
                    180.dp2px()
                )?.let {
                    binding.ivQrcode.setImageBitmap(it)
                }
            }
        })
        // Collect the invite code while the lifecycle is at least CREATED
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }
}
