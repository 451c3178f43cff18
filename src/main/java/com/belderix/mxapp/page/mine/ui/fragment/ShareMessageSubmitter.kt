/*
 * Hands share-message paging data on to the adapter held by the fragment.
 */
package com.belderix.mxapp.page.mine.ui.fragment

import androidx.paging.PagingData
import com.belderix.mxapp.mine.bean.ShareMessageBean

/**
 * 将分享消息的分页数据提交给页面的适配器
 */
class ShareMessageSubmitter(private val fragment: ShareMessageFragment) {


    /**
     * Suspends for as long as the adapter's submitData does, so it must be called from a
     * coroutine.
     */
    suspend fun submitData(data: PagingData<ShareMessageBean>) {
        fragment.adapter.submitData(data)
    }
}
