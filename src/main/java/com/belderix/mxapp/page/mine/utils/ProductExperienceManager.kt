package com.belderix.mxapp.page.mine.utils

import com.belderix.mxapp.base.utils.SharedPrefsUtils

object ProductExperienceManager {
    private const val PRODUCT_EXPERIENCE_VERSION = "pro_experience_version"

    private val mmkv by lazy {
        SharedPrefsUtils.get("product_exper")
    }

    /**
     * 产品体验区固件版本保存
     *
     * @param id      产品id
     * @param version 版本号
     */
    fun saveProductExperienceVersion(id: Int, version: String) {
        // The key is per product; id 7 gives "pro_experience_version_7".
        mmkv.encode(PRODUCT_EXPERIENCE_VERSION+"_"+id, version)
    }

    /**
     * 产品体验区固件版本获取
     *
     * @param id 产品id
     * @return 版本号
     */
    fun getProductExperienceVersion(id: Int): String {
        // Falls back to an empty string when no version was saved for this id.
        return mmkv.decodeString(PRODUCT_EXPERIENCE_VERSION+"_"+id,"")!!
    }

    /**
     * 解析对应的版本号是啥
     *
     * @param url 下载链接
     * @return 版本号
     */
    fun parseUrlVersion(url: String): String {
        if (!url.contains("/")) return ""
        // Keeps the text after the last slash, so "a/b/v1.2" gives "v1.2" and a trailing slash
        // gives "".
        val list = url.split("/")
        return list[list.size - 1]
    }
}
