/*
 * Shows a two-pane product catalogue: first categories in a list on the left, and on the right a
 * three-column grid where each second-category name fills a row and is followed by its products,
 * one per cell. The owner passes the categories to categoryData(list), which fills the left list
 * once and selects the first entry. Each tap on the left list moves the selection, and oldPos lets
 * the old row be unhighlighted. Tapping a product clears PairDataCenter.pairDeviceList and opens
 * the Wi-Fi pairing screen or the guide screen, depending on the product's link type.
 */
package com.belderix.page_pair.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_base.base.BaseFragment
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.device.consts.MxLinkType
import com.belderix.mxapp.device.consts.ProductUtils
import com.belderix.mxapp.pair.bean.FirstCategory
import com.belderix.mxapp.pair.bean.ProductInfo
import com.belderix.mxapp.pair.consts.PairDataCenter
import com.belderix.page_pair.adapter.CategoryLeftAdapter
import com.belderix.page_pair.adapter.CategoryRightAdapter
import com.belderix.page_pair.databinding.FragmentCategoryBinding

class CategoryFragment : BaseFragment<FragmentCategoryBinding>() {
    private val leftAdapter: CategoryLeftAdapter by lazy {
        CategoryLeftAdapter(requireContext())
    }
    private val rightAdapter: CategoryRightAdapter by lazy {
        CategoryRightAdapter()
    }

    /**
     * Index of the selected left entry; it is -1 until the first selection.
     */
    private var oldPos = -1

    override fun getLayoutBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentCategoryBinding {
        return FragmentCategoryBinding.inflate(layoutInflater)
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        binding.rvLeft.layoutManager = LinearLayoutManager(requireContext())
        binding.rvLeft.adapter = leftAdapter

        val manager = GridLayoutManager(requireContext(), 3).also {
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {//确定指定position位置的item是占一列还是三列
                override fun getSpanSize(position: Int): Int {
                    // Example: data ["Lights", p1, p2, p3, p4] gives spans 3, 1, 1, 1, 1, so the
                    // header sits alone on its row and the products wrap three per row.
                    return if (rightAdapter.data[position] is String) {
                        3
                    } else {
                        1
                    }
                }
            }
        }
        binding.rvRight.layoutManager = manager
        binding.rvRight.adapter = rightAdapter

        inject()
    }

    private fun inject() {
        leftAdapter.setItemClick {
            categoryData(it)
        }
        rightAdapter.setItemClick {
            // Emptied before either route, so the next pairing screen starts with no devices from
            // an earlier pick.
            PairDataCenter.pairDeviceList.clear()
            (rightAdapter.data[it] as? ProductInfo)?.also { data ->
                if (ProductUtils.includeWIFI(data.linkTypeId)) {
                    // KEY_WIFI_REQUIRED is false only for the BELDERIX_MESH_WIFI_2 link type and
                    // true for every other type that includes Wi-Fi.
                    MxRouter.build("/page_pair/PairWIFIActivity")
                        .withString("PRODUCT_KEY", data.productKey)
                        .withBoolean("KEY_WIFI_REQUIRED", MxLinkType.BELDERIX_MESH_WIFI_2.code != data.linkTypeId)
                        .navigation(requireActivity())
                } else {
                    MxRouter.build("/page_pair/PairGuideActivity")
                        .withString("PRODUCT_KEY", data.productKey)
                        .navigation(requireActivity())
                }
            }
        }
    }

    fun categoryData(data: MutableList<FirstCategory>) {
        // Once the left list holds data, later deliveries are ignored. An empty delivery shows the
        // empty view instead.
        if (leftAdapter.data.isNotEmpty()) return
        if (data.isNotEmpty()) {
            binding.emptyView.visibility = View.GONE
            leftAdapter.addAll(data)
            categoryData(0)
        } else {
            binding.emptyView.visibility = View.VISIBLE
        }
    }

    private fun categoryData(position: Int) {
        // Tapping the entry that is already selected changes nothing.
        if (oldPos == position) return
        val category = leftAdapter.data[position] as FirstCategory
        category.isSelected = true
        leftAdapter.notifyItemChanged(position)
        if (oldPos > -1) {
            (leftAdapter.data[oldPos] as FirstCategory).isSelected = false
            leftAdapter.notifyItemChanged(oldPos)
        }
        oldPos = position

        // Flattens the category's children into header names, each followed by its products. This
        // gives the mixed list that the span lookup and the product click handler tell apart by
        // type.
        val newList = mutableListOf<Any>()
        category.categorys.forEach {
            newList.add(it.name)
            newList.addAll(it.products)
        }
        rightAdapter.addAll(newList)
    }
}
