/*
 * Exposes methods that web page JavaScript calls through dsbridge, each answering through a
 * CompletionHandler. has adds a leading slash to a route path and reports whether the router knows
 * it. go parses a JSON jump request, copies its query into a Bundle, adds the activity's uuid,
 * groupId and a from_h5 flag, then navigates. The other methods close the host activity or return
 * JSON about the platform and status bar, all sharing the activity and constructor values.
 */
package com.belderix.mxapp.page.device.ui.bridge

import android.app.Activity
import android.os.Bundle
import android.webkit.JavascriptInterface
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.utils.AppUtil
import com.belderix.module_base.utils.RoleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import wendu.lib_dsbridge.CompletionHandler

/**
 * JS call JAVA api
 */
class PageBridgeJsApi(private val activity: Activity, private val uuid: String = "", private val groupId:Int = 0) {
    companion object {
        const val TAG = "RouterBridgeJsApi"
    }

    /**
     * Whether the page route exists
     * @param msg Any Route path
     * @param handler CompletionHandler<Any?>
     */
    @JavascriptInterface
    fun has(msg: Any, handler: CompletionHandler<Any?>) {
        MXLog.d(TAG, "$msg")
        var path = msg.toString()
        // Paths without a leading slash get one, so "page/a" and "/page/a" check the same route.
        if (!path.startsWith("/")) {
            path = "/$path"
        }
        if (MxRouter.checkRouteExist(path)) {
            // Completes with the string "1" when the route exists and with null otherwise, giving
            // JavaScript a truthy or empty result.
            handler.complete("1")
        } else {
            handler.complete(null)
        }
    }

    /**
     * Routine jump
     * @param msg Any Jump described by Json
     * @param handler CompletionHandler<*>
     */
    @JavascriptInterface
    fun go(msg: Any, handler: CompletionHandler<*>) {
        MXLog.d(TAG, "$msg")
        // A finishing activity cannot host navigation, so the call returns without ever completing
        // the handler.
        if (activity.isFinishing) return
        try {
            val jsonObject = JSONObject(msg.toString())
            // getString throws JSONException when path is missing; the catch below only logs it,
            // so the handler is not completed.
            var path = jsonObject.getString("path")
            if (!path.startsWith("/")) {
                path = "/$path"
            }
            // Plain users may not open scene property settings
            if (path == "/page/scene/settingProperty" && RoleManager.isUser()) {
                // JavascriptInterface calls arrive off the main thread, so the dialog is shown on
                // Dispatchers.Main; the handler is not completed on this branch.
                CoroutineScope(Dispatchers.Main).launch {
                    RoleManager.showDialog(activity, 1)
                }
                return
            }
            val bundle = Bundle()
            if (jsonObject.has("query")) {
                val queryObj = jsonObject.getJSONObject("query")
                val iterator = queryObj.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    // Values keep their parsed JSON type, e.g. {"id":3,"rate":1.5} gives putInt
                    // id=3 and putDouble rate=1.5, while booleans, nested objects and Long-sized
                    // numbers reach the warning branch.
                    val value = queryObj[key]
                    if (value is String) {
                        bundle.putString(key, value)
                    } else if (value is Int) {
                        bundle.putInt(key, value)
                    } else if (value is Double) {
                        bundle.putDouble(key, value)
                    } else if (value is Float) {
                        bundle.putFloat(key, value)
                    } else if (value is JSONArray) {
                        val tmp = queryObj.getJSONArray(key)
                        // Empty arrays are skipped, and the first element alone picks the list
                        // type: [1,2] becomes an Integer list, while ["a",2] becomes a String list
                        // of "a" and "2".
                        if (tmp.length() > 0) {
                            if (tmp[0] is Int) {
                                val intList = ArrayList<Int>()
                                for (i in 0 until tmp.length()) {
                                    val intValue = tmp[i].toString()
                                    val intTmp = intValue.toInt()
                                    intList.add(intTmp)
                                }
                                bundle.putIntegerArrayList(key, intList)
                            } else {
                                val stringList = ArrayList<String>()
                                for (i in 0 until tmp.length()) {
                                    val stringValue = tmp[i].toString()
                                    stringList.add(stringValue)
                                }
                                bundle.putStringArrayList(key, stringList)
                            }
                        }
                    } else {
                        MXLog.w(TAG, "Parameter does not match：$msg")
                    }
                }
            }

            // These are put after the query, so they replace any query keys named group_id or
            // uuid; a groupId of 0 or less and an empty uuid are left out.
            if(groupId > 0){
                bundle.putInt("group_id", groupId)
            }
            if(uuid.isNotEmpty()){
                bundle.putString("uuid", uuid)
            }
            // Every jump from this bridge carries from_h5=true so target pages can tell it came
            // from the web page.
            bundle.putBoolean("from_h5", true)
            when (path) {
                // center control selection pages share one list page
                "/page/centerControl/selectDevice",
                "/page/centerControl/selectGroup",
                "/page/centerControl/selectScene"
                -> {
                    // The requested path travels as listType so the shared list activity knows
                    // which of the three selections to show.
                    bundle.putString("listType", path)
                    MxRouter.build("/page/switch/CenterControlSmartListActivity").withBundle(bundle).navigation(activity)
                    handler.complete()
                    return
                }
                else -> {}
            }
            MxRouter.build(path).withBundle(bundle).navigation(activity)
            handler.complete()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * close this page
     * @param msg Any?
     * @param handler CompletionHandler<*>
     */
    @JavascriptInterface
    fun closeWebView(msg: Any?, handler: CompletionHandler<*>) {
        // Finishes the host activity first, then completes with no value.
        activity.finish()
        handler.complete()
    }

    /**
     * get platform information
     * @param msg Any?
     * @param handler CompletionHandler<Any?>
     */
    @JavascriptInterface
    fun getPlatformInfo(msg: Any?, handler: CompletionHandler<Any?>) {
        val json_object = JSONObject()
        try {
            json_object.put("platform", "android")
            json_object.put("version", AppUtil.getVersionPrimaryName())
            // Completes with an object such as {"platform":"android","version":<primary version
            // name>}.
            handler.complete(json_object)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * get status bar height
     * @param msg Any?
     * @param handler CompletionHandler<Any?>
     */
    @JavascriptInterface
    fun getBarHeight(msg: Any?, handler: CompletionHandler<Any?>) {
        var json_object = JSONObject()
        try {
            MXLog.d("===StatusBarHeight====", AppUtil.getStatusBarHeight().toString() + "")
            // Reports a third of the status bar height by integer division, e.g. 72 becomes 24,
            // and bottom is always 0.
            json_object.put("top", AppUtil.getStatusBarHeight()/3)
            json_object.put("bottom", 0)
            handler.complete(json_object)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
