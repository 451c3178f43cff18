/*
 * Shows a full-screen dialog listing "one_click" scenes as paged data from SceneViewModel, lets
 * the user toggle any number of them, and hands the picks back to the caller as a fragment result
 * under REQUEST_KEY. Each bean's isSelected flag drives how its row looks, and selectedData holds
 * the same picks for the result; the item click listener keeps the two in step. setChosenAction
 * returns the dialog so it can be chained, and it passes ids from existing actions to the adapter.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.module_base.utils.getScreenHeight
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.ChooseOneKeyAdapter
import com.belderix.mxapp.page.scene.databinding.DialogChooseOneKeyBinding
import com.belderix.mxapp.scene.vm.SceneViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ChooseOneKeyDialog: DialogFragment() {

    companion object {

        const val REQUEST_KEY = "ChooseOneKeyDialog"
    }

    private val vm: SceneViewModel by viewModels()

    private lateinit var binding: DialogChooseOneKeyBinding

    /**
     * Created along with the fragment, so setChosenAction can pass ids to it before the view
     * exists.
     */
    internal val adapter = ChooseOneKeyAdapter()

    /**
     * Keeps the picked beans in tap order; a bean is removed by matching scene_id when it is
     * tapped again.
     */
    private val selectedData = kotlin.collections.ArrayList<SceneBeanV2>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(DialogFragment.STYLE_NO_TITLE)
        binding = DialogChooseOneKeyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initDialog()
        initView()
        initEvent()
        initData()
    }

    private fun initDialog() {
        dialog?.setCanceledOnTouchOutside(false)
        // A null background and zero dim leave only the layout's own drawing visible.
        dialog?.window?.setBackgroundDrawable(null)
        dialog?.window?.setDimAmount(0f)
        val screenHeight = getScreenHeight()
        // Full width and screen height make the dialog cover the screen.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, screenHeight)
    }

    private fun initView() {
        binding.ivBack.setOnClickListener {
            dismiss()
        }
        binding.tvRight.setOnClickListener {
            setResult()
        }
        binding.rvOneKeyList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvOneKeyList.adapter = adapter
    }

    private fun initEvent() {
        adapter.addLoadStateListener {
            // Only finished or failed refreshes change visibility, so the views keep their state
            // while loading; a failed refresh with no items shows the empty view.
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
                if (adapter.itemCount > 0) {
                    binding.emptyView.visibility = View.GONE
                    binding.tvRight.visibility = View.VISIBLE
                } else {
                    binding.emptyView.visibility = View.VISIBLE
                    binding.tvRight.visibility = View.GONE
                }
            }
        }
        adapter.setItemClickListener { position, scene ->
            if (scene.isSelected != true) {
                scene.isSelected = true
                selectedData.add(scene)
            } else {
                scene.isSelected = false
                selectedData.removeIf { it.scene_id == scene.scene_id }
            }
            adapter.notifyItemChanged(position)
        }
    }

    private fun initData() {
        lifecycleScope.launch {
            // collectLatest drops work on an older PagingData when a newer one arrives.
            vm.getSceneList("one_click").collectLatest {
                adapter.submitData(it)
            }
        }
    }

    private fun setResult() {
        // With nothing picked, the dialog stays open and a toast asks for a choice.
        if (selectedData.size > 0) {
            dismiss()
            val bundle = Bundle()
            // Callers read the list under "scene.bean.list".
            bundle.putParcelableArrayList("scene.bean.list", selectedData)
            setFragmentResult(REQUEST_KEY, bundle)
        } else {
            ToastUtil.showLongToast(requireActivity(), getString(R.string.select_a_last_one))
        }
    }

    fun setChosenAction(actions: List<ItemsBeanV2>): ChooseOneKeyDialog {
        val oneKeyIds = mutableListOf<Int>()
        actions.forEach {
            if ("mx/action/oneclick/do" == it.uri) {
                val oneClickId = it.params.one_click_id
                // An action without one_click_id is recorded as -1.
                oneKeyIds.add(oneClickId ?: -1)
            }
        }
        // With no one-click actions, the adapter is left unchanged.
        if (oneKeyIds.isNotEmpty()) {
            adapter.setExistSceneIds(oneKeyIds)
        }

        return this

    }

}
