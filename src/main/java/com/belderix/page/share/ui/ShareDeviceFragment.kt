/*
 * Shows a paged list of devices for the current home, of the kind given by type, and lets the user
 * open or delete entries. onInit attaches the adapter to the RecyclerView and then starts two
 * coroutines on the view lifecycle. One feeds PagingData from ShareViewModel into the adapter. The
 * other watches the adapter's refresh load state to toast errors and to switch between the list
 * and the empty view. Item clicks open a detail screen, record the edit-mode selection, or open a
 * confirm dialog whose delete result refreshes the adapter and notifies other screens over
 * LiveDataBus.
 */
package com.belderix.page.share.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessFragment
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.share.bean.ShareDeviceListBean
import com.belderix.mxapp.share.viewmodel.ShareViewModel
import com.belderix.page.share.R
import com.belderix.page.share.adapter.ShareDeviceAdapter
import com.belderix.page.share.consts.ShareConstants
import com.belderix.page.share.databinding.FragmentShareDeviceBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

open class ShareDeviceFragment : MXBusinessFragment<FragmentShareDeviceBinding>() {

    /**
     * Subclasses override this to list another kind of device. Both the adapter and the fetch read
     * it, so an override must be in place by onInit, when the lazy adapter is first built.
     */
    protected open var type = ShareConstants.TYPE_SHARE_DEVICE

    private val viewModel: ShareViewModel by viewModels()

    val adapter: ShareDeviceAdapter by lazy {
        ShareDeviceAdapter(requireContext(), type).apply {
            // action 0 is a plain item click, anything else asks to delete the item
            setItemClickListener { action, isEdit, item, list ->
                if (action == 0) {
                    if (isEdit) {
                        // In edit mode a tap only updates the selection. The adapter supplies the
                        // whole selected list, which replaces selectList.
                        selectList = list
                    } else {
                        toMineDeviceDetail(item)
                    }
                } else {
                    unbindShareDevice(item)
                }
            }
        }
    }

    override fun getLayoutBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentShareDeviceBinding {
        return FragmentShareDeviceBinding.inflate(inflater)
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        binding.mineDeviceList.background = generateShape(
            requireContext().getColor(R.color.global_background_third), 16
        )
        binding.mineDeviceList.layoutManager = LinearLayoutManager(requireContext())
        binding.mineDeviceList.adapter = adapter
        initEvent()
        fetchList()

    }

    private fun fetchList() {
        // collectLatest cancels a pending submitData when the view model emits new PagingData, and
        // the view-lifecycle scope ends collection when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.fetchShareDeviceList(type, HomeManager.CURRENT_HOME_ID)
                .collectLatest {
                    adapter.submitData(it)
                }
        }

    }

    private fun initEvent() {
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.loadStateFlow.collect {
            // Only the refresh state is checked, so append or prepend errors raise no toast. While
            // loading, the list and the empty view keep whatever visibility they already had.
            when (it.refresh) {
                is LoadState.Error -> {
                    // A null error message is shown as the text "null", because toString is called
                    // on it.
                    ToastUtil.showToast(
                        requireContext(),
                        (it.refresh as LoadState.Error).error.message.toString()
                    )
                }

                is LoadState.NotLoading -> {
                    // This is checked once loading settles. An empty first page, or a list emptied
                    // by a delete and refresh, therefore shows the empty view.
                    if (adapter.itemCount == 0) {
                        binding.mineDeviceList.visibility = View.GONE
                        binding.emptyView.visibility = View.VISIBLE
                    } else {
                        binding.mineDeviceList.visibility = View.VISIBLE
                        binding.emptyView.visibility = View.GONE
                    }
                }

                else -> {}
            }
            }
        }

    }

    /**
     * Holds the list the adapter passed on the last edit-mode click and stays null until such a
     * click happens.
     */
    var selectList: ArrayList<ShareDeviceListBean>? = null

    /**
     * Reloads from the first page, and the new refresh state then passes through initEvent to
     * update the empty view.
     */
    fun refresh() {
        adapter.refresh()
    }

    fun edit(edit: Boolean) {
        adapter.notifyEdit(edit)
    }

    fun toMineDeviceDetail(shareDeviceListBean: ShareDeviceListBean) {
        // The detail screen receives the device's iotid and name, and shareType falls back to 1
        // when the item has no share_type.
        MxRouter.build("/page/share/MineDeviceDetailActivity")
            .withString("iotId", shareDeviceListBean.iotid)
            .withString("deviceName", shareDeviceListBean.name)
            .withInt("shareType", shareDeviceListBean.share_type ?: 1)
            .navigation(requireContext())
    }

    fun unbindShareDevice(shareDeviceListBean: ShareDeviceListBean) {
        MXDialog.Builder(requireContext())
            .title(getString(R.string.tips))
            .content(getString(R.string.confirm_to_delete_device))
            .leftButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.cancel()
            }
            .rightButton(getString(R.string.confirm)) { dialog, _ ->
                dialog.cancel()
                // Each confirm unbinds one device, wrapped in a one-element list.
                val flow = viewModel.unbindShareDevice(
                    arrayListOf(
                        shareDeviceListBean.iotid
                    )
                )
                // On success the home.refresh channel is told to reload shared devices, and this
                // list refreshes so the deleted item disappears. On failure only the message is
                // toasted.
                val action = loadFlow<Any>({
                    LiveDataBus.with("home.refresh")
                        .postValue(HomeRefresh.SHARED_DEVICE)
                    ToastUtil.showToast(
                        requireContext(),
                        getString(R.string.delete_success)
                    )
                    adapter.refresh()

                }, { code, msg, data ->
                    ToastUtil.showToast(requireContext(), msg.toString())

                }, true)
                // collect the result while the fragment is at least CREATED
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        flow.collect {
                            action(it)
                        }
                    }
                }
            }
            .create().show()


    }


}
