/*
 * Sends a uri and its ItemsBeanV2 list through an Android Parcel, and the Parcel constructor reads
 * the fields back in the order writeToParcel writes them.
 */
package com.belderix.mxapp.lib.common.bean

import android.os.Parcel
import android.os.Parcelable

data class Attachments(
    val uri: String,
    val items: List<ItemsBeanV2>
) : Parcelable {
    /**
     * A null uri throws here. The count read next sets how many items follow, so a count of 0
     * gives an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        mutableListOf<ItemsBeanV2>().apply {
            val items = parcel.readInt()
            for (i in 0 until items) {
                add(ItemsBeanV2.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uri)
        // The size is written before the items so the reader knows when to stop.
        parcel.writeInt(items.size)
        items.forEach { itemsBeanV2 ->
            itemsBeanV2.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Attachments> {
        override fun createFromParcel(parcel: Parcel): Attachments {
            return Attachments(parcel)
        }

        override fun newArray(size: Int): Array<Attachments?> {
            return arrayOfNulls(size)
        }
    }


}
