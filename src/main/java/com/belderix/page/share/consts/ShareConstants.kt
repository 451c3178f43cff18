package com.belderix.page.share.consts

/**
 * The two TYPE values must stay distinct to tell share directions apart.
 */
object ShareConstants {

    /// 共享给我的设备 -- 属设备列表
    const val TYPE_SHARE_DEVICE = 1
    /// 我分享出去的设备
    const val TYPE_MINE_DEVICE = 0
    /// 设备共享 -- 家庭ID
    const val KEY_HOME_ID = "home.id"
}
