/*
 * Shows a paged list of device alarm messages and lets the user select and delete them in an edit
 * mode. onInit styles the views, registers listeners and then starts collecting paging data from
 * UserViewModel into the adapter. The adapter's load-state listener switches between the list and
 * the empty view. edit() is the single switch for edit mode: it updates the adapter, the bottom
 * delete bar, the list margin and pull-to-refresh. A confirmed deletion sends the adapter's
 * selection to the view model and refreshes the list on success.
 */
package com.belderix.mxapp.page.mine.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_http.response.NetState
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.adapter.DeviceAlarmMessageAdapter
import com.belderix.mxapp.page.mine.consts.MessageType
import com.belderix.mxapp.page.mine.databinding.FragmentMessageCenterBinding
import com.belderix.mxapp.page.mine.interfaces.IMessageEditor
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DeviceMessageFragment : MessageBaseFragment<FragmentMessageCenterBinding>(), IMessageEditor {

    private val userVM by viewModels<UserViewModel>()
    /**
     * Mirrors the current edit mode; edit() also writes it, and isEdit() reports it.
     */
    private var edit = false

    /**
     * Inflates with the fragment's own layoutInflater and ignores container, so the root is not
     * attached to a parent here.
     */
    override fun getLayoutBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentMessageCenterBinding.inflate(layoutInflater)

    override fun messageType() = MessageType.DEVICE.type

    /**
     * Listeners are registered before fetchMessage starts loading, so the first refresh's load
     * state reaches the listener.
     */
    override fun onInit(view: View, savedInstanceState: Bundle?) {
        initView()
        initEvent()
        fetchMessage()
    }

    private fun initView() {
        binding.cancel.background =
            generateShape(ContextCompat.getColor(requireContext(), R.color.global_background_cancel_color), dp2px(25))
        binding.deleteConfirm.background =
            generateShape(ContextCompat.getColor(requireContext(), R.color.color_error), dp2px(25))
        binding.rvMessageList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMessageList.adapter = adapter
    }

    private fun initEvent() {
        binding.refresh.setOnRefreshListener {
            // Reloads from the paging source; the load-state listener stops the spinner once the
            // refresh settles.
            adapter.refresh()
        }
        binding.deleteConfirm.setOnClickListener {
            // Deletion needs at least one selected item; an empty selection shows a toast and
            // opens no dialog.
            if (adapter.selectList.isEmpty()) {
                ToastUtil.showToast(requireContext(), getString(R.string.empty_list))
                return@setOnClickListener
            }
            deleteDialog()
        }
        binding.cancel.setOnClickListener {
            edit = false
            binding.layoutDelete.visibility = View.GONE
            edit(edit)
        }
        // Enters edit mode; edit(true) then shows layoutDelete and hides this button.
        binding.delete.setOnClickListener {
            edit = true
            binding.layoutDelete.visibility = View.GONE
            edit(edit)
        }
        adapter.addLoadStateListener {
            // Acts only once a refresh settles, not while it is loading. A failed refresh that
            // leaves zero items also shows the empty view.
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
                binding.refresh.isRefreshing = false
                if (adapter.itemCount == 0) {
                    binding.delete.visibility = View.GONE
                    binding.rvMessageList.visibility = View.GONE
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.delete.visibility = View.VISIBLE
                    binding.rvMessageList.visibility = View.VISIBLE
                    binding.emptyView.visibility = View.GONE
                }
            }
        }
    }

    private fun deleteDialog() {
        MXDialog.Builder(requireContext())
            .title(getString(R.string.confirm_to_delete_message))
            .content(getString(R.string.delete_message_desc))
            .leftButton(getString(R.string.cancel)) { dialog, _ -> dialog.cancel() }
            .rightButton(getString(R.string.confirm)) { dialog, _ ->
                dialog.cancel()
                // Leaves edit mode before the delete request is sent.
                edit = false
                edit(edit)
                deleteMessage()
            }.create().show()
    }

    private fun deleteMessage() {
        // The flow is built once from the selection as it is at this moment.
        val flow = userVM.deleteDeviceAlarmMessage(adapter.selectList)
        // Collect the delete result while the fragment is at least CREATED
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { response ->
                    if (NetState.LOADING != response.state) {
                        if (NetState.SUCCESS == response.state) {
                            edit(false)
                            adapter.refresh()
                        } else {
                            ToastUtil.showToast(requireActivity(), response.state.message ?: "error")
                        }
                    }
                }
            }
        }
    }

    private fun fetchMessage() {
        // Tied to the view lifecycle. collectLatest cancels a pending submitData when newer
        // PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            userVM.findDeviceAlarmMessage().collectLatest {
                adapter.submitData(it)
            }
        }
    }

    /**
     * Created lazily on first use, so later accesses share one instance; the item callback does
     * nothing.
     */
    private val adapter: DeviceAlarmMessageAdapter by lazy {
        DeviceAlarmMessageAdapter {}
    }

    override fun edit(edit: Boolean) {
        // Pull-to-refresh is disabled while selecting, so a reload cannot run under the selection.
        binding.refresh.isEnabled = !edit
        this.edit = edit
        adapter.notifyEdit(edit)
        val params =
            binding.rvMessageList.layoutParams as RelativeLayout.LayoutParams
        if (edit) {
            binding.layoutDelete.visibility = View.VISIBLE
            binding.delete.visibility = View.GONE
            // A 70dp bottom margin keeps the last rows above the delete bar; outside edit mode the
            // margin is 10dp. The params are reassigned so the new margin is applied.
            params.bottomMargin = dp2px(70)
            binding.rvMessageList.layoutParams = params
        } else {
            binding.layoutDelete.visibility = View.GONE
            binding.delete.visibility = View.VISIBLE
            params.bottomMargin = dp2px(10)
            binding.rvMessageList.layoutParams = params
        }
    }

    override fun isEdit(): Boolean {
        return edit
    }
}
