/*
 * Holds a lazily created, insertion-ordered map from string keys to lists.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import java.util.LinkedHashMap

private val loadMoreDataCacheMap: MutableMap<String, MutableList<Any>> by lazy { LinkedHashMap() }
