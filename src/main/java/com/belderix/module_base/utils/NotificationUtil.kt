/*
 * Builds notification builders preset with a small icon and auto-cancel. On Android 8.0 (API 26)
 * and later, each builder call first registers its channel through the application's
 * NotificationManager, so a notification posted from the builder already has its channel. Both
 * builder methods take the same arguments and differ only in returning the platform builder or the
 * compat builder.
 */
package com.belderix.module_base.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.belderix.mxapp.base.base.MXBaseApplication

/**
 * 通知栏
 *
 * On API 26 and later a channel with the given id is created first; a null name uses the id.
 */
object NotificationUtil {

    /**
     * Uses the application instance, so it works without an activity, but only after the
     * application object exists.
     */
    fun getNotificationManager(): NotificationManager =
        MXBaseApplication.mxAppInstance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun getNotificationBuilder(
        context: Context,
        channelId: String,
        channelName: String?,
        smallIcon: Int,
        autoCancel: Boolean
    ): Notification.Builder {
        // From API 26 a notification needs a channel, so the channel is created before the builder
        // that names it.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(channelId, channelName)
            Notification.Builder(context, channelId)
        } else {
            // Below API 26 there are no channels, and the channel id and name go unused.
            @Suppress("DEPRECATION")
            Notification.Builder(context)
        }
        return builder.setSmallIcon(smallIcon).setAutoCancel(autoCancel)
    }

    fun getNotificationCompatBuilder(
        context: Context,
        channelId: String,
        channelName: String?,
        smallIcon: Int,
        autoCancel: Boolean
    ): NotificationCompat.Builder {
        // The compat builder takes the channel id on every version and ignores it below API 26, so
        // only the channel creation depends on the version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(channelId, channelName)
        }
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(smallIcon)
            .setAutoCancel(autoCancel)
    }

    private fun createChannel(channelId: String, channelName: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering an id that already exists does not change its importance. Channels made
            // here are therefore low importance unless the user changes them.
            getNotificationManager().createNotificationChannel(
                NotificationChannel(channelId, channelName ?: channelId, NotificationManager.IMPORTANCE_LOW)
            )
        }
    }
}
