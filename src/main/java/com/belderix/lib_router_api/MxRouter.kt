/*
 * Keeps a process-wide route table and turns path strings into either an Activity start or the
 * object stored for that path. init must run first: it keeps the Application, fills
 * WareHouse.pathMap through RouterLoadInfoInternal and creates the main-thread Handler. build
 * wraps a path in a Messenger, and the two internal navigation overloads read that Messenger's
 * path, flags, extras and options. An unmatched path is logged and shown as a toast on the main
 * thread instead of throwing.
 */
package com.belderix.lib_router_api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.core.app.ActivityCompat

object MxRouter {

    private const val TAG = "MxRouter"

    private var hasInit = false

    /**
     * Created in init only after route loading succeeds, so if a loader throws, any later call
     * from a background thread fails on this uninitialized property.
     */
    private lateinit var mHandler: Handler

    /**
     * Also used as the toast context when provider navigation finds no route.
     */
    internal lateinit var context: Application

    /**
     * 初始化
     *
     */
    fun init(context: Application) {
        this.context = context
        RouterLoadInfoInternal().internalLoadInfo()
        mHandler = Handler(Looper.getMainLooper())
        hasInit = true
    }

    /**
     * 检查路由路径是否存在
     *
     * @param path path
     */
    fun checkRouteExist(path: String): Boolean = WareHouse.pathMap[path] != null

    /**
     * On the main thread the block runs at once; on any other thread it is posted and runs later,
     * so the caller has already returned.
     */
    private fun runOnMainThread(run: () -> Unit) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post {
                run()
            }
            return
        }
        run()
    }

    /**
     * 通过路由路径构建 Messenger
     *
     * @param path 路由路径
     */
    fun build(path: String) = Messenger(path)

    /**
     * A requestCode of -1 asks for a plain start; any other value asks for a start for result.
     */
    internal fun navigation(context: Context, messenger: Messenger, requestCode: Int) {
        val path = messenger.path
        if (!checkRouteExist(path)) {
            // There's no route matched!
            runOnMainThread {
                Log.w("MXLog", "$TAG: ------> There's no route matched Path = [$path]")
                Toast.makeText(context, "There's no route matched \n Path = [$path]", Toast.LENGTH_SHORT).show()
            }
            return
        }

        Log.i("MXLog", "$TAG: ------>  $messenger")

        // Non-null here because checkRouteExist only passes when the stored value is non-null.
        val meta = WareHouse.pathMap[path]!!

        val clazz = meta.clazz

        val intent = Intent(context, clazz)

        intent.putExtras(messenger.mBundle)
        // -1 means no flags were set. A non-Activity context always gets NEW_TASK added, which it
        // needs to start an activity.
        if (-1 != messenger.mFlag) {
            // Assignment replaces all flags, and NEW_TASK is added afterwards. For example, mFlag
            // = FLAG_ACTIVITY_CLEAR_TOP with an Application context ends as CLEAR_TOP | NEW_TASK.
            intent.flags = messenger.mFlag
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // The intent is built on the caller's thread, but it is only started on the main thread.
        runOnMainThread {
            // Navigation on mainThread.
            startActivity(context, requestCode, intent, messenger)
        }
    }

    /**
     * 导航
     *
     * @param messenger 路由请求
     * @return 路由对应的 IProvider
     */
    internal fun navigation(messenger: Messenger): IProvider? {
        val path = messenger.path
        if (!checkRouteExist(path)) {
            // There's no route matched!
            runOnMainThread {
                Log.w("MXLog", "$TAG: ------> There's no route matched Path = [$path]")
                Toast.makeText(context, "There's no route matched \n Path = [$path]", Toast.LENGTH_SHORT).show()
            }
            return null
        }

        Log.i("MXLog", "$TAG: ------>  $messenger")

        val meta = WareHouse.pathMap[path]!!

        // A stored obj that is null or is not an IProvider makes this cast throw instead of
        // returning null.
        return meta.obj as IProvider
    }


    /**
     * 开始页面间的跳转
     *
     * @param context     上下文
     * @param requestCode 请求码
     * @param intent      intent
     * @param messenger   请求解析
     */
    private fun startActivity(context: Context, requestCode: Int, intent: Intent, messenger: Messenger) {
        // Start modes are tried in order: result request first, then the Messenger's launcher,
        // then a plain start.
        val options = messenger.options
        if (-1 != requestCode) {
            // Need start for result
            if (context is Activity) {
                ActivityCompat.startActivityForResult(context, intent, requestCode, options?.toBundle())
            } else {
                // With a non-Activity context and a requestCode, nothing is started; only the
                // warning and toast appear.
                Log.w("MXLog", "$TAG: ------> must use Activity context to call StartActivityForResult...")
                Toast.makeText(context, "must use Activity context to call StartActivityForResult...", Toast.LENGTH_SHORT).show()
            }
        } else if (messenger.launch != null) {
            messenger.launch!!.launch(intent, options)
        } else {
            ActivityCompat.startActivity(context, intent, options?.toBundle())
        }

        // The transition is applied after the start call, only for an Activity context with both
        // animations set.
        if (-1 != messenger.enterAnim && -1 != messenger.exitAnim && context is Activity) {
            context.overridePendingTransition(messenger.enterAnim, messenger.exitAnim)
        }
    }
}
