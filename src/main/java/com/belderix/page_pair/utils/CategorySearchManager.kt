/*
 * Keeps the history as one JSON array under a single key in its own MMKV store. The array is read
 * whole and rewritten whole on every insert, and the store and the Moshi adapter are created
 * lazily on first use.
 */
package com.belderix.page_pair.utils

import com.belderix.mxapp.base.utils.SharedPrefsUtils
import com.belderix.mxapp.pair.bean.ProductInfo
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.tencent.mmkv.MMKV

/**
 * Search history of the product search page: the products tapped in the results, latest first,
 * each product once (by product key), at most MAX_HISTORY of them.
 */
object CategorySearchManager {

    private const val KEY_HISTORY = "category.search.history"
    private const val MAX_HISTORY = 10

    private val mmkv: MMKV by lazy { SharedPrefsUtils.get("pair.search") }

    private val adapter by lazy {
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            .adapter<List<ProductInfo>>(Types.newParameterizedType(List::class.java, ProductInfo::class.java))
    }

    fun getHistory(): List<ProductInfo> {
        val json = SharedPrefsUtils.read(mmkv, KEY_HISTORY, "")
        if (json.isEmpty()) return emptyList()
        // Unparseable or null JSON reads as an empty history rather than throwing.
        return runCatching { adapter.fromJson(json) }.getOrNull() ?: emptyList()
    }

    fun insertToHistory(product: ProductInfo) {
        val history = getHistory().filter { it.productKey != product.productKey }
        // Example: with ten saved and a new product, eleven are formed and the oldest drops. If
        // the product was already saved, its old copy was removed first, so it moves to the front.
        val list = (listOf(product) + history).take(MAX_HISTORY)
        SharedPrefsUtils.writeString(mmkv, KEY_HISTORY, adapter.toJson(list))
    }

    fun clearHistory() {
        mmkv.remove(KEY_HISTORY).commit()
    }
}
