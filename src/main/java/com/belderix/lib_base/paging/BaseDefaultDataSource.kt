/*
 * Pages by number starting at 1. Page 1 has no previous key, and a null or empty page ends paging,
 * so an empty page 3 gives a null next key.
 */
package com.belderix.lib_base.paging

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse

/**
 *  描述 : 默认分页加载
 *  page 类型
 */

open class BaseDefaultDataSource<Bean : Any>(
    dataSource: suspend (position: Int) -> NetStateResponse<BaseListWrapperData<Bean>>
) : BaseDataSource<Int, Bean>(dataSource) {
    override fun startKey() = 1
    override fun prev(position: Int) = if (position <= startKey()) null else position - 1
    override fun next(data: List<Bean>?, position: Int) = if (data.isNullOrEmpty()) null else position + 1
}
