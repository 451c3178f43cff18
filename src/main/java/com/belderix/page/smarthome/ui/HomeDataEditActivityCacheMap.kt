/*
 * Each call returns a new, empty, mutable map of string keys to lists.
 */
package com.belderix.page.smarthome.ui

internal object HomeDataEditActivityCacheMap : () -> MutableMap<String, MutableList<Any?>> {
    override fun invoke(): MutableMap<String, MutableList<Any?>> {
        return mutableMapOf()
    }

}
