/*
 * DeviceBean describes one device or group as returned in JSON, with Moshi @Json annotations
 * mapping snake_case keys to properties, and a default on every constructor parameter. It also
 * implements Parcelable by hand. writeToParcel writes every constructor field in a fixed order,
 * and Creator.createFromParcel reads them back in that same order to rebuild the bean. The nested
 * Properties and GroupNode lists use their own CREATOR and writeToParcel methods. Comparison
 * orders beans by roomId, and the UI-only isSelected flag is not carried across parcels.
 */
package com.belderix.mxapp.device.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class DeviceBean(
    @Json(name = "iotid") val iotId: String = "",
    @Json(name = "room_id") var roomId: Int = -1,
    @Json(name = "room_name") var roomName: String = "",
    @Json(name = "product_key") val productKey: String = "",
    @Json(name = "product_name") val productName: String = "",
    @Json(name = "product_image") val productImage: String = "",
    @Json(name = "category_id") val categoryId: Int = -1,
    @Json(name = "link_type_id") val linkTypeId: Int = -1,
    @Json(name = "share_type") val shareType: Int = 0,
    @Json(name = "heartbeat_interval") val heartbeatInterval: Int = 0,
    val propertys: List<Properties>? = null,
    val uuid: String = "",
    val favorite: Boolean = false,
    @Json(name = "nick_name") var nickName: String = "",
    var online: Boolean = false,
    val device_id: Int = 0,
    var device_type: Int = 0,
    val group_id: Int = 0,
    val group_address: Int = 0,
    val group_written: Boolean = false,
    val category_group_image: String = "",
    var name: String = "",
    var nodes: List<GroupNode>? = null

) : Parcelable, Comparable<DeviceBean> {

    /**
     * isSelected is declared outside the constructor, so it plays no part in equals, hashCode or
     * copy. Marking the field transient keeps Moshi from serializing it, and writeToParcel never
     * writes it, so an unparcelled bean always starts with false.
     */
    @Transient
    var isSelected = false

    override fun compareTo(other: DeviceBean): Int {
        // The result's sign comes from the difference of room ids. For example, roomId 2 against 5
        // gives -3, so lower room ids sort first, and beans left at the default -1 sort before
        // room 0.
        return roomId - other.roomId
    }

    /**
     * The write order must match the read order in Creator.createFromParcel field for field.
     * Inserting, removing or reordering a write without the same change there shifts every later
     * read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(iotId)
        out.writeInt(roomId)
        out.writeString(roomName)
        out.writeString(productKey)
        out.writeString(productName)
        out.writeString(productImage)
        out.writeInt(categoryId)
        out.writeInt(linkTypeId)
        out.writeInt(shareType)
        out.writeInt(heartbeatInterval)
        // A leading marker tells null apart from a list. 0 means null; 1 is followed by the size
        // and then each element. An empty list writes 1 and 0 and is read back as an empty list,
        // not null.
        if (propertys == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(propertys.size)
            propertys.forEach { properties ->
                properties.writeToParcel(out, flags)
            }
        }
        out.writeString(uuid)
        // Booleans travel as ints, and the reader treats any nonzero value as true.
        out.writeInt(if (favorite) 1 else 0)
        out.writeString(nickName)
        out.writeInt(if (online) 1 else 0)
        out.writeInt(device_id)
        out.writeInt(device_type)
        out.writeInt(group_id)
        out.writeInt(group_address)
        out.writeInt(if (group_written) 1 else 0)
        out.writeString(category_group_image)
        out.writeString(name)
        // nodes uses the same null-marker, size and elements layout as propertys. It needs !!
        // because nodes is a var, which blocks the smart cast.
        if (nodes == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(nodes!!.size)
            nodes!!.forEach { properties ->
                properties.writeToParcel(out, flags)
            }
        }

    }


    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DeviceBean> {
        override fun createFromParcel(parcel: Parcel): DeviceBean {
            // readString()!! relies on the writer having written non-null Strings for these
            // non-null properties.
            val iotId = parcel.readString()!!
            val roomId = parcel.readInt()
            val roomName = parcel.readString()!!
            val productKey = parcel.readString()!!
            val productName = parcel.readString()!!
            val productImage = parcel.readString()!!
            val categoryId = parcel.readInt()
            val linkTypeId = parcel.readInt()
            val shareType = parcel.readInt()
            val heartbeatInterval = parcel.readInt()
            // A marker of 0 here matches the null branch in writeToParcel. Otherwise the size is
            // read first, and exactly that many Properties are read in sequence.
            val isNull = parcel.readInt() == 0
            val propertys = if (isNull) null else {
                val size = parcel.readInt()
                val array = ArrayList<Properties>(size)
                for (i in 0 until size) {
                    array.add(Properties.CREATOR.createFromParcel(parcel))
                }
                array
            }
            val uuid = parcel.readString()!!
            val favorite = parcel.readInt() != 0
            val nickName = parcel.readString()!!
            val online = parcel.readInt() != 0
            val device_id = parcel.readInt()
            val device_type = parcel.readInt()
            val group_id = parcel.readInt()
            val group_address = parcel.readInt()
            val group_written = parcel.readInt() != 0
            val category_group_image = parcel.readString()!!
            val name = parcel.readString()!!
            // Despite its name, isEmpty is true only for the null marker. A written empty list
            // still reads 1 and then size 0.
            val isEmpty = parcel.readInt() == 0
            val nodes = if (isEmpty) null else {
                val size = parcel.readInt()
                val array = ArrayList<GroupNode>(size)
                for (i in 0 until size) {
                    array.add(GroupNode.CREATOR.createFromParcel(parcel))
                }
                array
            }
            return DeviceBean(
                iotId = iotId,
                roomId = roomId,
                roomName = roomName,
                productKey = productKey,
                productName = productName,
                productImage = productImage,
                categoryId = categoryId,
                linkTypeId = linkTypeId,
                shareType = shareType,
                heartbeatInterval = heartbeatInterval,
                propertys = propertys,
                uuid = uuid,
                favorite = favorite,
                nickName = nickName,
                online = online,
                device_id = device_id,
                device_type = device_type,
                group_id = group_id,
                group_address = group_address,
                group_written = group_written,
                category_group_image = category_group_image,
                name = name,
                nodes = nodes
            )
        }

        /**
         * newArray returns a null-filled array of the requested size for the framework to
         * populate.
         */
        override fun newArray(size: Int): Array<out DeviceBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceBean> = Creator()
    }
}
