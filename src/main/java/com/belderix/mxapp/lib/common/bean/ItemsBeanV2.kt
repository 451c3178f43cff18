/*
 * Pairs a uri with a ParamsBeanV2 and parcels them by writing the uri first, then letting the
 * params append their own data to the same Parcel.
 */
package com.belderix.mxapp.lib.common.bean

import android.os.Parcel
import android.os.Parcelable

data class ItemsBeanV2(
    val uri: String,
    var params: ParamsBeanV2,
) : Parcelable {
    /**
     * Declared outside the constructor, so it is neither parceled nor part of equals, hashCode or
     * copy; an instance rebuilt by the Creator starts at true again.
     */
    @Transient
    var needDeleteOld = true

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(uri)
            params.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<ItemsBeanV2> {
        /**
         * ParamsBeanV2.CREATOR must consume exactly what params.writeToParcel wrote, or later
         * reads shift.
         */
        override fun createFromParcel(parcel: Parcel): ItemsBeanV2 {
            return ItemsBeanV2(
                parcel.readString()!!,
                ParamsBeanV2.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ItemsBeanV2?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemsBeanV2> = Creator()
    }
}
