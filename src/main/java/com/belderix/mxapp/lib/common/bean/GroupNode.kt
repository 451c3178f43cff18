/*
 * Carries a device entry with three required identifiers, optional display fields, a validity flag
 * and a mutable status, and moves it across Android Parcels. writeToParcel writes the fields in
 * declaration order and the Creator reads them back in that same order, so both sides must change
 * together.
 */
package com.belderix.mxapp.lib.common.bean

import android.os.Parcel
import android.os.Parcelable

data class GroupNode(
    val iotid: String,
    val uuid: String,
    val product_key: String,
    val product_name: String?,
    val nick_name: String?,
    val product_image: String?,
    val valid: Boolean?,
    var status: Int?,
):Parcelable {
    class Creator : Parcelable.Creator<GroupNode> {
        override fun createFromParcel(parcel: Parcel): GroupNode {
            // Fields are read by position, and the !! on the first three strings fails if null was
            // written for any of them.
            return GroupNode(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else 0!=parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GroupNode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupNode> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(iotid)
            writeString(uuid)
            writeString(product_key)
            writeString(product_name)
            writeString(nick_name)
            writeString(product_image)
            // A lone 0 marker means null; otherwise a 1 marker precedes the value, so valid ==
            // false is written as 1 then 0, and status 5 as 1 then 5.
            if (valid==null){
                writeInt(0)
            }else{
                writeInt(1)
                writeInt(if(valid==true)1 else 0)
            }
            if (status==null){
                writeInt(0)
            }else{
                writeInt(1)
                writeInt(status!!)
            }
        }
    }
}
