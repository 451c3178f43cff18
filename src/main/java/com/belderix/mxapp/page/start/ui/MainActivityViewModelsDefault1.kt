/*
 * Returns the activity's default ViewModelProvider.Factory on each call, fitting where a
 * factory-producing lambda is expected.
 */
package com.belderix.mxapp.page.start.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainActivityViewModelsDefault1(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
