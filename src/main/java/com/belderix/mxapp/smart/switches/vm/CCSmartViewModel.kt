/*
 * Loads device, scene and group lists from CCSmartRepository and sends updates and device-property
 * changes back to it. Each list comes two ways: as paged PagingData through paging, or as one
 * first-page request wrapped in a NetStateResponse flow through launchFlow. Every list request
 * sends the same four keys: type, iotid, page_size fixed at 199, and page_no. The property call
 * returns nothing; its outcome code is published through deviceBindDataState, which callers
 * collect.
 */
package com.belderix.mxapp.smart.switches.vm

import androidx.paging.PagingData
import com.belderix.lib_base.vm.BasePagingViewModel
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.smart.switches.api.CCSmartRepository
import com.belderix.mxapp.smart.switches.bean.BaseBean
import com.belderix.mxapp.smart.switches.enum_.CCSmartEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CCSmartViewModel : BasePagingViewModel() {
    /**
     * Created on first use, then shared by every request this ViewModel makes.
     */
    private val repository: CCSmartRepository by lazy { CCSmartRepository() }

    /**
     * paging passes in the page number, so each loaded page sends its own page_no with the fixed
     * size of 199.
     */
    fun getDeviceListPaging(
        iotId: String,
        type: Int,
    ): Flow<PagingData<BaseBean>> =
        paging { page ->
            repository.getDeviceList(
                mapOf(
                    "type" to type,
                    "iotid" to iotId,
                    "page_size" to 199,
                    "page_no" to page
                )
            )
        }

    fun getSceneListPaging(
        iotId: String,
        type: Int,
    ): Flow<PagingData<BaseBean>> =
        paging { page ->
            repository.getSceneList(
                mapOf(
                    "type" to type,
                    "iotid" to iotId,
                    "page_size" to 199,
                    "page_no" to page
                )
            )
        }

    fun getGroupListPaging(
        iotId: String,
        type: Int,
    ): Flow<PagingData<BaseBean>> =
        paging { page ->
            repository.getGroupList(
                mapOf(
                    "type" to type,
                    "iotid" to iotId,
                    "page_size" to 199,
                    "page_no" to page
                )
            )
        }

    /**
     * Requests only page_no 1 with size 199, so it never asks for later pages the way the paged
     * variant does.
     */
    fun getDeviceList(
        iotId: String,
        type: Int,
    ): Flow<NetStateResponse<BaseListWrapperData<BaseBean>>> =
        launchFlow {
            repository.getDeviceList(
                mapOf(
                    "type" to type,
                    "iotid" to iotId,
                    "page_size" to 199,
                    "page_no" to 1
                )
            )
        }

    fun getSceneList(
        iotId: String,
        type: Int,
    ): Flow<NetStateResponse<BaseListWrapperData<BaseBean>>> =
        launchFlow {
            repository.getSceneList(
                mapOf(
                    "type" to type,
                    "iotid" to iotId,
                    "page_size" to 199,
                    "page_no" to 1
                )
            )
        }

    fun getGroupList(
        iotId: String,
        type: Int,
    ): Flow<NetStateResponse<BaseListWrapperData<BaseBean>>> =
        launchFlow {
            repository.getGroupList(
                mapOf(
                    "type" to type,
                    "iotid" to iotId,
                    "page_size" to 199,
                    "page_no" to 1
                )
            )
        }

    fun update(
        updateType: CCSmartEnum,
        iotId: String,
        ids: List<Any>
    ): Flow<NetStateResponse<Any>> =
        launchFlow {
            // The ids key depends on the kind being updated, e.g. SCENE with ids [3, 5] gives
            // {"scene_ids": [3, 5], "iotid": iotId}.
            val map = HashMap<String, Any>()
            when(updateType) {
                CCSmartEnum.DEVICE -> {
                    map["iotids"] = ids
                }
                CCSmartEnum.SCENE -> {
                    map["scene_ids"] = ids
                }
                CCSmartEnum.GROUP -> {
                    map["group_ids"] = ids
                }
            }
            // Set after the branch so that every kind carries iotid.
            map["iotid"] = iotId
            repository.update(updateType,map  )
        }

    /**
     * Stays null until the first non-loading result arrives, then holds that state's code.
     */
    private val _deviceBindDataState: MutableStateFlow<Int?> by lazy {
        MutableStateFlow(null)
    }
    val deviceBindDataState: StateFlow<Int?> = _deviceBindDataState
    fun setDevicePropertiesFunction(propertiesFunctionParams: Map<String, Any>) {
        launchMain {
            val deviceState = repository.setDevicePropertiesFunction(propertiesFunctionParams)
            // LOADING results are skipped, so observers see only finished states; because
            // StateFlow drops a value equal to its current one, a repeated identical code does not
            // reach collectors again.
            if (deviceState.state != NetState.LOADING) {
                _deviceBindDataState.value = deviceState.state.code
            }
        }
    }
}
