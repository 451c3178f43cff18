/*
 * Holds a sequence number and a message type as two plain integers, compared by value.
 */
package com.belderix.mxapp.page.device.xbt

data class XbtMessage(val sequence: Int, val messageType: Int) {

}
