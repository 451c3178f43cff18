package com.belderix.lib_http.response

/**
 * provide a basic entity for backend server
 */
data class BaseResponse<T>(
        val code: Int,
        val message: String?,
        val data: T?,
) {
    /**
     * Only code 0 counts as success; message and data may be null.
     */
    fun isSuccess(): Boolean {
        return code == 0
    }
}
