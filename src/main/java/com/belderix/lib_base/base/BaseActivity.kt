/*
 * Base activity that runs a fixed creation sequence for subclasses. The sequence is the skin hook,
 * onPreCreate, the framework onCreate, binding inflation and setContentView, an optional
 * transparent status bar, onInit, then onAfterCreate. When skinning is enabled and the activity
 * implements ISkinPlugin, a SkinInflaterFactory goes on the layout inflater and the activity
 * observes SkinManager; onDestroy undoes both.
 */
package com.belderix.lib_base.base

import android.os.Bundle
import android.view.LayoutInflater

import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

import com.gyf.immersionbar.ImmersionBar
import com.belderix.lib_skin.SkinManager
import com.belderix.lib_skin.callback.ISkinPlugin
import com.belderix.lib_skin.factory.SkinInflaterFactory

abstract class BaseActivity<Binding : ViewBinding> : AppCompatActivity() {

    lateinit var binding: Binding
        protected set

    /**
     * Declared final so subclasses cannot reorder these steps; they hook in through onPreCreate,
     * onInit and onAfterCreate.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the skin factory is on the inflater before the AppCompat
        // delegate installs its own, since a LayoutInflater accepts only one factory.
        applySkinPlugin()
        onPreCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
        // Assigned before onInit so subclasses can reach their views there.
        binding = getLayoutBinding()
        setContentView(binding.root)
        if (isHideStatusBar()) {
            ImmersionBar.with(this)
                .statusBarDarkFont(isDarkMode())
                .transparentStatusBar()
                .init()
        }
        onInit()
        onAfterCreate(savedInstanceState)
    }

    /**
     * 设置换肤
     */
    private fun applySkinPlugin() {
        if (enableSkinPlugin() && this is ISkinPlugin) {
            layoutInflater.factory = SkinInflaterFactory()
            SkinManager.getInstance().addSkinObserver(this)
        }
    }

    /**
     * 在 onCreate 方法的 super.onCreate 前回调该方法
     */
    open fun onPreCreate(savedInstanceState: Bundle?) {

    }

    /**
     * 在 onCreate 方法的 super.onCreate 后回调该方法
     */
    open fun onAfterCreate(savedInstanceState: Bundle?){

    }

    /**
     * 初始化视图
     */
    abstract fun onInit()
    /**
     * 获取布局view
     */
    abstract fun getLayoutBinding(): Binding

    /**
     * 默认开启换肤方法，子类可通过复写该方法自行选择是否开启
     */
    open fun enableSkinPlugin(): Boolean {
        return true
    }

    /**
     * 是否隐藏状态栏
     *
     * @return
     */
    open fun isHideStatusBar(): Boolean {
        return true
    }

    /**
     * 指定状态栏颜色
     *
     * @return
     */
    @ColorRes
    open fun getStatusBarColor(): Int {
        return android.R.color.transparent
    }

    /**
     * 是否使用黑色的状态栏字体
     *
     * @return
     */
    open fun isDarkMode(): Boolean {
        return true
    }

    override fun onDestroy() {
        // Cleanup runs only if the inflater still holds a SkinInflaterFactory, so observer removal
        // is tied to that same check.
        if (enableSkinPlugin() && this is ISkinPlugin) {
            val factory = layoutInflater.factory
            if (factory is SkinInflaterFactory) {
                factory.clean()
                SkinManager.getInstance().removeSkinObserver(this)
            }
        }
        super.onDestroy()
    }

}
