/*
 * Lets the HTTP layer ask whether a server code or a request failure counts as handled, and logs
 * the user out on token errors. onResponseFilter returns false for every code. On an invalid sign
 * or token it clears the stored token, finishes all activities and opens the login guide.
 * onException returns false for timeout, disconnect, SSL and JSON parse errors and hands every
 * other error to the inherited handler.
 */
package com.belderix.module_base.http

import android.content.Intent
import com.belderix.lib_http.internal.CustomResponseFilter
import com.belderix.lib_http.internal.HttpError
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.mxapp.base.http.HttpErrorCode
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.mxapp.base.utils.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CustomizeFilter : CustomResponseFilter {

    override fun onResponseFilter(code: Int): Boolean {

        if (code == HttpErrorCode.INVALID_SIGN || code == HttpErrorCode.INVALID_TOKEN){
            // token 相关错误
            if (LoginManager.getToken().isNullOrEmpty())return false
            LoginManager.saveToken("")
            MXBusinessApplication.mxBusinessApp.finishAllActivity()
            MxRouter.build("/page_start/LoginGuideActivity")
                .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(MXBusinessApplication.mxBusinessApp)
        }

        return  false
    }

    override fun onException(e: HttpError): Boolean {
        when (e) {
            HttpError.CONNECTION_TIMEOUT_ERROR ->{
                return false
            }
            HttpError.INTERNET_DISCONNECT_ERROR ->{
                return false
            }
            HttpError.SSL_ERROR ->{
                return false
            }
            HttpError.JSON_PARSE_ERROR ->{
                return false
            }
            else -> {}
        }
        return super.onException(e)
    }

    private fun showToast(msg: String) {
        GlobalScope.launch(Dispatchers.Main) {
            ToastUtil.showToast(MXBusinessApplication.mxBusinessApp, msg)
        }
    }
}
