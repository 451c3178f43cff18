/*
 * Returns the activity's ViewModelStore on each call, fitting where a store-producing lambda is
 * expected.
 */
package com.belderix.mxapp.page.start.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityViewModelsDefault4(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
