/*
 * Exposes FAQ and product lists as Paging flows through the base class's paging helper, whose
 * lambda gets the page value as it and sends it as page_no in a repository query map.
 */
package com.belderix.mxapp.mine.vm

import androidx.paging.PagingData
import com.belderix.lib_base.vm.BasePagingViewModel
import com.belderix.mxapp.mine.api.UserRepository
import com.belderix.mxapp.mine.bean.FaqBean
import com.belderix.mxapp.mine.bean.ProductBean
import kotlinx.coroutines.flow.Flow

class UserPagingViewModel : BasePagingViewModel() {
    /**
     * Created on first use and shared by both lists.
     */
    private val repository by lazy { UserRepository() }
    /**
     * A null pk becomes an empty product_key, so the key is always sent; page_size is fixed at 20.
     */
    fun faqList(type: Int, pk: String? = null): Flow<PagingData<FaqBean>> =
        paging {
            repository.faqList(
                mapOf(
                    "page_no" to it,
                    "page_size" to 20,
                    "faq_type" to type,
                    "product_key" to (pk ?: "")
                )
            )
        }

    fun getProductList(): Flow<PagingData<ProductBean>> =
        paging(
        ) {
            repository.getProductList(
                mapOf(
                    "page_no" to it,
                    "page_size" to 20,
                )
            )
        }
}
