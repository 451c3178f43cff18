/*
 * Function object that reads the activity's default ViewModel factory at each call, rather than
 * capturing it once.
 */
package com.ixlaren.page.smart.switches

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override operator fun invoke() = activity.defaultViewModelProviderFactory
}
