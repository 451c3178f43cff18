/*
 * A shared action that accepts any value and does nothing.
 */
package com.belderix.page.smarthome.ui

internal object SendSwitchCloudNoOpAction : (Any?) -> Unit {
        override fun invoke(value: Any?) {}
    }
