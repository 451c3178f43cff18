/*
 * Item comparison that reports every pair of beans as different, whatever their contents.
 */
package com.ixlaren.page.smart.switches.adapter

import com.belderix.mxapp.smart.switches.bean.BaseBean

internal object ItemsNeverSame : (BaseBean, BaseBean) -> Boolean {
    override fun invoke(_o: BaseBean, _n: BaseBean) = false
}
