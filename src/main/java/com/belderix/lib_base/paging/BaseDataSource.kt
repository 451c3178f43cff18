/*
 * Adapts a suspend fetch function into a Paging PagingSource. Each load makes one call with the
 * requested key, and a successful NetStateResponse becomes a page whose neighbour keys come from
 * the abstract prev and next hooks. Refresh ignores the PagingState and restarts from
 * getRefreshKey, which defaults to startKey.
 */
package com.belderix.lib_base.paging

import android.util.Log

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse

/**
 *  描述 : 通用数据分页加载
 */

abstract class BaseDataSource<Key : Any, Bean : Any>(
    private val dataSource: suspend (position: Key) -> NetStateResponse<BaseListWrapperData<Bean>>
) : PagingSource<Key, Bean>() {

    /**
     * 添加数据，刷新时候使用的key。
     */
    open fun getRefreshKey(): Key = startKey()

    /**
     * 刷新时由 Paging 调用，返回刷新使用的key。
     */
    final override fun getRefreshKey(state: PagingState<Key, Bean>): Key? = getRefreshKey()

    /**
     * 刷新或者添加调用的方法。
     */
    override suspend fun load(params: LoadParams<Key>): LoadResult<Key, Bean> {
        // The first load has no key, so it starts at startKey().
        val position = params.key ?: startKey()
        Log.i("MXLog", "BaseDataSource: ------> position: $position")
        return when (val response = try {
            dataSource.invoke(position)
        } catch (e: Exception) {
            // A thrown fetch returns an Error result directly out of load, so the when block is
            // skipped.
            return LoadResult.Error(e)
        }) {
            else -> {
                try {
                    // Only SUCCESS yields a page. A null data or list gives an empty page, and
                    // next still receives the null list.
                    return@load if (response.state == NetState.SUCCESS) {
                        val data = response.data
                        LoadResult.Page(
                            data = data?.list ?: emptyList(),
                            prevKey = prev(position),
                            nextKey = next(data?.list, position),
                        )
                    } else {
                        // Any other state becomes an Error carrying that state's code and message.
                        LoadResult.Error(Throwable("${response.state.code}, ${response.state.message}"))
                    }
                } catch (e: Exception) {
                    LoadResult.Error(e)
                }
            }
        }
    }

    abstract fun startKey(): Key
    abstract fun prev(position: Key): Key?
    abstract fun next(data: List<Bean>?, position: Key): Key?
}
