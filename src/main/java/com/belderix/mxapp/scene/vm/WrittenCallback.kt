/*
 * Calls success only when the response body reports success. Rejected responses and transport
 * errors are logged under the written tag, and a null body is ignored. The caller gets no failure
 * signal in any case.
 */
package com.belderix.mxapp.scene.vm

import com.belderix.lib_http.response.BaseResponse
import com.belderix.lib_log.MXLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * written 请求回调
 * @param success 响应成功
 */
class WrittenCallback(
    private val success: () -> Unit
) : Callback<BaseResponse<Any>> {
    override fun onResponse(call: Call<BaseResponse<Any>>, response: Response<BaseResponse<Any>>) {
        // A null body, as Retrofit gives for non-2xx statuses, ends here with no log and no
        // callback.
        response.body()?.run {
            if (isSuccess()) {
                success()
            } else {
                MXLog.w("written", "${code}, $message")
            }
        }
    }

    override fun onFailure(call: Call<BaseResponse<Any>>, throwable: Throwable) {
        throwable.printStackTrace()
        // Transport errors are printed and logged but never passed back to the caller.
        MXLog.w("written", "${throwable.message}")
    }
}
