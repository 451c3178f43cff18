/*
 * Installs a SkinInflaterFactory on activities that implement ISkinPlugin and keeps the shared
 * observers list in step with their lifetimes. registerActivityLifecycleCallback is the entry
 * point. Its callback sets the factory and adds the activity when the activity is created, then
 * cleans the factory and removes the activity on destroy. Every activity, plugin or not, also gets
 * the shared fragment callback on its support FragmentManager, which cleans a fragment's skin
 * factory when the fragment is destroyed. Below Android 10 the creation work is forwarded from
 * onActivityCreated, because the pre-create hook is only called from that version on.
 */
package com.belderix.lib_skin.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.belderix.lib_skin.callback.ISkinPlugin
import com.belderix.lib_skin.factory.SkinInflaterFactory

/**
 * <pre>
 *     desc  : 这里用于注册Activity生命周期回调和Fragment生命周期回调
 * </pre>
 */
@Deprecated("适配android10以下机型，android10以下版本没有onActivityPreCreated生命周期回调")
object SkinLifecycleRegistry {

    private const val TAG = "LifecycleRegisty"

    /**
     * Each call registers a new callback object, so calling this twice would handle every activity
     * twice. The observers list is held by reference and changed in place by the callbacks, with
     * no locking.
     */
    fun registerActivityLifecycleCallback(
        ctx: Application,
        observers: ArrayList<ISkinPlugin>
    ) {
        ctx.registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityPreCreated(
                    activity: Activity,
                    savedInstanceState: Bundle?
                ) {
                    // The interface's default onActivityPreCreated only exists from Android 10 on.
                    // Older versions reach this method through onActivityCreated, and the guard
                    // keeps the super call off them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        super.onActivityPreCreated(activity, savedInstanceState)
                    }
                    Log.i("MXLog", "$TAG: ------> onActivityPreCreated, name--> ${activity::class.java.name}")
                    // getInterfaces lists only the interfaces that the activity's own class
                    // declares, so an activity that gets ISkinPlugin from a superclass is not
                    // matched. The match is made by class name.
                    for (c in activity::class.java.interfaces) {
                        if (c.name == ISkinPlugin::class.java.name) {
                            // This callback runs before the activity's onCreate, so the skin
                            // factory is in place before any view is inflated. A LayoutInflater
                            // accepts a factory only once, so it must be set this early.
                            // Below Android 10 this runs from onActivityCreated, after AppCompat may
                            // have set its own factory, and a second factory would throw.
                            if (activity.layoutInflater.factory == null) setFactory(activity)
                            (activity as ISkinPlugin).apply {
                                // The contains check keeps the same activity from being added
                                // twice. Activities whose isSkinPluginAvailable() returns false
                                // still get the factory but are not added as observers.
                                if (isSkinPluginAvailable() && !observers.contains(this)) {
                                    observers.add(this)
                                }
                            }
                            break
                        }
                    }
                    // 注册Fragment生命周期回调
                    registerFragmentLifecycle(activity)
                }

                // Fragment callbacks are unregistered first. Then, for ISkinPlugin activities, the
                // skin factory is cleaned and the activity leaves observers; removal depends on
                // isSkinPluginAvailable() as checked at this point.
                override fun onActivityDestroyed(activity: Activity) {
                    // 取消注册Fragment生命周期回调
                    unregisterFragmentLifecycle(activity)
                    for (c in activity::class.java.interfaces) {
                        if (c.name == ISkinPlugin::class.java.name) {
                            // The type check skips activities whose inflater already had another
                            // factory, where setFactory was never called.
                            if (activity.layoutInflater.factory is SkinInflaterFactory) {
                                (activity.layoutInflater.factory as SkinInflaterFactory).clean()
                            }
                            (activity as ISkinPlugin).apply {
                                if (isSkinPluginAvailable() && observers.contains(this)) {
                                    observers.remove(this)
                                }
                            }
                            break
                        }
                    }
                }

                // On Android 10 and up the system calls onActivityPreCreated itself, so forwarding
                // only below that version runs the creation work once per activity.
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        onActivityPreCreated(activity, savedInstanceState)
                    }
                }

                // The remaining lifecycle events need no skin handling.
                override fun onActivityStarted(activity: Activity) = Unit

                override fun onActivityResumed(activity: Activity) = Unit

                override fun onActivityPaused(activity: Activity) = Unit

                override fun onActivityStopped(activity: Activity) = Unit

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            }
        )
    }

    /**
     * Activity启动其内部所有Fragment的生命周期变化
     */
    private val fragmentLifecycleCallbacks = object: FragmentManager.FragmentLifecycleCallbacks() {
        // One instance is shared by the FragmentManager of every activity. It acts only on
        // fragments whose own class directly declares ISkinPlugin, and only when their inflater's
        // factory is a SkinInflaterFactory.
        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            for (c in f::class.java.interfaces) {
                if (c.name == ISkinPlugin::class.java.name) {
                    if (f.layoutInflater.factory is SkinInflaterFactory) {
                        (f.layoutInflater.factory as SkinInflaterFactory).clean()
                    }
                    break
                }
            }
        }
    }

    /**
     * 更换Activity的工厂
     */
    internal fun setFactory(activity: Activity) {
        // LayoutInflater accepts a factory only once and throws if one is already set, so the
        // caller checks for null first. Each activity gets its own SkinInflaterFactory, which is
        // cleaned when the activity is destroyed.
        activity.layoutInflater.factory = SkinInflaterFactory()         // 给每一个activity的LayoutInflater设置factory
    }

    /**
     * 更换每个fragment的工厂
     */
    private fun setFragmentFactory(f:Fragment) {
        val LayoutInflaterField = Fragment::class.java.getDeclaredField("mLayoutInflater")
        LayoutInflaterField.isAccessible = true
        LayoutInflaterField[f] = f.requireActivity().layoutInflater
    }

    /**
     * 注册Fragment生命周期回调
     */
    internal fun registerFragmentLifecycle(activity: Activity) {
        if (activity is FragmentActivity) {
            val supportFragmentManager = activity.supportFragmentManager
            // Passing true makes the callback recursive, so fragments nested in child
            // FragmentManagers are covered too. Activities that are not a FragmentActivity get no
            // fragment handling.
            supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true)
        }
    }

    /**
     * 取消注册Fragment生命周期回调
     */
    internal fun unregisterFragmentLifecycle(activity: Activity) {
        if (activity is FragmentActivity) {
            val supportFragmentManager = activity.supportFragmentManager
            // Unregistering needs the same instance that was registered, which the shared field
            // provides.
            supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        }
    }

}
