package com.belderix.module_base.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.belderix.mxapp.base.utils.SharedPrefsUtils
import com.tencent.mmkv.MMKV
import java.util.Locale

/**
 * 多语言切换
 *
 * The choice is stored as a pair: [0] "1" to follow the system or "0" for a fixed language, [1]
 * the language code. Nothing stored means following the system.
 */
object LanguageUtil {

    private const val WITH_SYSTEM = "language.with.system"
    private const val LANGUAGE = "language.code"
    private const val FALLBACK = "en"

    private val mmkv: MMKV by lazy { SharedPrefsUtils.get("language") }

    /**
     * Languages the app offers, keyed by language code.
     */
    val languageMap: LinkedHashMap<String, LanguageBean> = linkedMapOf(
        "zh" to LanguageBean(0, "简体中文", Locale.SIMPLIFIED_CHINESE),
        "en" to LanguageBean(0, "English", Locale.ENGLISH)
    )

    /**
     * A new list on every call, so callers may change it freely.
     */
    fun getLanguage(): ArrayList<String> {
        val withSystem = mmkv.decodeInt(WITH_SYSTEM, 1)
        val code = mmkv.decodeString(LANGUAGE, null)
        return arrayListOf(
            withSystem.toString(),
            if (withSystem == 1 || code.isNullOrBlank()) getDefaultLanguage() else code
        )
    }

    @get:JvmName("currentLanguage")
    val language: ArrayList<String>
        get() = getLanguage()

    fun saveLanguage(withSystem: Int, language: String) {
        mmkv.encode(WITH_SYSTEM, withSystem)
        mmkv.encode(LANGUAGE, language)
    }

    /**
     * The system's language when the app offers it, else English.
     */
    fun getDefaultLanguage(): String {
        val system = systemLocale().language
        return if (languageMap.containsKey(system)) system else FALLBACK
    }

    fun getLanguageList(): MutableList<LanguageBean> = languageMap.values.toMutableList()

    fun isZh(): Boolean = getLanguage()[1] == "zh"

    /**
     * Applies the language to the context's resources and returns a context built on it.
     */
    fun switchLanguage(context: Context, withSystem: Int, language: String): Context {
        val locale = if (withSystem == 1) {
            systemLocale()
        } else {
            languageMap[language]?.locale ?: Locale(language)
        }
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
        return context.createConfigurationContext(config)
    }

    private fun systemLocale(): Locale = Resources.getSystem().configuration.locales[0]
}
