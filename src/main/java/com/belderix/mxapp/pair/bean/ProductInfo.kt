/*
 * Describes one product, read from JSON with Moshi under the @Json field names and passed between
 * Android components as a Parcelable. A Parcel is read back by position, so writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order.
 */
package com.belderix.mxapp.pair.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ProductInfo(
    val category_id: Int,
    @Json(name = "cloud_platform") val cloudPlatform: Int,
    @Json(name = "product_key") val productKey: String,
    val name: String,
    @Json(name = "link_type_id") val linkTypeId: Int,
    val image: String,
    @Json(name = "feiyan_product_id") val productId: String,
    @Json(name = "is_display")  val isDisplay: Boolean?
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductInfo> {
            // Reads the fields in writeToParcel's order; for isDisplay a leading 0 means null,
            // otherwise the next int gives the boolean.
            override fun createFromParcel(parcel: Parcel) = ProductInfo(
                parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readString()!!,
                parcel.readInt(), parcel.readString()!!, parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            )

            override fun newArray(size: Int): Array<ProductInfo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(category_id)
        dest.writeInt(cloudPlatform)
        dest.writeString(productKey)
        dest.writeString(name)
        dest.writeInt(linkTypeId)
        dest.writeString(image)
        dest.writeString(productId)
        val isDisplay = isDisplay
        // A Parcel has no nullable boolean, so a presence flag comes before the value; for
        // example, false is written as 1 then 0.
        if (isDisplay == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isDisplay) 1 else 0)
        }
    }
}
