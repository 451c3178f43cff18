package com.belderix.mxapp.account.bean

/**
 * Session token the cloud issues on login, register, password reset and code login; it is stored
 * through LoginManager.saveToken and sent as the authorization header afterwards.
 */
data class TokenBean(
    val token: String
)
