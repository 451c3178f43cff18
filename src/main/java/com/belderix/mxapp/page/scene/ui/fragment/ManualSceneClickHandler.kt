/*
 * Handles a tap on a manual scene by calling execute on the tapped view, then asking SceneManager
 * to run the scene. In the callback, it uses the owning MySceneFragment's view models either to
 * run the scene by id or to write device properties.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_widget.CircleStateView
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.utils.SceneManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * DESC：一键执行场景点击处理
 */
internal class ManualSceneClickHandler(private val fragment: MySceneFragment) :
    Function3<CircleStateView?, Int, SceneBeanV2, Unit> {
    override fun invoke(v: CircleStateView?, type: Int, bean: SceneBeanV2) {
        v?.execute()
        // The callback's apiType picks the path: 0 runs the whole scene through viewModel, and any
        // other value writes each item's properties.
        SceneManager.executeScene(bean) { apiType, items ->
            fragment.lifecycleScope.launch(Dispatchers.IO) {//在后台线程中，至少处于 CREATED 状态时执行
                // Cancelled when the fragment drops below CREATED and rerun from the start when it
                // returns.
                fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    if (apiType == 0) {//执行场景
                        fragment.viewModel.executeScene(bean.scene_id).collectLatest {
                        }
                    } else {//设置属性
                        items?.forEach {
                            // Built fresh per item; a repeated identifier keeps its last value,
                            // and a null value throws at !!.
                            val propertyMap = mutableMapOf<String, Any>()
                            it.params.propertys?.forEach { bean ->
                                propertyMap[bean.identifier] = bean.value!!
                            }
                            // Items are written in sequence, since collection suspends until each
                            // flow completes; a null iotid throws.
                            fragment.deviceVM.setProperties(
                                it.params.iotid!!,
                                propertyMap
                            ).collectLatest {
                            }
                        }
                    }
                }
            }
        }
    }
}
