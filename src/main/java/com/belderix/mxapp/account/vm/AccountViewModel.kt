/*
 * Builds request parameter maps for account actions and hands them to a lazily created
 * AccountRepository: login, registration, password reset, verification codes, account-existence
 * checks, document info and fast-login password setup. The methods come in two styles. Unit
 * methods run inside launchMain and give launchFlowUnit their own MutableLiveData field, so
 * screens observe that fixed field. Flow-returning methods wrap the repository call in launchFlow
 * and return the Flow for the caller to collect.
 */
package com.belderix.mxapp.account.vm

import androidx.lifecycle.MutableLiveData

import com.belderix.lib_base.vm.BaseViewModel
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.account.api.AccountRepository
import com.belderix.mxapp.account.bean.TokenBean
import com.belderix.mxapp.base.bean.CheckAccountExistBean

import kotlinx.coroutines.flow.Flow

class AccountViewModel : BaseViewModel() {
    /**
     * Created on first access, then reused by every request method; internal, so other code in the
     * module can reach it.
     */
    internal val repository by lazy { AccountRepository() }

    val loginState = MutableLiveData<NetStateResponse<TokenBean>>()

    val registerState = MutableLiveData<NetStateResponse<TokenBean>>()

    val sendVerState = MutableLiveData<NetStateResponse<Any>>()

    val verificationCodeState = MutableLiveData<NetStateResponse<String>>()

    val resetPwdLoginState = MutableLiveData<NetStateResponse<TokenBean>>()

    val docInfoState = MutableLiveData<NetStateResponse<Map<String, String>>>()


    fun login(username: String, pwd: String, clientId: String, area: String, isEmail: Boolean, countryCode: String) {
        launchMain {
            // The map holds values of mixed types. Here isEmail = true sends account_type 1, and
            // false sends 0.
            val params = mapOf(
                "account" to username,
                "password" to pwd,
                "clientid" to clientId,
                "area" to area,
                "account_type" to if (isEmail) 1 else 0,
                "country_code" to countryCode
            )
            launchFlowUnit(loginState) {
                repository.login(params)
            }
        }

    }


    fun resetPwdLogin(account: String,
        pwd: String,
        code: String,
        clientId: String,
        area: String,
        isEmail: Boolean,
        countryCode: String) {
        launchMain {
            // Has the same keys as login plus the verification code. The map is built inside
            // launchMain, before the flow is started.
            val params = mapOf(
                    "code" to code,
                    "account" to account,
                    "password" to pwd,
                    "clientid" to clientId,
                    "area" to area,
                    "account_type" to if (isEmail) 1 else 0,
                    "country_code" to countryCode
            )
            launchFlowUnit(resetPwdLoginState) {
                repository.resetPwdLogin(params)
            }
        }

    }

    fun register(
        account: String,
        pwd: String,
        code: String,
        clientId: String,
        area: String,
        isEmail: Boolean,
        countryCode: String
    ) {
        launchMain {
            val params = mapOf(
                    "code" to code,
                    "account" to account,
                    "password" to pwd,
                    "clientid" to clientId,
                    "area" to area,
                    "account_type" to if (isEmail) 1 else 0,
                    "country_code" to countryCode
            )
            // Registration results are reported through registerState, separately from loginState,
            // even though both carry a TokenBean.
            launchFlowUnit(registerState) { repository.register(params) }
        }

    }

    /**
     * 发送验证码
     * @params account 手机或者邮箱
     * @params area 国家编码
     */
    fun sendVerifyCode(type: Int, scene: Int, account: String, area: String?) {
        launchMain {
            val map = hashMapOf<String, Any>()
            // Unlike login, the caller's type is passed through unchanged rather than derived from
            // a Boolean.
            map["account_type"] = type
            map["scene"] = scene
            // Only type 0 files the account under "phone". Any other value, such as 1 or 2, files
            // it under "email".
            if (type == 0) {
                map["phone"] = account
            } else {
                map["email"] = account
            }
            // The area is added only when it is non-null and not blank, so null, "" or "  " omit
            // the key entirely.
            if (!area.isNullOrBlank()) map["area"] = area
            launchFlowUnit(sendVerState) { repository.sendVerifyCode(map) }
        }

    }

    /**
     * 验证验证码
     * @param phone 手机或者邮箱
     * @param code 验证码
     */
    fun checkVerifyCode(code: String, area: String, phone: String, isEmail: Boolean) {
        launchMain {
            val map = hashMapOf<String, Any>()
            map["code"] = code
            map["area"] = area
            // Only the email branch sets account_type (to 1). A phone check sends no account_type
            // key, while area is always sent, even when blank.
            if (isEmail) {
                map["email"] = phone
                map["account_type"] = 1
            } else {
                map["phone"] = phone
            }
            launchFlowUnit(verificationCodeState) {
                repository.checkVerifyCode(map)
            }
        }

    }

    /**
     * 检查某账号是否注册
     */
    fun checkAccountExist(type: Int, account: String, area: String?): Flow<NetStateResponse<CheckAccountExistBean>> {
        // The map is filled synchronously when the method is called, before launchFlow wraps the
        // request. No LiveData is involved, so nothing reaches a screen until the returned Flow is
        // collected.
        val map = hashMapOf<String, Any>()
        map["account_type"] = type
        map["account"] = account
        if (!area.isNullOrBlank()) map["area"] = area
        return launchFlow {
            repository.checkAccountExist(map)
        }
    }

    fun loginByVerCode(
            type: Int, account: String, code: String, area: String?,
            countryCode: String, clientId: String? = null
    ): Flow<NetStateResponse<TokenBean>> {
        val map = hashMapOf<String, Any>()
        map["account_type"] = type
        map["account"] = account
        map["code"] = code
        map["country_code"] = countryCode
        // clientId defaults to null. Null or blank client IDs and areas are left out of the map
        // rather than sent empty.
        if (!clientId.isNullOrBlank()) map["clientid"] = clientId
        if (!area.isNullOrBlank()) map["area"] = area
        return launchFlow {
            repository.loginByVerCode(map)
        }
    }

    /**
     * 条款信息
     */
    fun docInfo(type: Int) {
        launchMain {
            launchFlowUnit(docInfoState) {
                // The map is built inside the block passed to launchFlowUnit, so it is created
                // only when that block runs.
                val map = mapOf("doc_type" to type)
                repository.docInfo(map)
            }
        }

    }

    /**
     * 快速登陆设置密码
     */
    fun fastLoginSetPwd(
            password: String,
            account: String,
            token: String, clientid: String? = null
    ): Flow<NetStateResponse<TokenBean>> {
        // A null clientid is sent as an empty string, so the key is always present. This differs
        // from loginByVerCode, which drops it.
        val map = mapOf(
            "password" to password,
            "account" to account,
            "token" to token,
            "clientid" to (clientid ?: "")
        )
        return launchFlow {
            repository.fastLoginSetPwd(map)
        }
    }


}
