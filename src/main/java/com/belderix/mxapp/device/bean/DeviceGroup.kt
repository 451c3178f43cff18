/*
 * DeviceGroup holds one group record, its property list and its member nodes, and copies itself to
 * and from an Android Parcel by hand. writeToParcel writes the scalar fields in a fixed order,
 * then each list as a count followed by each element's own parcel form. CREATOR.createFromParcel
 * must read in exactly that order to rebuild the object. The body fields from isSelected to online
 * are never written, so a rebuilt group gets their initial values back, for example online is true
 * again.
 */
package com.belderix.mxapp.device.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 组对象
 */
data class DeviceGroup(
    val group_id: Int,
    val group_address: Int,
    var name: String,
    var room_id: Int,
    var room_name: String,
    val ctime: Long,
    val favorite: Boolean,
    val category_id: Int,
    val category_group_image: String,
    val propertys: List<Properties>,
    var nodes: List<GroupNode>
) : Parcelable {
    //是否选中
    val isSelected = false

    //成员设备的操作权限
    val shareType = 0

    // 面板编号
    val panelTypeId = 2

    val statusConfig = 3

    val type = 1

    var online = true



    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(group_id)
        dest.writeInt(group_address)
        dest.writeString(name)
        dest.writeInt(room_id)
        dest.writeString(room_name)
        dest.writeLong(ctime)
        // Stored as 1 or 0; the reader treats any nonzero value as true.
        dest.writeInt(if (favorite) 1 else 0)
        dest.writeInt(category_id)
        dest.writeString(category_group_image)
        // The count goes first so the reader knows how many records follow, e.g. 2 then two
        // property records.
        dest.writeInt(propertys.size)
        propertys.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeInt(nodes.size)
        nodes.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<DeviceGroup> {
        override fun createFromParcel(parcel: Parcel): DeviceGroup {
            val group_id = parcel.readInt()
            val group_address = parcel.readInt()
            // Throws if the parcel holds a null string here; the writer only writes non-null
            // Strings.
            val name = parcel.readString()!!
            val room_id = parcel.readInt()
            val room_name = parcel.readString()!!
            val ctime = parcel.readLong()
            val favorite = parcel.readInt() != 0
            val category_id = parcel.readInt()
            val category_group_image = parcel.readString()!!
            val size = parcel.readInt()
            // Capacity is preset to the count just read, so the list does not grow while filling.
            val lisrProperties = ArrayList<Properties>(size)
            repeat(size) {
                lisrProperties.add(Properties.createFromParcel(parcel))
            }

            val nodesSize = parcel.readInt()
            val listNodes = ArrayList<GroupNode>(nodesSize)
            repeat(nodesSize) {
                listNodes.add(GroupNode.CREATOR.createFromParcel(parcel))
            }

            return DeviceGroup(
                group_id,
                group_address,
                name,
                room_id,
                room_name,
                ctime,
                favorite,
                category_id,
                category_group_image,
                lisrProperties,
                listNodes
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<DeviceGroup?> {
            return arrayOfNulls(size)
        }
    }

}
