package com.belderix.lib_skin.callback

/**
 * Skin load callback
 *
 */
interface SkinLoadCallback {

    /**
     * Start
     */
    fun onStart()

    /**
     * Success
     */
    fun onSuccess()

    /**
     * Failed
     *
     * @param msg 失败原因
     */
    fun onFailed(msg: String)

}
