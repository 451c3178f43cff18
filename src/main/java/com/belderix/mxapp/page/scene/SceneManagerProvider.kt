/*
 * Runs a scene on request through the router's provider interface, delegating to SceneManager to
 * decide how it is executed. The callback either asks the scene repository to run the whole scene
 * by id, or pushes property values to each device through the device repository. Each request is
 * launched on the IO dispatcher and the call returns null at once.
 */
package com.belderix.mxapp.page.scene

import com.belderix.lib_router_api.IProvider
import com.belderix.mxapp.device.api.DeviceRepository
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.utils.SceneManager
import com.belderix.mxapp.scene.api.SceneRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SceneManagerProvider : IProvider() {
    private val sceneRepository: SceneRepository by lazy { SceneRepository() }
    private val deviceRepository: DeviceRepository by lazy { DeviceRepository() }
    /**
     * The event name is not used; a request does nothing unless its first parameter is a
     * SceneBeanV2, and the result is null in every case.
     */
    override fun provide(event: String?, vararg param: Any?): Any? {
        if (param.isNotEmpty() && param[0] is SceneBeanV2) {
            val sceneBean = param[0] as SceneBeanV2
            sceneBean.let {
                SceneManager.executeScene(it) { type, items ->
                    CoroutineScope(Dispatchers.IO).launch {
                        // A type of 0 sends only the scene id for whole-scene execution.
                        if (type == 0) {
                            sceneRepository.executeScene(
                                mapOf("scene_id" to it.scene_id)
                            )
                        } else {
                            // Any other type sends one setProperties call per item; for properties
                            // power=1 and mode=2 the map is iotid plus items {power: 1, mode: 2}.
                            // A null iotid or property value throws inside the coroutine.
                            items?.forEach {
                                val deviceItemMap = mapOf(
                                    "iotid" to it.params.iotid!!,
                                    "items" to mutableMapOf<String, Any?>().also { itemMap ->
                                        it.params.propertys?.forEach { property ->
                                            itemMap[property.identifier] = property.value!!
                                        }
                                    }
                                )
                                deviceRepository.setProperties(deviceItemMap)
                            }
                        }
                    }
                }
            }
        }
        return null
    }
}
