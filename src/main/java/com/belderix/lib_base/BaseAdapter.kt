/*
 * Base RecyclerView adapter whose holders wrap a ViewBinding; onCreateViewHolder ignores viewType
 * and builds every holder from the subclass's getViewBinding.
 */
package com.belderix.lib_base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.belderix.lib_base.adapter.BaseViewHolder

abstract class BaseAdapter<Binding : ViewBinding> : RecyclerView.Adapter<BaseViewHolder<Binding>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Binding> {
        return BaseViewHolder(getViewBinding(parent))
    }

    abstract fun getViewBinding(parent: ViewGroup): Binding

}
