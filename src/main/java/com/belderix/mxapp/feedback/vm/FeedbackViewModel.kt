/*
 * Exposes the feedback screens' operations by forwarding to a lazily created FeedbackRepository.
 * The two list calls build paging flows that request pages of 20, and submit, sendMsg and unread
 * hand their repository calls to launchFlow from the base class.
 */
package com.belderix.mxapp.feedback.vm

import androidx.paging.PagingData
import com.belderix.lib_base.vm.BasePagingViewModel
import com.belderix.mxapp.feedback.api.FeedbackRepository
import com.belderix.mxapp.feedback.bean.FeedbackHistoryBean
import kotlinx.coroutines.flow.Flow

class FeedbackViewModel : BasePagingViewModel() {

    private val repository by lazy { FeedbackRepository() }


    fun feedbackList(): Flow<PagingData<FeedbackHistoryBean>> = paging {page ->
        repository.feedbackList(
            mapOf("page_no" to page, "page_size" to 20)
        )
    }

    fun submit(map: Map<String, Any>) = launchFlow {
        repository.submit(
            map
        )
    }

    /**
     * Each page request also carries feedbackId, so this list holds only the messages for that one
     * feedback_id.
     */
    fun msgList(feedbackId:Int) = paging {page ->
        repository.msgList(
            mapOf("page_no" to page, "page_size" to 20,"feedback_id" to feedbackId)
        )
    }


    fun sendMsg(map: Map<String, Any>) = launchFlow {
        repository.sendMsg(map)
    }


    fun unread() = launchFlow {
        repository.unread()
    }
}
