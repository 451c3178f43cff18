/*
 * Reads the SIM operator code from the application instance's TelephonyManager on every access and
 * maps it by fixed lists of codes; nothing is cached.
 */
package com.belderix.module_base.secverify

import android.content.Context
import android.telephony.TelephonyManager
import com.belderix.mxapp.base.base.MXBaseApplication

/**
 * 运营商类型：1 移动，2 联通，3 电信，0 其它或无 SIM卡
 */
object OperatorUtil {

    val cellularOperatorType: Int
        get() {
            // A missing service or a null operator code falls through to 0.
            val tm = MXBaseApplication.mxAppInstance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            return when (tm?.simOperator) {
                "46000", "46002", "46004", "46007", "46008" -> 1
                "46001", "46006", "46009" -> 2
                "46003", "46005", "46011" -> 3
                else -> 0
            }
        }
}
