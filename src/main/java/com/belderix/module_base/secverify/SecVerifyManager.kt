/*
 * Wraps the MobSDK SecVerify one-key login. init registers SecVerifyAdapter as the login screen,
 * and fastLogin stores the caller's callbacks and then runs preVerify, whose success triggers
 * verify. Results reach the stored successBlock or failedBlock. Because the callbacks live in this
 * object's fields, a later fastLogin replaces those of an earlier one. service and policy hold the
 * URLs read by the adapter's agreement links.
 */
package com.belderix.module_base.secverify

import com.mob.MobSDK
import com.mob.secverify.PreVerifyCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.VerifyCallback
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.VerifyResult
import com.belderix.lib_log.MXLog

object SecVerifyManager {
    private const val TAG = "SecVerifyManager"
    private var successBlock: ((opToken: String?, token: String?, phone: String?) -> Unit)? = null
    private var failedBlock: ((status: Int?, message: String?) -> Unit)? = null
    var service: String = ""
    var policy: String = ""

    /** 设置SDK隐私协议授权 */
    fun submitPolicyGrant() {
        MobSDK.submitPolicyGrantResult(true)
    }


    /**
     * Must run before fastLogin so that the SDK builds its screen from SecVerifyAdapter.
     */
    fun init() {
        SecVerify.setAdapterClass(SecVerifyAdapter::class.java)
    }

    /** 一键登录 */
    fun fastLogin(
        successBlock: ((opToken: String?, token: String?, phone: String?) -> Unit)? = null,
        failedBlock: ((status: Int?, message: String?) -> Unit)? = null
    ) {
        this.successBlock = successBlock
        this.failedBlock = failedBlock
        preVerify()
    }

    private fun preVerify() {
        SecVerify.preVerify(object : PreVerifyCallback() {
            override fun onComplete(data: Void?) {
                MXLog.i(TAG, "onComplete")
                // verify starts only after pre-verification succeeds; a failure ends the flow at
                // failedBlock.
                verify()
            }

            // This is logged and reported through the failure callback.
            override fun onFailure(verifyException: VerifyException?) {
                MXLog.w(
                    TAG,
                    "onFailure, ${verifyException?.code}, ${verifyException?.message}, ${verifyException?.cause}"
                )
                failedBlock?.invoke(verifyException?.code, verifyException?.message)
            }

        })
    }

    private fun verify() {
        SecVerify.verify(object : VerifyCallback() {
            // Switching to another login or cancelling is only logged; neither stored callback is
            // invoked, so the caller gets no result.
            override fun onOtherLogin() {
                MXLog.i(TAG, "onOtherLogin")
            }

            override fun onUserCanceled() {
                MXLog.i(TAG, "onUserCanceled")
            }

            override fun onComplete(data: VerifyResult?) {
                successBlock?.invoke(data?.opToken, data?.token, data?.operator)
            }

            override fun onFailure(verifyException: VerifyException?) {
                failedBlock?.invoke(verifyException?.code, verifyException?.message)
            }
        })
    }
}
