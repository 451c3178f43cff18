/*
 * Shows a paged list of "one_click" scenes and lets the user open or run each one. onInit sets up
 * the RecyclerView, then the click and empty-view listeners, then starts feeding SceneViewModel
 * paging data into ManualSceneAdapter. A row click opens the scene editor, unless
 * RoleManager.isUser() is true. The action button runs the scene through SceneManager, which calls
 * back with an API type: the scene then runs either through SceneViewModel or as per-device
 * property writes through DeviceViewModel. A refresh load state toggles the empty view, and
 * onRefresh reloads the pager.
 */
package com.belderix.mxapp.page.scene.ui.fragment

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
import com.belderix.module_base.utils.RoleManager
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.device.vm.DeviceViewModel
import com.belderix.mxapp.page.scene.adapter.ManualSceneAdapter
import com.belderix.mxapp.page.scene.callback.IRefresh
import com.belderix.mxapp.page.scene.databinding.FragmentManualSceneBinding
import com.belderix.mxapp.page.scene.utils.SceneManager
import com.belderix.mxapp.scene.vm.SceneViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ManualSceneFragment : MXBusinessFragment<FragmentManualSceneBinding>(), IRefresh {
    private val viewModel by viewModels<SceneViewModel>()
    private val deviceVM by viewModels<DeviceViewModel>()

    /**
     * Lazy because the adapter needs requireContext(); it is first built when initOneKeyList
     * assigns it, after the fragment is attached.
     */
    private val adapter by lazy {
        ManualSceneAdapter(requireContext()).apply {
            setItemClickListener { _, data ->
                if (RoleManager.isUser()) {
                    // Users with the user role only see the dialog (passed 1) and never reach the
                    // editor.
                    RoleManager.showDialog(requireContext(), 1)
                    return@setItemClickListener
                }
                // The editor gets the row's scene_id and the fixed type "one_click".
                MxRouter.build("/page/scene/CreateExecutionSceneActivity")
                    .withInt("scene.id", data.scene_id)
                    .withString("type", "one_click")
                    .navigation(requireContext())
            }.setItemActionClickListener { view, _, sceneBean ->
                view?.execute()
                // The row's view runs execute() at once; SceneManager then passes apiType and the
                // device list to this callback.
                SceneManager.executeScene(sceneBean) { apiType, deviceItems ->
                    lifecycleScope.launch(Dispatchers.IO) {
                        // Launched in the fragment's lifecycleScope on IO, not the view's, so the
                        // block keeps running until the fragment drops below CREATED.
                        repeatOnLifecycle(Lifecycle.State.CREATED) {
                            // api type 0 runs the scene on the server, otherwise each device is set directly
                            if (apiType == 0) {
                                viewModel.executeScene(sceneBean.scene_id).collectLatest {

                                }
                            } else {
                                deviceItems?.forEach {
                                    // Builds one identifier-to-value map per device, so two
                                    // properties give one setProperties call with two entries; a
                                    // repeated identifier keeps the last value.
                                    val propertys = mutableMapOf<String, Any>()
                                    it.params.propertys?.forEach { property ->
                                        propertys[property.identifier] = property.value!!
                                    }
                                    deviceVM.setProperties(it.params.iotid!!, propertys)
                                        .collectLatest { ret ->

                                        }
                                }
                            }

                        }
                    }

                }
            }
        }
    }

    override fun getLayoutBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentManualSceneBinding {
        return FragmentManualSceneBinding.inflate(layoutInflater)
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        initOneKeyList()
        initEvent()
        fetchOneKeyList()
    }

    private fun initOneKeyList() {
        binding.rvOneKeyList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvOneKeyList.addItemDecoration(RVItemDecorationSpace(bottom = 12.dp2px()))
        binding.rvOneKeyList.adapter = adapter
    }

    private fun initEvent() {
        adapter.addLoadStateListener {
            // Only a finished or failed refresh updates the empty view; while loading, the
            // previous state stays on screen.
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
                if (adapter.itemCount == 0) {
                    empty(true)
                } else {
                    empty(false)
                }
            }

        }
        binding.emptyView.btnAdd.setOnClickListener {
            MxRouter.build("/page/scene/CreateSceneActivity")
                .navigation(requireContext())
        }
    }

    private fun empty(empty: Boolean) {
        if (empty) binding.emptyView.root.visibility = View.VISIBLE else binding.emptyView.root.visibility = View.GONE
    }

    private fun fetchOneKeyList() {
        // Scoped to the view lifecycle, so collection stops with the view; collectLatest drops an
        // unfinished submitData when newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getSceneList("one_click")
                .collectLatest { data -> adapter.submitData(data) }
        }
    }

    override fun onRefresh() {
        // Reloads from the paging source; the load state listener then re-checks itemCount for the
        // empty view.
        adapter.refresh()
    }
}
