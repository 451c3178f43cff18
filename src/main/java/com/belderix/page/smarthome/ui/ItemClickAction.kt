/*
 * Exposes the fragment's itemClick as an (Int) -> Unit callback that takes the index.
 */
package com.belderix.page.smarthome.ui

internal class ItemClickAction(val fragment: SmartHomeFragment) : ((Int) -> Unit) {
    override fun invoke(index: Int) {
        fragment.itemClick(index)
    }
}
