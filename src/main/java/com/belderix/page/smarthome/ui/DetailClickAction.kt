/*
 * Exposes the fragment's detailClick as an (Int) -> Unit callback that takes the index.
 */
package com.belderix.page.smarthome.ui

internal class DetailClickAction(val fragment: SmartHomeFragment) : ((Int) -> Unit) {
    override fun invoke(index: Int) {
        fragment.detailClick(index)
    }
}
