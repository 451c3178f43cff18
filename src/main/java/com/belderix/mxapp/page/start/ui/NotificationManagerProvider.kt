/*
 * Lambda that fetches the notification manager again on each call.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.module_base.utils.NotificationUtil

internal val notificationManagerProvider = { NotificationUtil.getNotificationManager() }
