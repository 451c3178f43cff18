/*
 * Creates a new, empty mutable map from string keys to lists on each call.
 */
package com.belderix.mxapp.page.room.ui

private val loadMoreCacheMapFactory = {
    mutableMapOf<String, List<Any>>()
}
