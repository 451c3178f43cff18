package com.belderix.page_pair.ui.dialog

import android.content.Context
import android.widget.ListPopupWindow

/**
 * The saved Wi-Fi names shown under the SSID field of the Wi-Fi page; the rows come from the
 * adapter set on it, and it drops down from its anchor view.
 */
class WiFiRecordPopupWindow(context: Context) : ListPopupWindow(context)
