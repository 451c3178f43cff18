/*
 * Contract for a skin plugin source: implementers must provide updatePlugin, while the
 * availability check returns true unless overridden.
 */
package com.belderix.lib_skin.callback

/**
 * 插件资源
 */
interface ISkinPlugin {

    /**
     * 当前换肤插件包是否可用
     */
    @Deprecated(message = "not use", replaceWith = ReplaceWith("BaseActivity.enableSkinPlugin()"))
    fun isSkinPluginAvailable(): Boolean {
        return true
    }

    /**
     * 更新插件
     */
    fun updatePlugin()

}
