/*
 * Connection event kinds that WebSocketMange passes to each subscribed listener.
 */
package com.belderix.mxapp.base.utils

enum class WebSocketType {
    ERROR,OPEN,MSG,CLOSE
}
