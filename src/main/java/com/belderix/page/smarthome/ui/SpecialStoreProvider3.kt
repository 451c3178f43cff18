/*
 * Returns the ViewModelStore of whichever owner the producer gives, calling the producer again on
 * every invocation.
 */
package com.belderix.page.smarthome.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class SpecialStoreProvider3(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
