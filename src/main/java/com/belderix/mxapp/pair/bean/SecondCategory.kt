/*
 * Groups the products of one category, parsed from JSON by Moshi and passed between Android
 * components as a Parcelable. The parcel holds the id, the name and the product count, then each
 * product written by ProductInfo's own writeToParcel.
 */
package com.belderix.mxapp.pair.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class SecondCategory(
    @Json(name = "category_id") val categoryId: Int,
    val name: String,
    val products: List<ProductInfo>,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SecondCategory> {
            override fun createFromParcel(parcel: Parcel) = SecondCategory(
                parcel.readInt(),
                parcel.readString()!!,
                MutableList(parcel.readInt()) {
                    // Each call consumes one product's fields in order, so the count read just
                    // before must match the number of products written.
                    ProductInfo.CREATOR.createFromParcel(parcel)
                }
            )

            override fun newArray(size: Int): Array<SecondCategory?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(categoryId)
        dest.writeString(name)
        dest.writeInt(products.size)
        products.forEach {
            it.writeToParcel(dest, flags)
        }
    }
}
