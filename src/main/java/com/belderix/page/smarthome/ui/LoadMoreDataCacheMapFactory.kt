/*
 * Returns a new, empty map of mutable lists on each call.
 */
package com.belderix.page.smarthome.ui

internal object LoadMoreDataCacheMapFactory :
    () -> MutableMap<String, MutableList<Any?>> {
    override operator fun invoke(): MutableMap<String, MutableList<Any?>> {
        return mutableMapOf()
    }

}
