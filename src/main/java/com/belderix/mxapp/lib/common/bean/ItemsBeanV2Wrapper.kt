/*
 * Parcels a list of ItemsBeanV2 plus a needDelete flag as a count, then each item in list order,
 * then the flag as 1 or 0.
 */
package com.belderix.mxapp.lib.common.bean

import android.os.Parcel
import android.os.Parcelable

data class ItemsBeanV2Wrapper(val itemsBeanV2: List<ItemsBeanV2>, var needDelete: Boolean = true) :
    Parcelable {

    class Creator : Parcelable.Creator<ItemsBeanV2Wrapper> {
        override fun createFromParcel(parcel: Parcel): ItemsBeanV2Wrapper {
            // The count prefix tells how many items to read; for an empty list it is 0, the loop
            // does nothing and the next int is the flag.
            val count = parcel.readInt()
            val list = ArrayList<ItemsBeanV2>(count)
            (0 until count).forEach { _ ->
                list += ItemsBeanV2.CREATOR.createFromParcel(parcel)
            }
            // The flag is read only after every item, because it was written after the list.
            return ItemsBeanV2Wrapper(list, 0 != parcel.readInt())
        }

        override fun newArray(size: Int): Array<ItemsBeanV2Wrapper?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemsBeanV2Wrapper> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            itemsBeanV2.let {
                writeInt(it.size)
                it.forEach { item: ItemsBeanV2 ->
                    item.writeToParcel(parcel, flags)
                }
            }
            writeInt(if (needDelete) 1 else 0)
        }
    }
}
