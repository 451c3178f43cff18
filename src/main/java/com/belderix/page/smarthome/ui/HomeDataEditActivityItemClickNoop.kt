/*
 * Callback that accepts any value and does nothing with it.
 */
package com.belderix.page.smarthome.ui

internal object HomeDataEditActivityItemClickNoop : (Any?) -> Unit {
    override fun invoke(it: Any?) {

    }
}
