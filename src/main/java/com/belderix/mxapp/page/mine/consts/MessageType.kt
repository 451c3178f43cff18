/*
 * Maps each message category to its integer type code, starting at zero.
 */
package com.belderix.mxapp.page.mine.consts

enum class MessageType(val type: Int) {
    SHARED(0),
    NOTIFICATION(1),
    DEVICE(2),
}
