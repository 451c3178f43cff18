/*
 * Carries eight device and room fields as an immutable record that can be passed through an
 * Android Parcel. writeToParcel writes the fields in declaration order, and
 * Creator.createFromParcel reads them back in that same order, so the two must change together.
 */
package com.belderix.mxapp.device.bean

import android.os.Parcel
import android.os.Parcelable

data class GroupNode(
    val iotid: String,
    val uuid: String,
    val room_id: Int,
    val room_name: String,
    val product_key: String,
    val product_name: String,
    val product_image: String,
    val nick_name: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(iotid);
        out.writeString(uuid);
        out.writeInt(room_id);
        out.writeString(room_name);
        out.writeString(product_key);
        out.writeString(product_name);
        out.writeString(product_image);
        out.writeString(nick_name)
    }

    class Creator : Parcelable.Creator<GroupNode> {
        /**
         * Throws if any string read back is null, because each read is asserted non-null with !!.
         */
        override fun createFromParcel(parcel: Parcel): GroupNode {
            return GroupNode(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GroupNode?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which is where Android looks for a Parcelable's
         * creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GroupNode> = Creator()
    }

}
