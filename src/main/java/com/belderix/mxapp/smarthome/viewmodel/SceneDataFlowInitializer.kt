/*
 * Each call builds a new MutableStateFlow for a nullable map of string keys to scene lists,
 * holding null at first.
 */
package com.belderix.mxapp.smarthome.viewmodel

import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import kotlinx.coroutines.flow.MutableStateFlow

private object SceneDataFlowInitializer : () -> MutableStateFlow<Map<String, List<SceneBeanV2>>?> {
    override fun invoke(): MutableStateFlow<Map<String, List<SceneBeanV2>>?> {
        return MutableStateFlow(null)
    }
}
