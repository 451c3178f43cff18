/*
 * Exposes OTA upgrade requests as flows: each method packs its arguments into a string-keyed map,
 * passes it to one repository call inside launchFlow, and returns the resulting Flow of
 * NetStateResponse.
 */
package com.belderix.mxapp.ota.vm

import com.belderix.lib_base.vm.BaseViewModel
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.ota.api.OtaRepository
import com.belderix.mxapp.ota.bean.OtaListBean
import com.belderix.mxapp.ota.bean.OtaListV3Bean
import kotlinx.coroutines.flow.Flow

class OtaViewModel : BaseViewModel() {
    /**
     * Built on first use, so a view model that never sends a request creates no repository.
     */
    private val repository by lazy { OtaRepository() }

    fun getMeshOtaUpgradeList(homeId: Int): Flow<NetStateResponse<BaseListWrapperData<OtaListBean>>> {
        return launchFlow {
            repository.getMeshOtaUpgradeList(mapOf("home_id" to homeId))
        }
    }

    /**
     * Sends the same home_id map as the list call above, but gets OtaListV3Bean entries back.
     */
    fun getMeshOtaUpgradeListV3(homeId: Int): Flow<NetStateResponse<BaseListWrapperData<OtaListV3Bean>>> {
        return launchFlow {
            repository.getMeshOtaUpgradeListV3(mapOf("home_id" to homeId))
        }
    }

    /**
     * Confirm and cancel build identical maps from pk, iotId and taskId and differ only in the
     * repository method called.
     */
    fun fogOtaUpgradeConfirm(pk: String, iotId: String,taskId:Int): Flow<NetStateResponse<Any>> {
        return launchFlow {
            repository.fogOtaUpgradeConfirm(mapOf("product_key" to pk, "iotid" to iotId,"task_id" to taskId))
        }
    }
    fun fogOtaUpgradeCancel(pk: String, iotId: String,taskId:Int): Flow<NetStateResponse<Any>> {
        return launchFlow {
            repository.fogOtaUpgradeCancel(mapOf("product_key" to pk, "iotid" to iotId,"task_id" to taskId))
        }
    }



}
