/*
 * Exposes home, member, mesh, scene, location, weather and hand-over server calls as suspend
 * functions that coroutines can call. Each method passes its map to the matching call on
 * apiService inside stateApiCall and returns the resulting NetStateResponse without changing it.
 * Only findHomes builds its own request map. Callers choose and fill every other key. The methods
 * share no state beyond apiService and need no call order.
 */
package com.belderix.mxapp.home.api

import com.belderix.lib_base.repository.BaseRepository
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.device.bean.MemberBean
import com.belderix.mxapp.home.bean.HomeBean
import com.belderix.mxapp.home.bean.HomeResponse
import com.belderix.mxapp.home.bean.LocationBean
import com.belderix.mxapp.home.bean.WeatherBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2

/**
 * Passing HomeAPIService::class.java to BaseRepository is how apiService, used by every method
 * below, is obtained.
 */
class HomeRepository: BaseRepository<HomeAPIService>(HomeAPIService::class.java){
    /**
     * The result is a map from string keys to Int values.
     */
    suspend fun getMeshAddress(
        params :Map<String,Any>
    ): NetStateResponse<Map<String, Int>> {
        return stateApiCall {
            apiService.getMeshAddress(params)
        }
    }

    /**
     * Takes an Int-valued map, unlike getMeshSeq, which accepts Any values.
     */
    suspend fun setMeshSeq(
        params :Map<String,Int>
    ): NetStateResponse<Any> {
        return stateApiCall {
            apiService.setMeshSeq(params)
        }
    }

    suspend fun getMeshSeq(
        params :Map<String,Any>
    ): NetStateResponse<Map<String,Int>> {
        return stateApiCall {
            apiService.getMeshSeq(params)
        }
    }

    /**
     * 获取用户家庭列表
     */
    suspend fun findHomes(): NetStateResponse<HomeResponse> {
        return stateApiCall {
            // Requests page 1 with a page size of 199, so a user with 250 homes gets at most 199
            // of them here; use findHomesPaging to reach the rest.
            val params = mapOf(
                "page_no" to 1,
                "page_size" to 199
            )
            apiService.findHomes(params)
        }
    }


    /**
     * 获取用户的家庭列表
     */
    suspend fun findHomesPaging(
        params :Map<String,Int>
    ): NetStateResponse<BaseListWrapperData<HomeBean>> {
        // The caller supplies the paging keys; nothing here fills in defaults.
        return stateApiCall {
            apiService.findHomesPaging(params)
        }
    }


    /**
     * 设置当前家庭
     */
    suspend fun setCurrentHome(params :Map<String,Any>): NetStateResponse<Any> {
        // The params map is sent as given to choose which home is current.
        return stateApiCall {
            apiService.setCurrentHome(params)
        }
    }


    /**
     * 获取家庭 Mesh 配置
     */
    suspend fun getHomeMeshConfig(
        params :Map<String,Any>
    ): NetStateResponse<Map<String, Any>> {
        // The mesh configuration comes back as an untyped map, so callers must cast each value.
        return stateApiCall {
            apiService.getHomeMeshConfig(params)
        }
    }

    /**
     * 创建家庭
     */
    suspend fun createFamily(
        params :Map<String,Any>
    ): NetStateResponse<HomeBean> {
        // Calls apiService.createHome, and the returned HomeBean describes the home just created.
        return stateApiCall {
            apiService.createHome(params)
        }
    }

    /**
     * 删除家庭
     */
    suspend fun deleteFamily(
        params :Map<String,Int>
    ): NetStateResponse<Any> {
        // Only Int-valued params are accepted.
        return stateApiCall {
            apiService.deleteFamily(params)
        }
    }

    /**
     * 修改家庭
     */
    suspend fun updateHome(
        param :Map<String,Any>
    ): NetStateResponse<Any> {
        return stateApiCall {
            apiService.updateHome(param)
        }
    }

    /**
     * 获取家庭成员列表
     */
    suspend fun memberList(
        params :Map<String,Int>
    ): NetStateResponse<BaseListWrapperData<MemberBean>> {
        return stateApiCall {
            // Results arrive wrapped in BaseListWrapperData, as with the other list calls.
            apiService.memberList(params)
        }
    }

    /**
     * 移除某个成员
     */
    suspend fun removeFamilyMember(
        params :Map<String,Int>
    ): NetStateResponse<Any> {
        return stateApiCall {
            apiService.removeFamilyMember(params)
        }
    }


    /**
     * 修改家庭成员
     */
    suspend fun updateMember(
        params :Map<String,Any>
    ): NetStateResponse<Any> {
        return stateApiCall {
            apiService.updateMember(params)
        }
    }

    /**
     * 分享家庭 根据分享码加入家庭
     */
    suspend fun bindShareFamilyByCode(
        params :Map<String,Any>
    ): NetStateResponse<Map<String,Int>> {
        // Joining by share code returns a map from string keys to Int values.
        return stateApiCall {
            apiService.bindShareFamilyByCode(params)
        }
    }

    suspend fun getSceneList(
        param :Map<String,Any>
    ): NetStateResponse<BaseListWrapperData<SceneBeanV2>> {
        // Scenes are returned as SceneBeanV2 items in a list wrapper.
        return stateApiCall {
            apiService.getSceneList(param)
        }
    }
    /**
     * 地址关键字匹配地址
     */
    suspend fun fetchLocationByKeyword(params: Map<String,Any>): NetStateResponse<BaseListWrapperData<LocationBean>> {
        // Returns a list of matching LocationBean entries for the keyword given in params.
        return stateApiCall {
            apiService.fetchLocationByKeyword(params)
        }
    }


    /**
     * 根据经纬度获取
     */
    suspend fun geoToLocation(params: Map<String,Any>): NetStateResponse<LocationBean> {
        // Latitude and longitude go in params, and a single LocationBean comes back.
        return stateApiCall {
            apiService.geoToLocation(params)
        }
    }

    /**
     * 获取天气
     */
    suspend fun getWeatherOneHour(params:Map<String,Any>): NetStateResponse<WeatherBean> {
        // Returns one WeatherBean for the location given in params.
        return stateApiCall {
            apiService.getWeatherOneHour(params)
        }
    }

    suspend fun handOverCode(
        map:Map<String,Any>
    ): NetStateResponse<Any> {
        // The response body is untyped, so only its state is useful to callers.
        return stateApiCall {
            apiService.handOverCode(map)
        }
    }

    suspend fun handOver(map:Map<String,Any>): NetStateResponse<Any> {
        return stateApiCall {
            // Like handOverCode, this sends the map unchanged and returns an untyped result.
            apiService.handOver(map)
        }
    }
}
