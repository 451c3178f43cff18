/*
 * Gives the account screens suspend calls for login, registration, verification codes, password
 * reset and help documents. Every method passes its parameter map unchanged to the matching
 * AccountApiService call inside BaseRepository's stateApiCall, and returns the NetStateResponse
 * that stateApiCall builds from the BaseResponse.
 */
package com.belderix.mxapp.account.api

import com.belderix.lib_base.repository.BaseRepository
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.account.bean.TokenBean
import com.belderix.mxapp.base.bean.CheckAccountExistBean

/**
 * 账号请求仓库
 */
class AccountRepository: BaseRepository<AccountApiService>(AccountApiService::class.java){

    /**
     * The map goes out as the POST request body.
     */
    suspend fun login(params:Map<String,Any>): NetStateResponse<TokenBean> {
     return stateApiCall {
         apiService.login(params)
     }
    }
    suspend fun resetPwdLogin(params: Map<String,Any>): NetStateResponse<TokenBean> {
        return stateApiCall {
            apiService.resetPwdLogin(params)
        }
    }

    suspend fun register(params: Map<String,Any>): NetStateResponse<TokenBean> {
        return stateApiCall {
            apiService.register(params)
        }
    }

    suspend fun sendVerifyCode(params: Map<String,Any>): NetStateResponse<Any> {
        return stateApiCall {
            apiService.sendVerifyCode(params)
        }
    }

    /**
     * Unlike sendVerifyCode, which is typed Any, the payload here is a String.
     */
    suspend fun checkVerifyCode(params: Map<String,Any>): NetStateResponse<String> {
        return stateApiCall {
            apiService.checkVerifyCode(params)
        }
    }
    suspend fun checkAccountExist(params: Map<String, Any>): NetStateResponse<CheckAccountExistBean> {
        return stateApiCall {
            apiService.checkAccountExist(params)
        }
    }

    suspend fun loginByVerCode(params:Map<String,Any>): NetStateResponse<TokenBean> {
        return stateApiCall {
            apiService.loginByVerCode(params)
        }
    }
    /**
     * This is the only GET call here, so its map entries are sent as query parameters rather than
     * a body.
     */
    suspend fun docInfo(params:Map<String,Any>): NetStateResponse<Map<String,String>> {
        return stateApiCall {
            apiService.docInfo(params)
        }
    }

    /**
     * It posts to the reset-password endpoint and, like the login calls, yields a TokenBean.
     */
    suspend fun fastLoginSetPwd(params:Map<String,Any>): NetStateResponse<TokenBean> {
        return stateApiCall {
            apiService.fastLoginSetPwd(params)
        }
    }
}
