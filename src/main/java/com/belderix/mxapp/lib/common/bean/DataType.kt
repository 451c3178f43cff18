/*
 * Packs a type name and an optional specs value of any kind into a Parcel and back through
 * CREATOR.
 */
package com.belderix.mxapp.lib.common.bean

import android.os.Parcel
import android.os.Parcelable

data class DataType(val type: String, val specs: Any? = null) : Parcelable {
    /**
     * The class loader lets readValue rebuild specs of app classes, and a null type string throws
     * here.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readValue(DataType::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        // A Parcel accepts only value types it knows, so any other specs fails here.
        parcel.writeValue(specs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataType> {
        override fun createFromParcel(parcel: Parcel): DataType {
            return DataType(parcel)
        }

        override fun newArray(size: Int): Array<DataType?> {
            return arrayOfNulls(size)
        }
    }
}
