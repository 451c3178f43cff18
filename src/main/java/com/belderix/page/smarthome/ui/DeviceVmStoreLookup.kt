/*
 * Hands the activity's ViewModelStore to callers as a no-argument function.
 */
package com.belderix.page.smarthome.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class DeviceVmStoreLookup(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // Read on each call.
        return activity.viewModelStore
    }
}
