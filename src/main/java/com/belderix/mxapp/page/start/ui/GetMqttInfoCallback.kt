/*
 * Builds the MQTT info success handler; a non-null result goes to MQTTManage.setMQTTInfo, null is
 * ignored.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.mxapp.base.utils.MQTTManage

internal fun getMqttInfoSuccess(): (Map<String, Any>?) -> Unit = { result ->
    if (result != null) {
        // 拿到信息，保存配置
        MQTTManage.setMQTTInfo(result)
    }
}
