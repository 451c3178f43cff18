/*
 * Gives the app one shared entry point for skinning, and every call is passed to a single
 * SkinInternal that holds the skin state. Resource lookups made through it return the skinned
 * value for a resource id, and observers can be added or removed. load swaps the skin, either from
 * a given path or with no path. updatePlugin re-applies the skin to views that were inflated
 * through a SkinInflaterFactory.
 */
package com.belderix.lib_skin

import android.app.Application
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belderix.lib_skin.callback.ISkinPlugin
import com.belderix.lib_skin.callback.SkinLoadCallback
import com.belderix.lib_skin.factory.SkinInflaterFactory
import com.belderix.lib_skin.internal.SkinInternal
import java.io.InputStream

/**
 * 管理皮肤
 */
class SkinManager private constructor() {
    companion object {
        /**
         * Built on first access; Kotlin's default lazy locks that first access, so only one
         * SkinManager is ever created.
         */
        private val skinManager: SkinManager by lazy { SkinManager() }

        /**
         * Returns the same object as getInstance(), so Kotlin and Java callers share one manager.
         */
        val instance: SkinManager
            get() {
                return skinManager
            }

        // Callers across the app use the Java-style getInstance(); the JVM name avoids a clash with
        // the instance property's getter.
        @JvmName("obtainInstance")
        fun getInstance(): SkinManager = skinManager
    }

    /**
     * Created on first use, so merely reaching the singleton does not build the internal state.
     */
    private val skinInternal: SkinInternal by lazy { SkinInternal() }

    fun init(ctx: Application) = skinInternal.init(ctx)

    fun addSkinObserver(skinObserver: ISkinPlugin) = skinInternal.addSkinObserver(skinObserver)

    fun removeSkinObserver(skinObserver: ISkinPlugin) = skinInternal.removeSkinObserver(skinObserver)

    fun getColor(resId: Int): Int = skinInternal.getColor(resId)

    fun getDrawable(resId: Int): Drawable = skinInternal.getDrawable(resId)

    fun getColorStateList(resId: Int): ColorStateList = skinInternal.getColorStateList(resId)

    fun getRawInputStream(resId: Int): InputStream = skinInternal.getRawInputStream(resId)

    fun getRaw(resId: Int): Int = skinInternal.getRaw(resId)

    internal fun isExternalSkin(): Boolean = skinInternal.isExternalSkin()

    fun resetDefaultTheme() = skinInternal.resetDefaultTheme()

    /**
     * The callback defaults to null, so callers may load without being told the result.
     */
    fun load(callback: SkinLoadCallback? = null) = skinInternal.load(callback)

    fun load(path: String, callback: SkinLoadCallback?) = skinInternal.load(path, callback)

    /**
     * Acts only when the activity's inflater factory is a SkinInflaterFactory; with any other
     * factory, or none, the call does nothing.
     */
    fun updatePlugin(activity: FragmentActivity) {
        if (activity.layoutInflater.factory is SkinInflaterFactory) {
            val factory = activity.layoutInflater.factory as SkinInflaterFactory
            factory.applySkin()
        }
    }

    /**
     * Follows the same rule as the activity overload, but checks the fragment's own layout
     * inflater.
     */
    fun updatePlugin(fragment: Fragment) {
        if (fragment.layoutInflater.factory is SkinInflaterFactory) {
            val factory = fragment.layoutInflater.factory as SkinInflaterFactory
            factory.applySkin()
        }
    }
}
