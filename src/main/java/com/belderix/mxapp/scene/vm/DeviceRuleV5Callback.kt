/*
 * Converts a device-rule reply into a call to success with the rule or to the optional error
 * lambda, matching DeviceRuleCallback line for line. The error lambda covers a rejected response,
 * a missing body and a network failure.
 */
package com.belderix.mxapp.scene.vm

import com.belderix.lib_http.response.BaseResponse
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.device.bean.DeviceRuleBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 获取设备规则回调
 * @param success 响应成功
 * @param error 响应失败
 */
class DeviceRuleV5Callback(
    private val success: (deviceRule: DeviceRuleBean) -> Unit,
    private val error: (() -> Unit)?
) : Callback<BaseResponse<DeviceRuleBean>> {
    override fun onResponse(
        call: Call<BaseResponse<DeviceRuleBean>>,
        response: Response<BaseResponse<DeviceRuleBean>>
    ) {
        // A null body, as Retrofit gives for non-2xx statuses, is reported through error.
        response.body()?.run {
            when {
                // A successful response without data throws a NullPointerException from data!!,
                // and error is not called.
                isSuccess() -> success(data!!)
                else -> error?.invoke()
            }
        } ?: error?.invoke()
    }

    override fun onFailure(call: Call<BaseResponse<DeviceRuleBean>>, throwable: Throwable) {
        // Network failures are printed and logged under the getDeviceRule tag, then passed to
        // error if one was given.
        throwable.printStackTrace()
        MXLog.w("getDeviceRule", "${throwable.message}")
        error?.invoke()
    }
}
