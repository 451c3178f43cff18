package com.belderix.mxapp.device.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * One property (attribute) of a device or group as the cloud lists it in `propertys`: its
 * identifier, its display name and its current value (Int or Double as the JSON gives it).
 */
data class Properties(
    val identifier: String,
    val name: String? = null,
    var value: Any? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeString(name)
        parcel.writeValue(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Properties> {
        override fun createFromParcel(parcel: Parcel): Properties {
            return Properties(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readValue(Properties::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<Properties?> {
            return arrayOfNulls(size)
        }
    }
}
