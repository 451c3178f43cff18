/*
 * Wraps an activity's default ViewModelProvider.Factory in a no-argument function, for code that
 * expects a lambda which produces a factory.
 */
package com.belderix.mxapp.page.device.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 提供activity默认的ViewModelProvider.Factory
 * DefaultViewModelFactoryProvider
 */
class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // The inner lambda is called at once, so each invoke reads the activity's current default
        // factory.
        return {
            activity.defaultViewModelProviderFactory
        }()
    }
}
