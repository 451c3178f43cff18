/*
 * Pairs one inflated View with the skin attributes parsed for it, so the factory can reapply or
 * drop them together.
 */
package com.belderix.lib_skin.bean

import android.view.View
import com.belderix.lib_skin.attrs.SkinAttr

/**
 * SkinItem 即每个 view 对应的一个需要进行换肤的元素
 * 只记录 View 的实例和换肤属性列表
 */
class SkinItem {

    var view: View? = null

    var attrs: ArrayList<SkinAttr>? = ArrayList()

    /**
     * 应用皮肤属性
     */
    fun apply() {
        if (attrs.isNullOrEmpty()) return
        // Each attribute is applied to the same view, which must already be set by this point.
        for (attr in attrs!!) {
            attr.apply(view!!)
        }
    }

    /**
     * 清除皮肤属性
     */
    fun clean() {
        if (attrs.isNullOrEmpty()) return
        attrs!!.clear()
    }

    override fun toString(): String {
        return "SkinItem(view=${view!!.javaClass.simpleName}, attrs=$attrs)"
    }


}
