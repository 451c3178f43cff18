/*
 * Wraps the MobPush SDK. initMobPush initialises MobSDK with the key and secret from
 * HttpEnvManager.mobInfo and registers a receiver that logs each callback and turns incoming
 * messages into LiveDataBus signals. getClientId, reStartMobPush and stopMobPush each forward to
 * one MobPush call, and initMobPush is the only place that supplies the credentials and the
 * receiver.
 */
package com.belderix.module_base.secverify

import android.content.Context
import android.content.Intent
import android.util.Log

import com.mob.MobSDK
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushCustomMessage
import com.mob.pushsdk.MobPushNotifyMessage
import com.mob.pushsdk.MobPushReceiver
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.Messenger
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.R
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.router.RouterConstants
import com.belderix.module_base.utils.HttpEnvManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.LoginManager

import androidx.appcompat.app.AlertDialog

/**
 * MobPush消息推送
 */
object MobPushUtil {
    /**
     * 预先初始化推送服务
     */
    fun initMobPush(context: Context) {
        MXLog.d("MobPushUtil", "initMobPush")
        // The SDK is initialised before the receiver is added. Using applicationContext keeps the
        // SDK from holding on to whichever Activity or Service was passed in.
        MobSDK.init(
            context.applicationContext,
            HttpEnvManager.mobInfo.key,
            HttpEnvManager.mobInfo.secret
        )
        MobPush.addPushReceiver(object : MobPushReceiver {
            override fun onCustomMessageReceive(
                context: Context,
                mobPushCustomMessage: MobPushCustomMessage
            ) {
                val tag = "MobPushReceiver"
                val message = "$mobPushCustomMessage"
                MXLog.d(tag, message)
                // Every custom message, whatever its content, posts 0 on the "other.login" key;
                // the value carries no data and only signals that such a message arrived.
                LiveDataBus.with<Int>("other.login").postValue(0)
            }

            override fun onNotifyMessageReceive(
                context: Context,
                mobPushNotifyMessage: MobPushNotifyMessage
            ) {
                val tag = "MobPushReceiver"
                val message = "$mobPushNotifyMessage"
                MXLog.d(tag, message)
                // Each notification received, regardless of its payload, posts 0 on
                // "device.share.push" as a bare signal.
                LiveDataBus.with<Int>("device.share.push").postValue(0)
            }

            override fun onNotifyMessageOpenedReceive(
                context: Context,
                mobPushNotifyMessage: MobPushNotifyMessage
            ) {
                val tag = "MobPushReceiver"
                val message = "$mobPushNotifyMessage"
                // Opening a notification is only logged; no navigation or bus signal follows.
                MXLog.d(tag, message)
            }

            //标签回调
            override fun onTagsCallback(context: Context, strings: Array<String>, i: Int, i1: Int) {
                val tag = "MobPushReceiver"
                // Only the tag array is logged; the two integer arguments are ignored.
                val message = "onTagsCallback, ${strings.contentToString()}"
                MXLog.d(tag, message)
            }

            //别名回调
            override fun onAliasCallback(context: Context, s: String, i: Int, i1: Int) {

            }
        })
    }

    /**
     * MobPush 的唯一标识
     */
    fun getClientId(result: (String) -> Unit) {
        // The id arrives through the SDK callback, not as a return value, so callers get it only
        // when result runs.
        MobPush.getRegistrationId {
            val tag = "MobPushUtil"
            val message = "getRegistrationId=>$it"
            MXLog.i(tag, message)
            result(it)
        }
    }

    /**
     * 重启服务
     */
    fun reStartMobPush() {
        MXLog.d("MobPushUtil", "restartPush()")
        MobPush.restartPush()
    }

    /**
     * 停止服务
     */
    fun stopMobPush() {
        val tag = "MobPushUtil"
        val str = "stopPush()"
        // This goes straight to android.util.Log, unlike the other methods here, which log through
        // MXLog.
        Log.d(tag, str)
        MobPush.stopPush()
    }

    private fun logout() {
        val context = MXBusinessApplication.mxBusinessApp.currentActivity()
        // 跳转登录界面
        MXDialog.Builder(context)
            .title(context.getString(R.string.tips))
            .content(context.getString(R.string.other_login))
            .leftButton(null)
            .rightButton(
                context.getString(R.string.re_login),
                { _: AlertDialog, _: String? ->
                    LoginManager.saveToken("")
                    stopMobPush()
                    MXBusinessApplication.mxBusinessApp.finishAllActivity()
                    val messenger: Messenger = MxRouter.build(RouterConstants.LOGIN_GUIDE_ACTIVITY)
                        .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                    messenger.navigation(context)
                }
            )
            .create().show()
    }

}
