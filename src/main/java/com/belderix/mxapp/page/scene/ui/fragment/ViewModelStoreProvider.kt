/*
 * Maps an owner-producing function to a store-producing one; the owner is looked up at each call.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

public class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    public override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
