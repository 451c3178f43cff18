/*
 * Switches the app's server environment by saving the choice and then changing which launcher
 * component is enabled. switchEnv stores the environment first. It then enables only the component
 * whose suffix matches that environment and disables the rest, including the plain StartActivity
 * name.
 */
package com.belderix.module_base.utils

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

import com.belderix.module_base.utils.HttpEnvManager.HttpService

/**
 * 切换环境Activity控制
 */
object HttpEnvHelper {

    private const val DEMO = "com.belderix.mxapp.page.start.ui.StartActivity.Demo"
    private const val DEV = "com.belderix.mxapp.page.start.ui.StartActivity.Dev"
    private const val TEST = "com.belderix.mxapp.page.start.ui.StartActivity.Test"
    private const val PREV = "com.belderix.mxapp.page.start.ui.StartActivity.Prev"
    private const val PROD = "com.belderix.mxapp.page.start.ui.StartActivity.Prod"
    private const val DEFAULT = "com.belderix.mxapp.page.start.ui.StartActivity"

    fun switchEnv(context: Context, env: HttpService) {
        HttpEnvManager.saveEnv(env)
        val devComponent = ComponentName(context, DEV)
        val testComponent = ComponentName(context, TEST)
        val demoComponent = ComponentName(context, DEMO)
        val prevComponent = ComponentName(context, PREV)
        val prodComponent = ComponentName(context, PROD)
        val defaultComponent = ComponentName(context, DEFAULT)

        // Each call enables only the component that matches env; if env equals none of these five,
        // all six components end up disabled.
        isEnableComponent(context, devComponent, env == HttpService.DEV)
        isEnableComponent(context, testComponent, env == HttpService.TEST)
        isEnableComponent(context, demoComponent, env == HttpService.DEMO)
        isEnableComponent(context, prevComponent, env == HttpService.PREV)
        isEnableComponent(context, prodComponent, env == HttpService.PROD)
        // The default entry is disabled for every environment.
        isEnableComponent(context, defaultComponent, false)
    }

    private fun isEnableComponent(context: Context, componentName: ComponentName, isEnable: Boolean) {
        context.packageManager.setComponentEnabledSetting(
            componentName,
            if (isEnable) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }
}
