/*
 * Holds a callback that accepts any value, including null, and ignores it.
 */
package com.belderix.mxapp.page.room.ui

private val groupMessageNoOp: (Any?) -> Unit = {
}
