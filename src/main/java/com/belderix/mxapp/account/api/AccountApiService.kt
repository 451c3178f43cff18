package com.belderix.mxapp.account.api

import com.belderix.lib_http.response.BaseResponse
import com.belderix.mxapp.account.bean.TokenBean
import com.belderix.mxapp.base.bean.CheckAccountExistBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * 接口请求管理
 */
    @JvmSuppressWildcards
    interface AccountApiService {
        /**
         * 登录
         */
        @POST("/app/v1/auth/login")
        suspend fun login(@Body data: Map<String,Any>): BaseResponse<TokenBean>

        /**
         * 重置密码并登录
         * TYPE: Post,Application/JSON
         */
        @POST("/app/v1/auth/resetPwdLogin")
        suspend fun resetPwdLogin(@Body data: Map<String,Any>): BaseResponse<TokenBean>

        /**
         * 账号注册
         */
        @POST("/app/v1/auth/register")
        suspend fun register(@Body data: Map<String,Any>): BaseResponse<TokenBean>

        /**
         * 发送验证码
        接口类型: Post,Application/JSON
         */
        @POST("/app/v1/auth/sendVerifyCode")
        suspend fun sendVerifyCode(@Body data: Map<String,Any>): BaseResponse<Any>

        /**
         * 验证验证码
        接口类型: Post,Application/JSON
         */
        @POST("/app/v1/auth/checkVerifyCode")
        suspend fun checkVerifyCode(@Body data: Map<String,Any>): BaseResponse<String>

        /**
         * 检查账号是否已注册
        接口类型: POST
         */
        @POST("/app/v3/auth/account/check")
        suspend fun checkAccountExist(@Body data: Map<String,Any>): BaseResponse<CheckAccountExistBean>

        /**
         * 验证码登录
         */
        @POST("/app/v3/auth/code/login")
        suspend fun loginByVerCode(@Body data: Map<String, Any>): BaseResponse<TokenBean>

        /**
         * 设置密码
         */
        @POST("/app/v3/auth/reset/pwd")
        suspend fun fastLoginSetPwd(@Body data: Map<String, Any>): BaseResponse<TokenBean>

        /**
         * 在线帮助文档信息
        接口类型: GET
         */
        @GET("/app/v1/help/docInfo")
        suspend fun docInfo(@QueryMap data: Map<String, Any>): BaseResponse<Map<String, String>>

    }
