/*
 * Exposes an activity's ViewModelStore as a no-argument function. The inner lambda runs on each
 * call, so the store is read when the function is invoked.
 */
package com.belderix.mxapp.page.device.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * 提供activity的ViewModelStore
 * ViewModelStoreProvider
 */
class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return {
            activity.viewModelStore
        }()
    }
}
