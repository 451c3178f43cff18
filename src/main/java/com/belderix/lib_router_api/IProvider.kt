package com.belderix.lib_router_api

/**
 * 提供者接口
 *
 */
abstract class IProvider {
    /**
     * 提供者提供方法
     *
     * @param event 事件
     * @param param 携带参数
     * @return 返回值
     */
    abstract fun provide(event:String?, vararg param:Any?): Any?
}
