/*
 * Declares a singleton object that holds no constants or members.
 */
package com.belderix.mxapp.page.device.xbt

object XbtOpCode {
}
