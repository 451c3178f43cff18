/*
 * Supplies an activity's default ViewModelProvider.Factory through a no-argument function.
 */
package com.belderix.mxapp.page.home.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 提供默认 ViewModel 工厂入口。
 */
private class ComponentFactoryLambda(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    /**
     * The property is read on every invoke, and nothing is cached here.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
