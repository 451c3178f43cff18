/*
 * Maps failures from Retrofit, Moshi and the network stack onto a fixed set of error kinds, each
 * with a numeric code and a display message. getError picks the kind from the exception type. An
 * HTTP status failure goes through getInternalError, which writes the status code and a matching
 * message into the single shared HTTP_ERROR constant and then returns it.
 */
package com.belderix.lib_http.internal

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException

enum class HttpError(var errorCode: Int, var msg: String) {

    UNKNOWN_ERROR(100000, "未知异常"),
    HTTP_ERROR(100001, "网络访问异常"),
    SERVER_ERROR(100002, "服务器返回错误代码"),
    CONNECTION_TIMEOUT_ERROR(100003, "网络连接超时"),
    INTERNET_DISCONNECT_ERROR(100004, "网络无法连接"),
    JSON_PARSE_ERROR(100005, "数据解析失败"),
    SSL_ERROR(100006, "SSL握手失败"),
    ;

    companion object {
        /**
         * The checks run in order against the runtime type, and a null or unmatched throwable
         * gives UNKNOWN_ERROR.
         */
        fun getError(t: Throwable?): HttpError {
            return when (t) {
                is JsonEncodingException -> JSON_PARSE_ERROR
                is JsonDataException -> JSON_PARSE_ERROR
                is SocketTimeoutException -> CONNECTION_TIMEOUT_ERROR
                is SSLHandshakeException -> SSL_ERROR
                is ConnectException -> INTERNET_DISCONNECT_ERROR   //网络无法连接
                is UnknownHostException -> INTERNET_DISCONNECT_ERROR   //网络无法连接
                is HttpException -> getInternalError(t)
                else -> UNKNOWN_ERROR
            }
        }

        /**
         * errorCode and msg are var fields on an enum constant, so each call changes HTTP_ERROR
         * for everyone who holds it. For example, a 404 leaves errorCode 404 and the 404 message
         * in place until the next HttpException.
         */
        private fun getInternalError(t: HttpException): HttpError {
            HTTP_ERROR.msg = when (t.code()) {
                //上述为内部定义错误码，以下HTTP抛出的状态码
                401 -> "当前请求需要用户验证"
                403 -> "服务器已理解请求，但是拒绝执行它"
                404 -> "接口异常"
                408 -> "请求超时"
                500 -> "服务器遇到了一个未曾预料的状况，导致了它无法完成对请求的处理"
                502 -> "作为网关或者代理工作的服务器尝试执行请求时，从上游服务器接收到无效的响应"
                503 -> "由于临时的服务器维护或者过载，服务器当前无法处理请求"
                504 -> "作为网关或者代理工作的服务器尝试执行请求时，未能及时从上游服务器接收到响应"
                else -> "网络错误"
            }
            HTTP_ERROR.errorCode = t.code()
            return HTTP_ERROR
        }
    }
}
