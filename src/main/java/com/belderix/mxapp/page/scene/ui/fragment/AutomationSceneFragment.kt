/*
 * Shows a paged list of automation scenes of one type, loaded through SceneViewModel.getSceneList
 * into AutomationSceneAdapter. Row switches send the new enabled state through modifyScene, and
 * row clicks open an editor screen chosen by type. Users for whom RoleManager.isUser() is true get
 * a dialog instead of either action. A load-state listener shows or hides the empty placeholder,
 * and onRefresh reloads the list through the adapter.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_http.response.NetState
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_widget.CustomizeSwitchView
import com.belderix.module_base.base.MXBusinessFragment
import com.belderix.module_base.utils.RoleManager
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.AutomationSceneAdapter
import com.belderix.mxapp.page.scene.callback.IRefresh
import com.belderix.mxapp.page.scene.databinding.FragmentAutomationBinding
import com.belderix.mxapp.scene.vm.SceneViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

open class AutomationSceneFragment : MXBusinessFragment<FragmentAutomationBinding>(), IRefresh {
    private val viewModel: SceneViewModel by viewModels()
    /**
     * The adapter reads type when it is first built, and the list query and click routing also use
     * it, so a subclass override must already be in effect by then.
     */
    protected open var type = "cloud_auto"

    private val adapter: AutomationSceneAdapter by lazy {
        AutomationSceneAdapter(requireContext(), type).apply {
            setItemCheckedChangeListener { checkView, isChecked, itemT ->
                if (RoleManager.isUser()) {
                    RoleManager.showDialog(requireContext())
                } else {
                    val checkView = checkView as CustomizeSwitchView
                    // The switch is set to the opposite of the reported state. For example, with
                    // enable false and isChecked false, the view becomes checked, differs from
                    // enable, and modifyScene(id, true) is sent.
                    checkView.setChecked(!isChecked)
                    MXLog.i("cxk", "$isChecked, ${checkView.isChecked}")
                    if (checkView.isChecked != itemT.enable) {
                        // The item is updated before the request is made, so the comparison above
                        // sees the new value on the next toggle.
                        itemT.enable = checkView.isChecked
                        lifecycleScope.launch {
                            viewModel.modifyScene(
                                itemT.scene_id,
                                checkView.isChecked
                            ).collectLatest { result ->
                                if (result.state != NetState.LOADING && result.state != NetState.SUCCESS) {
                                    ToastUtil.showToast(
                                        requireActivity(),
                                        result.state.message ?: "error"
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // A local_auto row opens the local rule editor and a cloud_auto row opens the auto
            // scene editor, both with the scene id and type. Other types do nothing.
            setItemClickListener {
                if (type == "local_auto") {
                    if (RoleManager.isUser()) {
                        // The local rule case passes 1 to the role dialog, while the cloud case
                        // uses the default call.
                        RoleManager.showDialog(requireContext(), 1)
                    }else {
                        MxRouter.build("/page/scene/CreateLocalRuleActivity")
                            .withInt("scene.id", it.scene_id)
                            .withString("type", type)
                            .navigation(requireContext())
                    }
                } else if (type == "cloud_auto") {
                    if (RoleManager.isUser()) {
                        RoleManager.showDialog(requireContext())
                    }else {
                        MxRouter.build("/page/scene/CreateAutoSceneActivity")
                            .withInt("scene.id", it.scene_id)
                            .withString("type", type)
                            .navigation(requireContext())
                    }
                }
            }
        }
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        initAutomationSceneList()
        initEvent()
        fetchAutoList()
    }

    override fun getLayoutBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentAutomationBinding {
        return FragmentAutomationBinding.inflate(layoutInflater)
    }

    /**
     * Passing true sets the scene placeholder image and shows the empty view. Passing false hides
     * it.
     */
    private fun empty(boolean: Boolean) {
        if (boolean) {
            binding.emptyView.ivEmpty.setImageResource(R.mipmap.ic_empty_scene)
            binding.emptyView.root.visibility = View.VISIBLE
        }else {
            binding.emptyView.root.visibility = View.GONE
        }
    }


    private fun initAutomationSceneList() {
        binding.rvAutomationList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvAutomationList.addItemDecoration(RVItemDecorationSpace(top = 12.dp2px()))
        binding.rvAutomationList.adapter = adapter
    }

    private fun initEvent() {
        adapter.addLoadStateListener {
            // The empty view is decided only after a refresh finishes or fails. A failed first
            // load with no rows therefore shows the placeholder.
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
                // 如果Item为0，显示empty提示页面
                if (adapter.itemCount == 0) {
                    empty(true)
                } else {
                    empty(false)
                }
            }
        }
        binding.emptyView.btnAdd.setOnClickListener {
            MxRouter.build("/page/scene/CreateSceneActivity").navigation(requireContext())
        }
    }


    private fun fetchAutoList() {
        // The view lifecycle scope stops collection when the view is destroyed. collectLatest
        // drops an unfinished submit when newer paging data arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getSceneList(type).collectLatest { result ->
                adapter.submitData(result)
            }
        }
    }

    override fun onRefresh() {
        // This reloads the paging source, and the load-state listener then updates the empty view
        // again.
        adapter.refresh()
    }
}
