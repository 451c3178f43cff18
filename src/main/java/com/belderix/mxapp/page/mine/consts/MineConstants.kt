/*
 * Intent extra keys and numeric feedback category codes for the mine pages.
 */
package com.belderix.mxapp.page.mine.consts

object MineConstants {

    /**
     * ClipActivity reads these two keys: the source image Uri and whether to delete that image
     * afterwards.
     */
    const val KEY_IMAGE_URI = "image.uri"
    const val KEY_IMAGE_CACHE_DELETE = "image.cache.delete"

    // 问题反馈的类型
    const val KEY_FAQ_TYPE = "faq.type"

    // 问题反馈的设备产品key
    const val KEY_FAQ_DEVICE_PK = "faq.device.pk"

    // 设备
    const val FAQ_TYPE_DEVICE = 1

    // App
    const val FAQ_TYPE_APP = 2

    // 网关
    const val FAQ_TYPE_GATEWAY = 3

    // 其他
    const val FAQ_TYPE_OTHER = 4
}
