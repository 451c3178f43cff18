/*
 * Hands the activity's default ViewModel factory to callers as a no-argument function.
 */
package com.belderix.page.smarthome.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DeviceVmFactoryLookup(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // The factory is read from the activity on each call.
        return activity.defaultViewModelProviderFactory
    }
}
