/*
 * Builds DiffUtil item callbacks that take item identity from the given lambda and content
 * equality from equals.
 */
package com.belderix.lib_base.adapter

import androidx.recyclerview.widget.DiffUtil

object BaseDiffUtil {
    fun <Bean : Any> createDiffItemCallback(itemSame: (Bean,Bean) -> Boolean):DiffUtil.ItemCallback<Bean> = object :DiffUtil.ItemCallback<Bean>(){
        override fun areItemsTheSame(oldItem: Bean, newItem: Bean): Boolean = itemSame.invoke(oldItem,newItem)
        override fun areContentsTheSame(oldItem: Bean, newItem: Bean): Boolean = oldItem == newItem
    }
}
