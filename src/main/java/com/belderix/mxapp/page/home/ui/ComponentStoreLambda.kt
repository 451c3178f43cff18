/*
 * Supplies an activity's ViewModelStore through a no-argument function.
 */
package com.belderix.mxapp.page.home.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * 提供默认 ViewModelStore 入口。
 */
private class ComponentStoreLambda(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    /**
     * The property is read on every invoke, and nothing is cached here.
     */
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
