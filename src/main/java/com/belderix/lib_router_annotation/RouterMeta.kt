/*
 * Holds one route entry: its path, a type tag, the target class and an optional mutable object.
 * The primary constructor is private, so create is the public way to build an entry.
 */
package com.belderix.lib_router_annotation

/**
 * 路由元数据
 *
 */
data class RouterMeta private constructor(
    /**
     * 路由路径
     */
    val path:String,
    /**
     * 路由类型
     */
    val type:String,
    /**
     * 路由class
     */
    val clazz: Class<*>,
    /**
     * 路由对象
     */
    var obj:Any?
){
    companion object{
        /**
         * obj defaults to null when the caller has no object yet.
         */
        fun create(
            p:String,
            type:String,
            clazz: Class<*>,
            obj:Any? = null
        ):RouterMeta {
            return RouterMeta(p, type, clazz, obj)
        }
    }
}
