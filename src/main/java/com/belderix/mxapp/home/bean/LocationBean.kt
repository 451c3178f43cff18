/*
 * Holds one location returned by the location lookups, with property names matching the JSON keys
 * as they are. It is Parcelable, writing its six strings in declaration order. The Creator reads
 * them back in that same order and requires city, country name, location key and province to be
 * non-null.
 */
package com.belderix.mxapp.home.bean

import android.os.Parcel
import android.os.Parcelable

data class LocationBean(
    val city_name: String,
    val country_english_name: String?,
    val country_id: String?,
    val country_name: String,
    val location_key: String,
    val province_name: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(city_name)
        dest.writeString(country_english_name)
        dest.writeString(country_id)
        dest.writeString(country_name)
        dest.writeString(location_key)
        dest.writeString(province_name)
    }

    class Creator : Parcelable.Creator<LocationBean> {
        override fun createFromParcel(parcel: Parcel): LocationBean {
            return LocationBean(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<LocationBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationBean> = Creator()
    }
}
