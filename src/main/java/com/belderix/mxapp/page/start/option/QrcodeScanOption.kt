/*
 * Customizes the scan screen's hint text, reading the qrcode_scan_desc string through the app's
 * current activity on each call.
 */
package com.belderix.mxapp.page.start.option

import com.belderix.lib_scan.option.CustomizeScanOption
import com.belderix.module_base.MXBusinessApplication
import com.belderix.mxapp.page.start.R

class QrcodeScanOption : CustomizeScanOption() {

    override fun scanHintText(): String {
        return MXBusinessApplication.mxBusinessApp.currentActivity().getString(R.string.qrcode_scan_desc)
    }
}
