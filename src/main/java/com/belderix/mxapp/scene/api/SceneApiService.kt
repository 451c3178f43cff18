/*
 * Declares Retrofit endpoints for scenes, icons, device groups, scene bindings for controllable
 * devices and light mode templates. Most calls are suspend functions that return the BaseResponse
 * envelope directly and must run in a coroutine. The device rule reads and the non-suspend written
 * instead return a Call, which the caller must execute or enqueue. Query maps become URL
 * parameters, and bodies are serialized by the converter the Retrofit instance was built with.
 */
package com.belderix.mxapp.scene.api

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.BaseResponse
import com.belderix.mxapp.device.bean.DeviceGroup
import com.belderix.mxapp.device.bean.DeviceRuleBean
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.lib.common.bean.SceneDeviceBean
import com.belderix.mxapp.lib.common.bean.SceneGroupBean
import com.belderix.mxapp.scene.bean.CreateSceneSuccessBean
import com.belderix.mxapp.scene.bean.LightSceneTemplateBean
import com.belderix.mxapp.scene.bean.SceneIconBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap

/**
 * Keeps Map<String, Any> parameters free of wildcard types in the generated Java signatures, since
 * Retrofit rejects parameter types that include wildcards.
 */
@JvmSuppressWildcards
interface SceneApiService {

  /**
   * Each map entry is sent as a query parameter, and the list comes back wrapped in
   * BaseListWrapperData inside BaseResponse.
   */
  @GET("/app/v5/scene/list")
  suspend fun getSceneList(@QueryMap aram: Map<String, Any>):
      BaseResponse<BaseListWrapperData<SceneBeanV2>>

  @GET("/app/v5/scene/info")
  suspend fun getSceneInfo(@QueryMap map: Map<String, Any>): BaseResponse<SceneBeanV2>

  @POST("/app/v5/scene/create")
  suspend fun createScene(@Body param: SceneBeanV2): BaseResponse<CreateSceneSuccessBean>

  /**
   * Sends the whole SceneBeanV2 and reads the updated scene back from the response.
   */
  @PUT("/app/v5/scene/update")
  suspend fun modifyScene(@Body param: SceneBeanV2): BaseResponse<SceneBeanV2>

  /**
   * This overload uses the same update path but sends only the keys the caller puts in the map,
   * and it leaves the response payload untyped.
   */
  @PUT("/app/v5/scene/update")
  suspend fun modifyScene(@Body param: Map<String, Any>): BaseResponse<Any>

  @PUT("/app/v5/scene/order")
  suspend fun orderScene(@Body param: Map<String, Any>): BaseResponse<Any>

  @retrofit2.http.HTTP(method = "DELETE", path = "/app/v5/scene/delete", hasBody = true)
  suspend fun deleteScene(@Body param: Map<String, Any>): BaseResponse<Any>

  /**
   * The body map accepts only Int values.
   */
  @POST("/app/v5/scene/exec")
  suspend fun executeScene(@Body param: Map<String, Int>): BaseResponse<Any>

  @GET("/app/v3/icon/list")
  suspend fun getIconList(): BaseResponse<BaseListWrapperData<SceneIconBean>>

  @GET("/app/v3/scene/ability/list")
  suspend fun getSceneAbilityList(@QueryMap param: Map<String, Any>): BaseResponse<BaseListWrapperData<PropertyBean>>

  @GET("/app/v3/device/group/select/list")
  suspend fun getDeviceList(@QueryMap param: Map<String, Any>): BaseResponse<BaseListWrapperData<SceneDeviceBean>>

  @GET("/app/v3/light/propertys")
  suspend fun getLightSceneProperty(): BaseResponse<BaseListWrapperData<PropertyBean>>

  @GET("/app/v3/device/group/info")
  suspend fun getGroup(@QueryMap params: Map<String, Any>): BaseResponse<DeviceGroup>

  /**
   * 可控设备绑定场景
   */
  @retrofit2.http.GET("/app/v3/scene/device/rule")
  fun getDeviceRule(@retrofit2.http.QueryMap map: Map<String, Any>): Call<BaseResponse<DeviceRuleBean>>


  /**
   * 可控设备绑定场景
   */
  @retrofit2.http.GET("/app/v4/scene/device/rule")
  fun getDeviceRuleV4(@retrofit2.http.QueryMap map: Map<String, Any>): Call<BaseResponse<DeviceRuleBean>>

  /**
   * Uses the same path as findGroupsNew; the two differ only in how list items are deserialized,
   * as SceneGroupBean here and as SceneDeviceBean there.
   */
  @GET("/app/v3/device/group/list")
  suspend fun findGroups(@QueryMap param: Map<String, Any>): BaseResponse<BaseListWrapperData<SceneGroupBean>>

  @GET("/app/v3/device/group/list")
  suspend fun findGroupsNew(@QueryMap param: Map<String, Any>): BaseResponse<BaseListWrapperData<SceneDeviceBean>>

  /**
   * 可控设备绑定场景
   */
  @POST("/app/v3/scene/device/rule/written")
  suspend fun written2(@Body param: Map<String, Any>): BaseResponse<Any>

  /**
   * 可控设备绑定场景
   */
  @POST("/app/v3/scene/device/rule/written")
  fun written(@Body param: Map<String, Any>): Call<BaseResponse<Any>>


  /**
   * 可控设备绑定场景
   */
  @POST("/app/v4/scene/device/rule/written")
  suspend fun writtenV4(@Body param: Map<String, Any>): BaseResponse<Any>

  /******    5.0  可控设备绑定场景     */

  @GET("/app/v5/scene/device/rule")
  fun getDeviceRuleV5(@QueryMap map: Map<String, Any>): Call<BaseResponse<DeviceRuleBean>>

  /**
   * The v5 binding write is a suspend call, unlike its read getDeviceRuleV5, which returns a Call.
   */
  @POST("/app/v5/scene/device/rule/written")
  suspend fun writtenV5(@Body param: Map<String, Any>): BaseResponse<Any>


  /**场景模板*/

  @retrofit2.http.GET("/app/v3/light/mode/list")
  suspend fun getLightModeTemplateList(): BaseResponse<BaseListWrapperData<LightSceneTemplateBean>>

  @POST("/app/v3/light/mode/create")
  suspend fun createLightModeTemplate(@Body param: Map<String, Any>): BaseResponse<Any>

  /**
   * Follows the same DELETE-with-body pattern as deleteScene.
   */
  @retrofit2.http.HTTP(method = "DELETE", path = "/app/v3/light/mode/delete", hasBody = true)
  suspend fun deleteLightModeTemplate(@Body param: Map<String, Any>): BaseResponse<Any>


  /**
   * Like createLightModeTemplate, takes an untyped map body and leaves the response payload
   * untyped.
   */
  @retrofit2.http.PUT("/app/v3/light/mode/update")
  suspend fun updateLightModeTemplate(@Body param: Map<String, Any>): BaseResponse<Any>

}
