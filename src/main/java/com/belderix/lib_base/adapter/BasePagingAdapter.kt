package com.belderix.lib_base.adapter

import android.view.ViewGroup
import androidx.paging.LoadStateAdapter
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.viewbinding.ViewBinding

/**
 * itemSame decides whether two Bean values are the same item; changed contents are found with ==,
 * so a row rebinds when equals differs.
 */
abstract class BasePagingAdapter<Binding : ViewBinding, Bean : Any>(itemSame: (Bean, Bean) -> Boolean) : PagingDataAdapter<Bean, BaseViewHolder<Binding>>(BaseDiffUtil.createDiffItemCallback(itemSame)) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Binding> {
        return BaseViewHolder(getViewBinding(parent))
    }

    abstract fun getViewBinding(parent: ViewGroup): Binding

    /**
     * 用于添加尾部; the returned adapter, this list and its footer, is the one to set on the list.
     */
    fun <VB : ViewBinding> addFooter(footer: LoadStateAdapter<BaseViewHolder<VB>>): ConcatAdapter {
        return withLoadStateFooter(footer)
    }

    /**
     * 用于添加头部; the returned adapter, its header and this list, is the one to set on the list.
     */
    fun <VB : ViewBinding> addHeader(header: LoadStateAdapter<BaseViewHolder<VB>>): ConcatAdapter {
        return withLoadStateHeader(header)
    }
}
