/*
 * Works the same way as Attachments: a uri plus an ItemsBeanV2 list is flattened into a Parcel and
 * rebuilt by CREATOR, with reads in the same order as writes.
 */
package com.belderix.mxapp.lib.common.bean

import android.os.Parcel
import android.os.Parcelable

data class ConditionsBean(
    val uri: String,
    val items: List<ItemsBeanV2>
) : Parcelable {

    /**
     * Expects exactly what writeToParcel produced: a non-null uri, then a count n, then n items,
     * so n = 3 reads three items.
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
        parcel.writeInt(items.size)
        // After the count, each item writes its own fields in the layout ItemsBeanV2 defines.
        items.forEach { itemsBeanV2 ->
            itemsBeanV2.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConditionsBean> {
        override fun createFromParcel(parcel: Parcel): ConditionsBean {
            return ConditionsBean(parcel)
        }

        override fun newArray(size: Int): Array<ConditionsBean?> {
            return arrayOfNulls(size)
        }
    }

}
