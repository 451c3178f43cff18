/*
 * Holds one scene target, either a single device keyed by iotid or a device group keyed by
 * group_id with its child nodes, and lets it pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, and each nullable int
 * or list is preceded by a 0/1 presence flag. Equality uses only the identifying key, so list
 * lookups match a device or group whatever its other fields hold.
 */
package com.belderix.mxapp.lib.common.bean

import android.os.Parcel
import android.os.Parcelable

data class SceneDeviceBean(
    val iotid: String?,//设备的iotid
    val room_id: Int,//房间id
    val room_name: String,//房间名称
    val product_key: String?,//产品id
    val product_name: String?,//产品名称
    val product_image: String?,//产品图片
    val nick_name: String?,//设备昵称
    val uuid: String?,//设备序列号
    var propertys: List<PropertyBean>?,//设备属性
    val group_id: Int?,//组id
    val category_id: Int?,//品类id
    val category_group_image: String?,//组图标
    var name: String?,//组名
    var nodes: List<GroupNode>?//组模式下的子设备
) : Parcelable {
    /**
     * Declared outside the constructor, so this state is never written to the Parcel and is left
     * out of the generated copy and toString; after unparceling it is back to false and 0.
     */
    var isChecked = false
    var position = 0
    override fun equals(other: Any?): Boolean {
        // Two beans are equal when they share a non-empty iotid or a non-null group_id; for
        // example, two beans with null iotid and group_id 5 match even if their names differ,
        // while two with null iotid and null group_id never match.
        return if (other is SceneDeviceBean) {
            (!other.iotid.isNullOrEmpty() && this.iotid == other.iotid) || (other.group_id != null && this.group_id == other.group_id)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // equals can match on iotid alone or on group_id alone, so neither field may feed the hash
        return 0
    }

    // Lists are stored as a presence flag, the size, then each item without a per-item marker
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            // Reached only when the flag just read is 1; the size then tells how many PropertyBean
            // records follow in the Parcel.
            val size = parcel.readInt()
            ArrayList<PropertyBean>(size).apply {
                // Each PropertyBean is rebuilt in place by its own CREATOR, matching the direct
                // writeToParcel calls that wrote it.
                repeat(size) { add(PropertyBean.CREATOR.createFromParcel(parcel)) }
            }
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            ArrayList<GroupNode>(size).apply {
                repeat(size) { add(GroupNode.CREATOR.createFromParcel(parcel)) }
            }
        }
    )

    /**
     * The write order must mirror the Parcel constructor field for field; moving one field on
     * either side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iotid)
        parcel.writeInt(room_id)
        parcel.writeString(room_name)
        parcel.writeString(product_key)
        parcel.writeString(product_name)
        parcel.writeString(product_image)
        parcel.writeString(nick_name)
        parcel.writeString(uuid)
        // Copied to a local because propertys is a var, which lets the null check smart-cast it.
        val propertys = this.propertys
        if (propertys == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(propertys.size)
            for (bean in propertys) {
                bean.writeToParcel(parcel, flags)
            }
        }
        // Parcel has no null int, so a 0/1 flag goes first and the value follows only when the
        // flag is 1.
        if (group_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(group_id)
        }
        if (category_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(category_id)
        }
        parcel.writeString(category_group_image)
        parcel.writeString(name)
        val nodes = this.nodes
        if (nodes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(nodes.size)
            for (node in nodes) {
                node.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This companion is the CREATOR that Android looks up to rebuild instances through the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<SceneDeviceBean> {
        override fun createFromParcel(parcel: Parcel): SceneDeviceBean {
            return SceneDeviceBean(parcel)
        }

        override fun newArray(size: Int): Array<SceneDeviceBean?> {
            return arrayOfNulls(size)
        }
    }
}
