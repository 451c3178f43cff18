/*
 * Generic list payload, with optional paging information for list responses.
 */
package com.belderix.lib_http.response

data class BaseListWrapperData<T>(

    val list: List<T>?,
    val page: Page? = null

)
