/*
 * Sets up the application process. It applies the saved language before the base context is
 * attached. In onCreate it then starts logging, image loading, skins, routing, HTTP, mesh, crash
 * webhooks, optional logcat capture and push. Lifecycle callbacks keep a stack of live activities
 * and the last resumed one, which finishAllActivity and currentActivity use. Subclasses override
 * buildType and baseUrl, which turn the debug flags for logging and mesh on or off and choose the
 * HTTP host.
 */
package com.belderix.module_base

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Process
import android.os.StrictMode
import com.belderix.lib_http.HttpManager
import com.belderix.lib_imageloader.ImageLoaderManager
import com.belderix.lib_log.MXLog
import com.belderix.lib_log.MXLogHelper
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_skin.SkinManager
import com.belderix.lib_skin.utils.CopyFileFromAssetsUtil
import com.belderix.lib_webhook.WebHookHelper
import com.belderix.lib_webhook.hook.DingTalkWebHook
import com.belderix.lib_webhook.uncaught.DefaultCrashHandler
import com.belderix.module_base.http.CustomizeFilter
import com.belderix.module_base.http.HeaderInterceptor
import com.belderix.module_base.secverify.MobPushUtil
import com.belderix.module_base.utils.FunctionConfigManager
import com.belderix.module_base.utils.HttpEnvManager
import com.belderix.module_base.utils.LanguageUtil
import com.belderix.mxapp.base.base.MXBaseApplication
import com.belderix.mxapp.base.utils.LoginManager
import com.tencent.mmkv.MMKV
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Stack
import okhttp3.Interceptor
import qk.sdk.mesh.meshsdk.MeshHelper

open class MXBusinessApplication : MXBaseApplication() {

    /**
     * Holds static accessors. The JvmName annotations expose mainActivityName() and app() to Java
     * callers. Both properties are lateinit, so reading one before it is set throws.
     */
    companion object {
        @get:JvmName("mainActivityName") @set:JvmName("mainActivityName")
        lateinit var mainActivitySimpleName: String
        @get:JvmName("app")
        lateinit var mxBusinessApp: MXBusinessApplication
            /**
             * This field is assigned only in onCreate.
             */
            private set

        fun getMxBusinessApp() = mxBusinessApp

        fun getMainActivitySimpleName() = mainActivitySimpleName

        fun setMainActivitySimpleName(name: String) {
            mainActivitySimpleName = name
        }
    }
    private val TAG = "MXBusinessApplication"
    /**
     * Holds every activity from onActivityCreated until onActivityDestroyed, in creation order.
     */
    private val stack = Stack<Activity>()
    /**
     * Holds the last resumed activity. It is never cleared on pause or destroy, and reading it
     * before the first resume throws.
     */
    private lateinit var currentActivity: Activity

    override fun attachBaseContext(base: Context?) {
        // MMKV is initialized first, before the language lookup and before the base context is
        // attached. A null base throws here.
        initMMKV(base!!)
        val current = LanguageUtil.getLanguage()
        // getLanguage's first element is parsed as an Int and its second is passed as is. The
        // context that switchLanguage returns becomes the base context, so it carries the chosen
        // locale.
        super.attachBaseContext(LanguageUtil.switchLanguage(
                base,
                current[0].toInt(),
                current[1]
            )
        )
    }

    override fun onCreate() {
        super.onCreate()
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        // The instance is set before the init calls, so static access through the companion during
        // them returns this instance.
        mxBusinessApp = this
        registerActivityLifeCycle()
        initLog()
        initImageLoader()
        initSkin()
        initRouter()
        initHttp()
        initMesh()
        initWebhook()
        writeLogToFile()
        MobPushUtil.initMobPush(this)
    }

    /**
     * The default is an empty string, which is not "release", so logging and the mesh debug flag
     * stay on unless a subclass returns "release".
     */
    open val buildType: String
        get() = ""


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val current = LanguageUtil.getLanguage()
        // Re-applies the stored language to this context after a configuration change; the
        // returned context is ignored here.
        LanguageUtil.switchLanguage(this,
            current[0].toInt(),
            current[1]
        )
    }

    private fun registerActivityLifeCycle() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                stack.push(activity)
                MXLog.d(TAG,
                    "ActivityLifecycle--->onActivityCreated-->" + activity.javaClass.simpleName
                )
            }

            override fun onActivityStarted(activity: Activity) {
                MXLog.d(
                    TAG,
                    "ActivityLifecycle--->onActivityStarted-->" + activity.javaClass.simpleName
                )

            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
                MXLog.d(
                    TAG,
                    "ActivityLifecycle--->onActivityResumed-->" + activity.javaClass.simpleName
                )

            }

            override fun onActivityPaused(activity: Activity) {
                MXLog.d(
                    TAG,
                    "ActivityLifecycle--->onActivityPaused-->" + activity.javaClass.simpleName
                )

            }

            override fun onActivityStopped(activity: Activity) {
                MXLog.d(
                    TAG,
                    "ActivityLifecycle--->onActivityStopped-->" + activity.javaClass.simpleName
                )

            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
                MXLog.d(
                    TAG,
                    "ActivityLifecycle--->onActivitySaveInstanceState-->" + activity.javaClass.simpleName
                )

            }

            override fun onActivityDestroyed(activity: Activity) {
                stack.remove(activity)
                MXLog.d(
                    TAG,
                    "ActivityLifecycle--->onActivityDestroyed-->" + activity.javaClass.simpleName
                )

            }
        })
    }


    private fun initLog() {
        // Logging is enabled for every build type except "release".
        val open = buildType != "release"
        MXLogHelper.appendFileStoreAppender(this).enableLog(open).create(this)
        MXLog.flush()
    }

    private fun initWebhook() {
        // The necessary info is set before init.
        WebHookHelper.setNecessaryInfo(LoginManager.getNecessaryInfo())
        WebHookHelper.init(this, DefaultCrashHandler(), object : DingTalkWebHook() {})
    }

    private fun initImageLoader() {
        ImageLoaderManager.addGifAndSvgSupport(this)
    }

    private fun initSkin() {
        //初始化皮肤管理对象
        SkinManager.getInstance().init(this)
        //加载保存的皮肤
        SkinManager.getInstance().load()
    }

    private fun initRouter() {
        MxRouter.init(this)
    }


    private fun initHttp() {
        MXLog.i(TAG, "buildType---> ${buildType},  baseUrl---> ${baseUrl}")
        // Uses the overridable baseUrl, one HeaderInterceptor and CustomizeFilter.
        HttpManager.init(baseUrl, false, arrayOf<Interceptor>(HeaderInterceptor()), CustomizeFilter())
    }

    private fun copySkinPluginToLocal() {
        //从assets中复制文件到本地
        CopyFileFromAssetsUtil.copy(this, "new", externalCacheDir!!.path + "/skin")
    }

    private fun initMMKV(context: Context) {
        //初始化mmkv
        MMKV.initialize(context)
    }

    open val baseUrl: String
        get() = HttpEnvManager.getBaseUrl()

    override fun onLowMemory() {
        super.onLowMemory()
        // Flushes buffered log output when memory runs low, as onTerminate does below.
        MXLog.flush()
    }

    override fun onTerminate() {
        super.onTerminate()
        MXLog.flush()
    }

    private fun initMesh() {
        // The message interval is set before init; the debug flag follows the same release rule as
        // logging.
        MeshHelper.setMeshMessageInterval(200)
        MeshHelper.init(this, buildType != "release")
    }


    fun finishAllActivity() {
        // finish only schedules destruction, so onActivityDestroyed removes entries later and the
        // stack is not changed during this loop.
        for (activity in stack) {
            activity.finish()
        }
    }

    fun finishAllActivityExcept(classSimpleName: String?) {
        for (activity in stack) {
            // Class simple names are compared without regard to case. A null name matches nothing,
            // so every activity is finished.
            if (!activity.javaClass.simpleName
                    .equals(classSimpleName, ignoreCase = true)
            ) {
                activity.finish()
            }
        }
    }

    fun currentActivity(): Activity {
        return currentActivity
    }

    protected fun getProcessName(context: Context): String {
        val manager = context
            .getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Returns an empty string if the process list is null, no entry has this pid, or the
        // matching entry's name is null or empty.
        val processInfos = manager.runningAppProcesses ?: return ""
        for (processInfo in processInfos) {
            if (processInfo.pid == Process.myPid()) {
                if (processInfo.processName != null && processInfo.processName.isNotEmpty()) {
                    return processInfo.processName
                }
            }
        }
        return ""
    }

    private fun writeLogToFile() {
        if (FunctionConfigManager.isWriteLog) {
            if (null != externalCacheDir) {
                // The flag is cleared before capture starts, so each time it is set, only one
                // launch writes a log. If externalCacheDir is null, the flag stays set.
                FunctionConfigManager.setWriteLogState(false)
                val format = SimpleDateFormat("yyyy-MM-dd")
                // The folder path is externalCacheDir/Log/ followed by the current date in
                // yyyy-MM-dd form, so each day gets its own folder.
                val folderPath = externalCacheDir!!.path + File.separator + "Log" + File.separator + format.format(Date())
                val folder = File(folderPath)
                if (!folder.exists()) {
                    folder.mkdirs()
                }
                val filePath = folder.path + File.separator + "${System.currentTimeMillis()}.log"
                try {
                    // Starts logcat in a separate process that writes to a file named by the
                    // current time in milliseconds. The process is not kept or stopped here, and a
                    // failure to start it is only logged.
                    Runtime.getRuntime().exec("logcat -f $filePath")
                } catch (e: Exception) {
                    e.printStackTrace()
                    MXLog.w("writeLogToFile start failed")
                }
            } else {
                MXLog.w("externalCacheDir is null")
            }
        }
    }

}
