/*
 * Holds one keyed property (value, compare type, name, DataType) and carries it through an Android
 * Parcel; createFromParcel reads each field in the same order writeToParcel writes it.
 */
package com.belderix.mxapp.lib.common.bean

import android.os.Parcel
import android.os.Parcelable

data class PropertyBean(
	val identifier: String,
	var value: Any? = null,
	var compare_type: String? = null,
	var name: String? = null,
	var dataType: DataType? = null
) : Parcelable {
	/**
	 * These three fields are outside the constructor and never parcelled, so a parcelled copy has
	 * false, null and -1.
	 */
	var isChecked: Boolean = false
	var iotId: String? = null
	var roomId: Int = -1

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(identifier)
		parcel.writeValue(value)
		parcel.writeString(compare_type)
		parcel.writeString(name)
		// A 1 or 0 int marks whether DataType's own parcel data follows; the reader checks this
		// flag first.
		dataType?.let {
			parcel.writeInt(1)
			it.writeToParcel(parcel, flags)
		} ?: parcel.writeInt(0)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<PropertyBean> {
		override fun createFromParcel(parcel: Parcel): PropertyBean {
			return PropertyBean(
				parcel.readString()!!,
				parcel.readValue(PropertyBean::class.java.classLoader),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() != 0) DataType.CREATOR.createFromParcel(parcel) else null
			)
		}

		override fun newArray(size: Int): Array<PropertyBean?> {
			return arrayOfNulls(size)
		}
	}

}
