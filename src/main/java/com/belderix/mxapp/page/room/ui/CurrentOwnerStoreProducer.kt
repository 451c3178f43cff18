/*
 * Looks up the owner on every call and returns its ViewModel store, deferring that lookup until
 * needed.
 */
package com.belderix.mxapp.page.room.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class CurrentOwnerStoreProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
