/*
 * Maps a message switch state to its integer form: open is one, closed is zero.
 */
package com.belderix.mxapp.page.mine.consts

enum class MessageSwitchValue(val value: Int) {
    OPEN(1),
    CLOSE(0)
}
