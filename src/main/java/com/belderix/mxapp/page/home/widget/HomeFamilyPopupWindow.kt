/*
 * Shows a full-screen PopupWindow over a translucent dark background, containing a list of homes
 * and buttons for creating and managing homes. Item taps are turned into a homeId for
 * familyExchangeClick, and invite taps pass the whole HomeBean to inviteListener. The callbacks
 * are stored in fields and read at click time, so the chained setters can run after construction.
 * Tapping the backdrop dismisses the popup.
 */
package com.belderix.mxapp.page.home.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.belderix.base_device.utils.VerticalMaxLineLinearLayoutManager
import com.belderix.mxapp.home.bean.HomeBean
import com.belderix.mxapp.page.home.adapter.HomePopupAdapter
import com.belderix.mxapp.page.home.databinding.PopwindowHomeBinding

class HomeFamilyPopupWindow(context: Context) : PopupWindow(context) {
    private val binding = PopwindowHomeBinding.inflate(LayoutInflater.from(context), null, false)
    private var adapter: HomePopupAdapter? = null
    private var familyExchangeClick: ((Int) -> Unit)? = null
    private var familyManageListener: (() -> Unit)? = null
    private var inviteListener: ((HomeBean) -> Unit)? = null

    init {

        setContentView(binding.root)
        // The value -1 is MATCH_PARENT, so the popup covers the whole window.
        width = -1
        height = -1
        // Turning clipping off lets the popup extend past the screen bounds so the dim layer is
        // not inset.
        isClippingEnabled = false
        // The popup is focusable, so it takes key events such as back while it is shown.
        isFocusable = true
        // The background is black with an alpha of 0x66, roughly 40 percent opacity.
        setBackgroundDrawable(ColorDrawable(0x66000000))

        // The list uses VerticalMaxLineLinearLayoutManager with the value 4.
        binding.rvHome.layoutManager = VerticalMaxLineLinearLayoutManager(context, 4)
        adapter = HomePopupAdapter()
        binding.rvHome.adapter = adapter
        inject()
    }

    private fun inject() {

        // Only taps that reach the root view dismiss the popup; child views that have their own
        // click listeners consume their taps first.
        binding.root.setOnClickListener {
            dismiss()
        }

        adapter?.setHomeInviteClick {
            inviteListener?.invoke(it)
        }

        adapter?.setItemClick {
            // The clicked position is looked up in the adapter's data, and only that home's homeId
            // is forwarded.
            adapter?.data?.get(it)?.let { home ->
                familyExchangeClick?.invoke(home.homeId)
            }
        }

        binding.layoutFamilyManage.setOnClickListener {
            familyManageListener?.invoke()
        }
    }

    /**
     * The data is handed to the adapter's addAll, and then every row is refreshed.
     */
    fun setData(data: MutableList<HomeBean>) {
        adapter?.apply {
            addAll(data)
            notifyDataSetChanged()
        }
    }

    fun appendData(data: HomeBean) {
        adapter?.apply {
            // The size is captured before appending, so it becomes the new item's index; with 3
            // items, the new item is inserted at 3.
            val position = this.data?.size ?: 0
            appendData(data)
            notifyItemInserted(position)
            notifyItemRangeChanged(position, 1)

        }
    }

    /**
     * Unlike the other setters, this one attaches the listener directly to the view rather than
     * storing a callback.
     */
    fun setFamilyCreateClick(clickListener: View.OnClickListener): HomeFamilyPopupWindow {
        binding.layoutCreateFamily.setOnClickListener(clickListener)
        return this
    }

    fun setFamilyExchangeClick(exchangeClick: (Int) -> Unit): HomeFamilyPopupWindow {
        this.familyExchangeClick = exchangeClick
        return this
    }

    fun setFamilyManageListener(listener: () -> Unit): HomeFamilyPopupWindow {
        familyManageListener = listener
        return this
    }

    fun setInviteListener(listener: (HomeBean) -> Unit):HomeFamilyPopupWindow{
        this.inviteListener = listener
        return this
    }
}
