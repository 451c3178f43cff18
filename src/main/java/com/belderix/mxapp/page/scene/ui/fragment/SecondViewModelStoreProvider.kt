/*
 * Supplies a ViewModelStore by calling ownerProducer on each invoke, so the owner is resolved per
 * call.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

public class SecondViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    public override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
