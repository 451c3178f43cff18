/*
 * Holds a color as three integer components and sends it through a Parcel as three ints in Hue,
 * Saturation, Value order, which the Creator reads back by position; no range is checked, so any
 * values come back exactly as written.
 */
package com.belderix.mxapp.lib.common.bean

import android.os.Parcel
import android.os.Parcelable

data class HSVColorBean(val Hue : Int ,val Saturation : Int,val Value : Int): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(Hue)
        parcel.writeInt(Saturation)
        parcel.writeInt(Value)
    }

    class Creator : Parcelable.Creator<HSVColorBean> {
        override fun createFromParcel(parcel: Parcel): HSVColorBean = HSVColorBean(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<HSVColorBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HSVColorBean> = Creator()
    }
}
