/*
 * Holds the skin framework's constants and persists the chosen skin name through SharedPrefUtil,
 * with a fixed sentinel name standing for the default skin.
 */
package com.belderix.lib_skin.config

import android.content.Context
import com.belderix.lib_skin.utils.SharedPrefUtil

/**
 * 换肤框架配置
 *
 */
object SkinConfig {

    /**
     * XML namespace in which the factory reads the boolean enable attribute on layout tags.
     */
    const val NAMESPACE = "http://schemas.android.com/android/skin"

    const val ATTR_SKIN_ENABLE = "enable"

    const val SKIN_DIR = "/skin/"

    const val SKIN_SUFFIX = ".plugin"

    private const val SKIN_NAME = "com.belderix.mxapp.skin.name"

    private const val DEFAULT_SKIN_NAME = "com.belderix.mxapp.default.skin.name"

    /**
     * 保存/替换 皮肤包名称
     */
    fun saveSkinName(context: Context, name: String) {
        SharedPrefUtil.putString(context, SKIN_NAME, name)
    }

    /**
     * 获取当前使用的皮肤包名称
     */
    fun getSkinName(context: Context): String {
        // The sentinel is passed as the fallback, so a name that was never saved reads as the
        // default skin under isDefaultSkin.
        return SharedPrefUtil.getString(context, SKIN_NAME, DEFAULT_SKIN_NAME)
    }

    /**
     * 重置皮肤名称-默认皮肤，提供给【恢复初始化皮肤】操作使用
     */
    fun resetSkinName(context: Context) {
        SharedPrefUtil.putString(context, SKIN_NAME, DEFAULT_SKIN_NAME)
    }

    /**
     * 判断是否为默认皮肤
     */
    fun isDefaultSkin(name: String): Boolean {
        return name == DEFAULT_SKIN_NAME
    }
}
