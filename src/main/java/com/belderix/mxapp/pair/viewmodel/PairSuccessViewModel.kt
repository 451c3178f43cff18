/*
 * Wraps requests on a lazily created PairRepository for the screen shown after device pairing. The
 * room list request pushes its states into roomListState through launchFlowUnit inside launchMain.
 * The other requests hand a Flow of NetStateResponse back to the caller. Each method builds its
 * request parameters as a map keyed by server field names.
 */
package com.belderix.mxapp.pair.viewmodel

import androidx.lifecycle.MutableLiveData
import com.belderix.lib_base.vm.BaseViewModel
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.lib.common.bean.RoomBean
import com.belderix.mxapp.lib.common.bean.RoomCreateBean
import com.belderix.mxapp.pair.api.PairRepository
import com.belderix.mxapp.pair.bean.PairGuideInfo
import com.belderix.mxapp.pair.bean.PairSuccessDevice
import kotlinx.coroutines.flow.Flow

/**
 * 配网完成viewModel
 */
class PairSuccessViewModel : BaseViewModel() {
    companion object {
        private const val TAG = "PairSuccessViewModel"
    }

    private val repository by lazy { PairRepository() }

    /**
     * Receives the states that roomListV4 posts; it is created on first access.
     */
    val roomListState: MutableLiveData<NetStateResponse<BaseListWrapperData<RoomBean>>> by lazy { MutableLiveData() }

    /**
     * pageSize defaults to 20, so roomListV4(5, 1) sends home_id 5, page_no 1 and page_size 20.
     */
    fun roomListV4(homeId: Int, pageNo: Int, pageSize: Int = 20) {
        launchMain {
            launchFlowUnit(
                roomListState,
                dataSource = {
                    repository.roomListV4(
                        mapOf(
                            "home_id" to homeId,
                            "page_no" to pageNo,
                            "page_size" to pageSize
                        )
                    )
                }
            )
        }
    }

    /**
     * The whole successDeviceList goes under "device" in a single batch request with home_id.
     */
    fun modifyDeviceInfo(homeId: Int, successDeviceList: List<PairSuccessDevice>): Flow<NetStateResponse<Any>> {
        return launchFlow {
            repository.modifyBatchDeviceInfo(
                mapOf(
                    "home_id" to homeId,
                    "device" to successDeviceList
                )
            )
        }
    }

    fun createRoom(homeId: Int, name: String, bgColor: String? = null): Flow<NetStateResponse<RoomCreateBean>> {
        val map = HashMap<String, Any>()
        map["home_id"] = homeId
        map["name"] = name
        // bg_color is left out when it is null, empty or only whitespace, so "  " sends just
        // home_id and name.
        if (!bgColor.isNullOrBlank()) {
            map["bg_color"] = bgColor
        }
        return launchFlow {
            repository.createRoom(map)
        }
    }

    /**
     * 获取绑定设备弹框配置
     */
    fun getPairGuideInfo(productKey: String): Flow<NetStateResponse<PairGuideInfo>> = launchFlow {
        repository.getPairGuideInfo(productKey)
    }
}
