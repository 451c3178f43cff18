/*
 * Builds the MQTT info failure handler, which ignores the code, message and data.
 */
package com.belderix.mxapp.page.start.ui

internal fun getMqttInfoFailure(): (Int, String, Any?) -> Unit = { _, _, _ -> }
