/*
 * Resolves colors, drawables, raw resources and color state lists from the app's own resources or
 * from an external skin package read from a plugin file. init stores the application context, and
 * every later call needs it. load turns a skin name into a cache path and builds a Resources
 * object over that file on the IO dispatcher. It then records the package name and clears
 * isDefaultSkin on the main thread. Each getter maps the app resource id to its entry name, looks
 * up that name and type in the skin resources, and keeps the app value when that fails. Registered
 * observers get updatePlugin after a successful load or a reset.
 */
package com.belderix.lib_skin.internal

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import com.belderix.lib_skin.callback.ISkinPlugin
import com.belderix.lib_skin.callback.SkinLoadCallback
import com.belderix.lib_skin.config.SkinConfig
import java.io.File
import java.io.InputStream
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SkinInternal {
    private val TAG = "SkinInternal"
    lateinit var context: Context
    /**
     * Main dispatcher, so load callbacks, field updates and observer notifications all happen on
     * the main thread; the scope is created on first use.
     */
    private val loadScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main)
    }
    /**
     * Getters use the skin only while this is false and mResources is non-null. A successful load
     * is the only place that sets it false.
     */
    var isDefaultSkin = true // 表示使用应用本身的样式
    /**
     * resetDefaultTheme sets this to the app's own resources rather than null, so the getters rely
     * on isDefaultSkin to tell the two cases apart.
     */
    var mResources: Resources? = null
    /**
     * Used as the package argument to getIdentifier. It is null when the archive info could not be
     * read.
     */
    var skinPackageName: String? = null
    var skinPath: String? = null
    /**
     * Plain list with no locking; add and remove are expected from the same thread that notifies.
     */
    private val observers = ArrayList<ISkinPlugin>()

    fun init(ctx: Application) {
        context = ctx.applicationContext
    }

    private fun registerLifecycle(ctx: Application) {
    }

    fun addSkinObserver(skinObserver: ISkinPlugin) {
        if(!observers.contains(skinObserver)) {
            observers.add(skinObserver)
        }
    }

    fun removeSkinObserver(skinObserver: ISkinPlugin) {
        if (observers.contains(skinObserver)) {
            observers.remove(skinObserver)
        }
    }

    private fun assertContextNull() {
        // reading the lateinit property throws if init() has not been called
        context
    }

    @ColorInt
    fun getColor(@ColorRes resId: Int): Int {
        assertContextNull()
        // The app color is read first so it stays the result when the skin lookup fails. For
        // example, if the skin has no "primary" color, getIdentifier returns 0, getColor(0)
        // throws, and the catch keeps the app value.
        var color =  context.resources.getColor(resId)
        if (mResources != null && !isDefaultSkin) {
            // 获取资源名称
            val resourceEntryName = context.resources.getResourceEntryName(resId)
            // 通过资源名称去缓存资源中拿到当前同名的资源id
            val realResId = mResources!!.getIdentifier(resourceEntryName, "color", skinPackageName)
            try {
                color = mResources!!.getColor(realResId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Log.i("MXLog", "$TAG: ------> getColor skin")
        }else {
            Log.i("MXLog", "$TAG: ------> getColor defaultColor")
        }
        return color
    }

    fun getDrawable(@DrawableRes resId: Int): Drawable {
        var drawable =  context.resources.getDrawable(resId)
        if (mResources != null && !isDefaultSkin) {
            // 获取资源名称
            val resourceEntryName = context.resources.getResourceEntryName(resId)
            // 通过资源名称去缓存资源中拿到当前同名的资源id
            val realResId =
                mResources!!.getIdentifier(resourceEntryName, "drawable", skinPackageName)
            try {
                drawable = mResources!!.getDrawable(realResId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Log.i("MXLog", "$TAG: ------> getDrawable skin")
        }else {
            Log.i("MXLog", "$TAG: ------> getDrawable defaultDrawable")
        }
        return drawable
    }

    fun getRawInputStream(@RawRes resId: Int): InputStream {
        // The app stream is opened first and closed only after the skin stream opens, so the
        // caller always receives exactly one open stream to close.
        var stream = context.resources.openRawResource(resId)
        if (mResources != null && !isDefaultSkin) {
            val resourceEntryName = context.resources.getResourceEntryName(resId)
            val realResId =
                mResources!!.getIdentifier(resourceEntryName, "raw", skinPackageName)
            try {
                val skinStream = mResources!!.openRawResource(realResId)
                stream.close()
                stream = skinStream
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Log.i("MXLog", "$TAG: ------> getRawInputStream skin")
        }else {
            Log.i("MXLog", "$TAG: ------> getDrawable defaultDrawable")
        }
        return stream
    }

    /**
     * Returns an id instead of a resource. A skin id from this method belongs to the skin package
     * and must be opened through mResources, not the app resources.
     */
    fun getRaw(@RawRes resId: Int): Int {
        if (mResources != null && !isDefaultSkin) {
            // 获取资源名称
            val resourceEntryName = context.resources.getResourceEntryName(resId)
            // 通过资源名称去缓存资源中拿到当前同名的资源id
            var realResId = resId
            try {
                // takeIf turns a 0 result, meaning the skin has no raw entry with that name, back
                // into the app id.
                realResId = mResources!!.getIdentifier(resourceEntryName, "raw", skinPackageName)
                    .takeIf { it != 0 } ?: resId
            }catch (e: Exception) {
                e.printStackTrace()
            }
            Log.i("MXLog", "$TAG: ------> getRaw skin")
            return realResId
        }else {
            Log.i("MXLog", "$TAG: ------> getRaw defaultDrawable")
        }
        return resId
    }

    fun getColorStateList(@ColorRes resId: Int): ColorStateList {
        // Same condition as isExternalSkin.
        val isExtendSkin = mResources != null && !isDefaultSkin
        val resourceEntryName = context.resources.getResourceEntryName(resId)
        Log.i("MXLog", "$TAG: ------> getColorStateList: resName: $resourceEntryName")
        if (isExtendSkin) {
            Log.i("MXLog", "$TAG: ------> getColorStateList isExtendSkin")
            val realResId = mResources!!.getIdentifier(resourceEntryName, "color", skinPackageName)
            Log.i("MXLog", "$TAG: ------> getColorStateList realResId: ${realResId}")
            // 0 means the skin package has no color with this entry name, so the app's own list is
            // used instead.
            if (realResId != 0) {
                try {
                    val colorStateList = mResources!!.getColorStateList(realResId)
                    Log.i("MXLog", "$TAG: ------> getColorStateColor realResId != 0, colorStateList = $colorStateList")
                    return  colorStateList
                }catch (e: Exception) {
                    e.printStackTrace()
                    Log.w("MXLog", "$TAG: ------> getColorStateList catchException ${e::class.java.simpleName}, resName: $resourceEntryName, caused by ${e.message}")
                }
            }else {
                try {
                    val colorStateList = context.resources.getColorStateList(resId)
                    Log.i("MXLog", "$TAG: ------> getColorStateColor realResId == 0, colorStateList = $colorStateList")
                    return  colorStateList
                }catch (e: Exception) {
                    e.printStackTrace()
                    Log.w("MXLog", "$TAG: ------> getColorStateList catchException ${e::class.java.simpleName}, resName: $resourceEntryName, caused by ${e.message}")
                }
            }
        }else {
            Log.i("MXLog", "$TAG: ------> getColorStateList is not ExtendSkin")
            try {
                return context.resources.getColorStateList(resId)
            }catch (e: Resources.NotFoundException) {
                e.printStackTrace()
                Log.w("MXLog", "$TAG: ------> getColorStateList catchException ${e::class.java.simpleName}, resName: $resourceEntryName, caused by ${e.message}")
            }
        }

        // Reached only when every attempt above threw. It builds a one-entry list whose single
        // state set holds 0, mapped to the app's plain color for resId.
        return  ColorStateList(arrayOf(IntArray(1)), intArrayOf(context.resources.getColor(resId)))
    }

    fun isExternalSkin(): Boolean {
        return !isDefaultSkin && mResources != null
    }

    /**
     * Clears the saved name so a later load() without a name finds the default skin. Observers are
     * notified synchronously on the calling thread.
     */
    fun resetDefaultTheme() {
        SkinConfig.resetSkinName(context)
        isDefaultSkin = true
        mResources = context.resources
        notifySkinUpdate()
    }

    fun load(callback: SkinLoadCallback?) {
        // Reloads whatever name SkinConfig last saved, for example to restore the skin at startup.
        load(name = SkinConfig.getSkinName(context), callback = callback)
    }

    fun load(name: String, callback: SkinLoadCallback?) {
        Log.i("MXLog", "$TAG: ------> skin name: $name")
        // For the default name neither onStart nor onFailed is called; the callback gets nothing.
        if(SkinConfig.isDefaultSkin(name)) return // 如果是默认的皮肤就不加载了
        // For name "dark" this is <externalCacheDir>/skin/dark.plugin. The !! throws if external
        // storage has no cache dir.
        val path = "${context.externalCacheDir!!.path}/skin/$name.plugin"
        Log.i("MXLog", "$TAG: ------> skin path: $path")

        loadScope.launch {
            callback?.onStart()
            var msg = ""
            var pkgName: String? = null
            // The result replaces mResources even on failure, so a failed load leaves mResources
            // null.
            mResources = withContext(Dispatchers.IO) {
                var res: Resources? = null
                if (!File(path).exists()) {
                    msg = "\"{$path}\" is not exist"
                }else {
                    // The package name is needed so getIdentifier searches the skin's package
                    // rather than the app's.
                    val info = context.packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES)
                    pkgName = info?.packageName

                    // A fresh AssetManager is pointed at the plugin file through the reflective
                    // addAssetPath call, so lookups read the plugin's resources.
                    val assetManager = AssetManager::class.java.newInstance()
                    assetManager.javaClass.getMethod("addAssetPath", String::class.java)
                        .invoke(assetManager, path)

                    val superRes = context.resources
                    // Reusing the app's display metrics and configuration makes density and locale
                    // qualifiers resolve in the skin the same way as in the app.
                    res = Resources(assetManager, superRes.displayMetrics, superRes.configuration)
                    // The name is persisted only when the file exists, so a missing file never
                    // becomes the saved skin.
                    SkinConfig.saveSkinName(context, name)
                }
                res
            }
            // Non-null only when the file existed. Otherwise msg already holds the reason passed
            // to onFailed.
            if (mResources != null) {
                skinPackageName = pkgName
                skinPath = path
                isDefaultSkin = false
                callback?.onSuccess()
                notifySkinUpdate()
            }else {
                isDefaultSkin = true
                callback?.onFailed(msg)
            }
        }

    }

    internal fun  notifySkinUpdate() {
        // Observers are called in registration order.
        if (observers.size == 0) return
        observers.forEach{
            it.updatePlugin()
        }

    }

}
