package com.belderix.mxapp.page.device.ui

import com.belderix.lib_http.response.NetStateResponse

// The cloud's reply to the success notification is ignored.
internal suspend fun onNotifyCloudSuccessful(response: NetStateResponse<Any>) {}
