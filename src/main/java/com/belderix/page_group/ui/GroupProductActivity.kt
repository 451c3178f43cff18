/*
 * Shows a paged list of group products and opens a device-list dialog for the tapped product's
 * category. onInit wires the toolbar back button, the list's adapter and a load-state listener,
 * then collects the view model's paging flow into that adapter. The listener swaps between the
 * list and the empty view.
 */
package com.belderix.page_group.ui

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.group.vm.GroupViewModel
import com.belderix.page_group.R
import com.belderix.page_group.adapter.GroupProductAdapter
import com.belderix.page_group.databinding.ActivityGroupProductBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class GroupProductActivity : MXBusinessActivity<ActivityGroupProductBinding>() {


    override fun getLayoutBinding(): ActivityGroupProductBinding {
        return ActivityGroupProductBinding.inflate(layoutInflater)
    }

    private val vm: GroupViewModel by viewModels()
    /**
     * Each tap passes the row's item, whose category_id and category_name go to
     * GroupDeviceListDialog, shown under the tag "createGroup".
     */
    val adapter = GroupProductAdapter {
        GroupDeviceListDialog(it.category_id, 0, it.category_name).show(
            supportFragmentManager,
            "createGroup"
        )
    }

    override fun onInit() {
        binding.toolbar.left {
            finish()
        }

        binding.rvCategory.background =
            generateShape(getColor(R.color.global_background_second), 16)
        binding.rvCategory.layoutManager = LinearLayoutManager(this)
        binding.rvCategory.adapter = adapter

        adapter.addLoadStateListener { loadState ->
            if (loadState.refresh is LoadState.NotLoading || loadState.refresh is LoadState.Error) {
                if (adapter.itemCount == 0) {
                    binding.rvCategory.visibility = View.GONE
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.rvCategory.visibility = View.VISIBLE
                    binding.emptyView.visibility = View.GONE
                }
            }
        }

        lifecycleScope.launch {
            // collectLatest drops an unfinished submitData when newer PagingData arrives, and
            // lifecycleScope cancels collection when the activity is destroyed.
            vm.findGroupProduct().collectLatest {
                adapter.submitData(it)
            }
        }


    }
}
