/*
 * Shares pairing state across the process in three mutable collections, each created on first
 * access by lazy; the collections themselves add no synchronization.
 */
package com.belderix.mxapp.pair.consts

import com.belderix.mxapp.pair.bean.PairDeviceBean
import com.belderix.mxapp.pair.bean.ProductInfo

object PairDataCenter {
    //产品信息缓存
    val pidProductMap: MutableMap<String, ProductInfo> by lazy { mutableMapOf() }

    //配网列表
    val pairDeviceList: MutableList<PairDeviceBean> by lazy { mutableListOf() }

    //绑定成功的iotId
    val bindSuccessIotId: MutableMap<String, String> by lazy { mutableMapOf() }
}
