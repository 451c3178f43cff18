/*
 * Lists six connection and result states as enum constants in a fixed declaration order.
 */
package com.belderix.mxapp.page.device.xbt

enum class XbtState {
    STATE_DISCONNECTED,
    STATE_CONNECTING,
    STATE_CONNECTED,
    STATE_NOT_INIT,
    STATE_FAILED,
    STATE_SUCCESS,
}
