/*
 * No-op failure callback for user info loading that ignores the code, message and bean.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.mxapp.mine.bean.UserInfoBean

internal object IgnoreUserInfoFailure : (Int, String?, UserInfoBean?) -> Unit {
    override fun invoke(item: Int, tag: String?, data: UserInfoBean?) {
    }
}
