/*
 * Shows shared messages as a paged, pull-to-refresh list with an edit mode for selecting and
 * deleting items, and separately loads the user's home ids into oldFamilies. onInit sets up views
 * and listeners, then starts two independent collections from UserViewModel: one for paged
 * messages and one for homes. The delete and cancel buttons, and a confirmed deletion, all go
 * through edit(), which switches the bottom bar, the refresh gesture and the adapter's mode
 * together. A confirmed deletion sends the adapter's selected items to the view model and passes
 * the result flow to the base class's repeatDeleteMessage.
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
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.home.bean.HomeResponse
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.adapter.ShareMessageAdapter
import com.belderix.mxapp.page.mine.consts.MessageType
import com.belderix.mxapp.page.mine.databinding.FragmentMessageCenterBinding
import com.belderix.mxapp.page.mine.interfaces.IMessageEditor
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ShareMessageFragment : MessageBaseFragment<FragmentMessageCenterBinding>(), IMessageEditor {
    /**
     * Inflates with the fragment's own layoutInflater and no parent, so the container argument is
     * not used.
     */
    override fun getLayoutBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentMessageCenterBinding.inflate(layoutInflater)

    /**
     * This value is also what deleteMessage passes to the view model to name the message category.
     */
    override fun messageType() = MessageType.SHARED.type

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        initView()
        initEvent()
        fetchShareMessage()
        fetchFamily()
    }

    private fun initView() {
        binding.cancel.background =
            generateShape(
                ContextCompat.getColor(requireContext(), R.color.global_background_cancel_color),
                25.dp2px()
            )
        binding.deleteConfirm.background =
            generateShape(
                ContextCompat.getColor(requireContext(), R.color.color_error),
                25.dp2px()
            )

        binding.rvMessageList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMessageList.adapter = adapter
    }

    private fun initEvent() {
        binding.refresh.setOnRefreshListener {
            adapter.refresh()
        }
        binding.deleteConfirm.setOnClickListener {
            // An empty selection shows a toast and never opens the confirmation dialog.
            if (adapter.getSelectList().size == 0) {
                ToastUtil.showToast(requireContext(), getString(R.string.empty_list))
                return@setOnClickListener
            }
            deleteDialog()
        }
        binding.cancel.setOnClickListener {
            edit = false
            edit(edit)
        }
        binding.delete.setOnClickListener {
            edit = true
            edit(edit)
        }

        // Acts only once a refresh has ended, whether it succeeded or failed; while it is still
        // loading, the spinner and views stay as they are. For example, a refresh that returns
        // zero items hides the list and the delete button and shows the empty view.
        adapter.addLoadStateListener {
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
            .leftButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.cancel()
            }
            .rightButton(getString(R.string.confirm)) { dialog, _ ->
                dialog.cancel()
                // Edit mode is closed before deleteMessage runs, which then reads the adapter's
                // selection as it stands at that moment.
                edit = false
                edit(edit)
                deleteMessage()
            }.create().show()
    }

    private fun deleteMessage() {
        // The flow is built from the selection at call time, so later selection changes do not
        // affect this request.
        val flow = userVM.deleteMessage(messageType(), adapter.getSelectList())
        // Uses the fragment's lifecycleScope, not the view's, so collection is tied to the
        // fragment's CREATED state.
        lifecycleScope.launch {
            repeatDeleteMessage(Lifecycle.State.CREATED, flow, this@ShareMessageFragment)
        }
    }


    private fun fetchShareMessage() {
        // collectLatest drops the submission of older PagingData whenever a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            userVM.fetchShareMessages()
                .collectLatest { adapter.submitData(it) }
        }
    }

    private fun fetchFamily() {
        val flow = userVM.findHomes()
        // On success the list is cleared and refilled with each home's homeId, and null data
        // leaves it unchanged. On failure, only msg is shown as a toast.
        val action = loadFlow({ data: HomeResponse? ->
            data?.let {
                oldFamilies.clear()
                for (home in it.list) {
                    oldFamilies.add(home.homeId)
                }
            }
        }, { code, msg, data ->
            ToastUtil.showToast(requireContext(), msg.toString())
        })
        lifecycleScope.launch {
            // Collection stops when the lifecycle falls below CREATED and restarts if it reaches
            // CREATED again.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    private var edit = false

    override fun edit(edit: Boolean) {
        binding.refresh.isEnabled = !edit
        this.edit = edit
        adapter.notifyEdit(this.edit)
        // The cast requires the list's parent to be a RelativeLayout.
        val params = binding.rvMessageList.layoutParams as RelativeLayout.LayoutParams
        if (edit) {
            binding.layoutDelete.visibility = View.VISIBLE
            binding.delete.visibility = View.GONE
            // A 70 dp bottom margin keeps the list clear of the delete bar. Outside edit mode the
            // margin returns to 10 dp.
            params.bottomMargin = 70.dp2px()
            binding.rvMessageList.layoutParams = params
        } else {
            binding.layoutDelete.visibility = View.GONE
            binding.delete.visibility = View.VISIBLE
            params.bottomMargin = 10.dp2px()
            binding.rvMessageList.layoutParams = params
        }
    }

    override fun isEdit() = edit

    internal val userVM by viewModels<UserViewModel>()
    val oldFamilies = arrayListOf<Int>()
    val newFamilies = arrayListOf<Int>()
    /**
     * Created lazily because requireContext needs an attached fragment. The first use is in
     * initView.
     */
    internal val adapter: ShareMessageAdapter by lazy {
        ShareMessageAdapter(requireContext()).setOperateListener(ShareMessageBindHandler(this))
    }
}
