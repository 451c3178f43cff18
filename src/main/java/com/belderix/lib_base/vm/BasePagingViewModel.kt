/*
 * ViewModel base that builds a Flow of PagingData, either from a suspend function that loads one
 * page or from a ready paging source. Both overloads use the same PagingConfig: no placeholders, a
 * first load of one page, and a prefetch distance of pageSize × prefetchRatio truncated to an
 * integer. With the defaults that is 20 × 0.25 = 5 items, while pageSize 3 gives 0.75, which
 * becomes 0.
 */
package com.belderix.lib_base.vm

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.belderix.lib_base.paging.BaseDataSource
import com.belderix.lib_base.paging.BaseDefaultDataSource
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse

import kotlinx.coroutines.flow.Flow

open class BasePagingViewModel : BaseViewModel() {

    fun <Bean : Any> paging(
        pageSize: Int = 20,
        prefetchRatio: Float = 0.25f,
        dataSource: suspend (index: Int) -> NetStateResponse<BaseListWrapperData<Bean>>,
    ): Flow<PagingData<Bean>> {
        // A new BaseDefaultDataSource is created on each call of the factory. cachedIn keeps the
        // loaded pages in viewModelScope, so new collectors share them.
        return Pager(
            PagingConfig(
                pageSize = pageSize,
                prefetchDistance = (pageSize * prefetchRatio).toInt(),
                enablePlaceholders = false,
                initialLoadSize = pageSize
            ),
            pagingSourceFactory = {
                BaseDefaultDataSource(dataSource)
            }
        ).flow.cachedIn(viewModelScope)
    }

    fun <Key : Any, Bean : Any> paging(
        pageSize: Int = 20,
        prefetchRatio: Float = 0.25f,
        dataSourceFactory: BaseDataSource<Key, Bean>,
    ): Flow<PagingData<Bean>> {
        // The factory returns the given source object itself. This flow is not passed through
        // cachedIn, so each new collection starts loading again.
        return Pager(
            PagingConfig(
                pageSize = pageSize,
                prefetchDistance = (pageSize * prefetchRatio).toInt(),
                enablePlaceholders = false,
                initialLoadSize = pageSize
            ),
            pagingSourceFactory = { dataSourceFactory }
        ).flow
    }
}
