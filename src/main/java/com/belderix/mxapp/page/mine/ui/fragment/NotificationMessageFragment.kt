/*
 * Shows the notification messages as a paged list, with pull-to-refresh, an empty view and an edit
 * mode for deleting selected messages. On init it styles the two bottom buttons, attaches the
 * lazily built adapter, wires the click and load-state listeners, and then starts collecting paged
 * data from UserViewModel into the adapter. The edit flag, the adapter's edit state, the
 * visibility of the bottom delete bar and the list's bottom margin are kept in step by edit().
 * Deleting goes through a confirmation dialog, then a view-model flow whose success ends edit mode
 * and reloads the list.
 */
package com.belderix.mxapp.page.mine.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.adapter.NotificationMessageAdapter
import com.belderix.mxapp.page.mine.consts.MessageType
import com.belderix.mxapp.page.mine.databinding.FragmentMessageCenterBinding
import com.belderix.mxapp.page.mine.interfaces.IMessageEditor
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class NotificationMessageFragment : MessageBaseFragment<FragmentMessageCenterBinding>(),
    IMessageEditor {
    /**
     * True while edit mode is on; read through isEdit() and written only by the click listeners
     * and edit().
     */
    private var edit: Boolean = false
    private val userVM by viewModels<UserViewModel>()
    override fun getLayoutBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentMessageCenterBinding {
        return FragmentMessageCenterBinding.inflate(layoutInflater)
    }

    override fun messageType() = MessageType.NOTIFICATION.type

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        initView()
        initEvent()
        fetchMessage()
    }

    private fun initView() {
        binding.cancel.background = generateShape(
            ContextCompat.getColor(
                requireContext(),
                R.color.global_background_cancel_color
            ),
            dp2px(25)
        )
        binding.deleteConfirm.background =
            generateShape(ContextCompat.getColor(requireContext(), R.color.color_error), dp2px(25))
        binding.rvMessageList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMessageList.adapter = adapter
    }

    private fun initEvent() {

        // A pull-to-refresh reloads the paging source; the spinner is stopped in the load-state
        // listener below.
        binding.refresh.setOnRefreshListener { adapter.refresh() }

        // An empty selection only shows a toast; otherwise deletion waits for confirmation in the
        // dialog.
        binding.deleteConfirm.setOnClickListener {
            if (adapter.selectList.isEmpty()) {
                ToastUtil.showToast(requireContext(), getString(R.string.empty_list))
                return@setOnClickListener
            }
            deleteDialog()
        }

        binding.cancel.setOnClickListener {
            edit = false
            binding.layoutDelete.isVisible = false
            edit(edit)
        }

        binding.delete.setOnClickListener {
            edit = true
            // edit(true) then shows the delete bar again and hides the delete button, so the bar's
            // final visibility is set by edit().
            binding.layoutDelete.isVisible = false
            edit(edit)
        }

        adapter.addLoadStateListener {
            // Loading states are ignored; once a refresh settles, either by finishing or by
            // failing, the spinner stops. With zero items the delete button and list are hidden in
            // favour of the empty view.
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
                binding.refresh.isRefreshing = false
                if (adapter.itemCount == 0) {
                    binding.delete.isVisible = false
                    binding.rvMessageList.isVisible = false
                    binding.emptyView.isVisible = true
                } else {
                    binding.delete.isVisible = true
                    binding.rvMessageList.isVisible = true
                    binding.emptyView.isVisible = false
                }
            }
        }
    }

    /**
     * Built on first use, which is in initView, so requireContext() runs only once the fragment
     * has a context.
     */
    private val adapter by lazy {
        NotificationMessageAdapter(requireContext()).apply {
            setItemClickListener {
                // Navigation happens only for a non-null, non-empty url; the message title becomes
                // the page title.
                it.url?.apply {
                    if (isNotEmpty()) {
                        MxRouter.build("/page_start/ProtocolActivity")
                            .withString("top.bar.title", it.title)
                            .withString("load.url", this)
                            .navigation(requireContext())
                    }
                }
            }
        }
    }


    override fun isEdit(): Boolean {
        return edit
    }

    /**
     * Pull-to-refresh is disabled while editing. The 70dp bottom margin keeps the last rows clear
     * of the delete bar; leaving edit mode restores 10dp.
     */
    override fun edit(edit: Boolean) {
        binding.refresh.isEnabled = !edit
        this.edit = edit
        adapter.notifyEdit(edit)
        val params = binding.rvMessageList.layoutParams as RelativeLayout.LayoutParams
        if (edit) {
            binding.layoutDelete.isVisible = true
            binding.delete.isVisible = false
            params.bottomMargin = dp2px(70)
            binding.rvMessageList.layoutParams = params
        } else {
            binding.layoutDelete.isVisible = false
            binding.delete.isVisible = true
            params.bottomMargin = dp2px(10)
            binding.rvMessageList.layoutParams = params
        }
    }

    private fun deleteDialog() {
        MXDialog.Builder(requireContext()).title(getString(R.string.confirm_to_delete_message))
            .content(getString(R.string.delete_message_desc))
            .leftButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.cancel()
            }
            .rightButton(getString(R.string.confirm)) { dialog, _ ->
                dialog.cancel()
                // The dialog is dismissed before the request starts.
                deleteMessage()
            }
            .create().show()
    }

    private fun deleteMessage() {
        // The flow is built once with the selection as it stands when the user confirms.
        val flow = userVM.deleteMessage(messageType(), adapter.selectList)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect {
                    // LOADING emissions are skipped; success leaves edit mode and reloads, and any
                    // other state shows its message, or "error" when there is none.
                    if (it.state == NetState.LOADING) return@collect
                    if (it.state == NetState.SUCCESS) {
                        edit(false)
                        adapter.refresh()
                    } else {
                        ToastUtil.showToast(requireActivity(), it.state.message ?: "error")
                    }

                }
            }
        }
    }

    private fun fetchMessage() {
        // Tied to the view lifecycle; collectLatest drops an unfinished submitData whenever a
        // newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            userVM.fetchNotificationMessages().collectLatest {
                adapter.submitData(it)
            }
        }
    }
}
