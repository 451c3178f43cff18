/*
 * Function object returning the activity's ViewModelStore, read at each call instead of captured
 * up front.
 */
package com.ixlaren.page.smart.switches

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override operator fun invoke() = activity.viewModelStore
}
