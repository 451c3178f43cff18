/*
 * Holds one home as Moshi decodes it from snake_case JSON keys, and implements Parcelable by hand
 * so it can be passed between Android components. A Parcel stores values without their names, so
 * writeToParcel and Creator.createFromParcel must handle fields in the same order as the
 * constructor. Adding a property therefore means adding a write and a read at the same position in
 * both methods.
 */
package com.belderix.mxapp.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * createFromParcel passes its values to this constructor by position, so the parameter order here
 * must match the write order below.
 */
data class HomeBean(
    @Json(name = "home_id")
    val homeId: Int,//家庭ID
    @Json(name = "network_key")
    val networkKey: String,//蓝牙网格网络密钥
    @Json(name = "app_key")
    val applicationKey: String,//蓝牙网格应用密钥

    var name: String = "",//家庭名称
    @Json(name = "room_count")
    var roomCount: Int = 0,//此家庭关联的房间数量
    @Json(name = "device_count")
    var deviceCount: Int = 0,//此家庭关联的设备数量
    @Json(name = "member_count")
    var memberCount: Int = 0,//此家庭关联的成员数量
    @Json(name = "current_home")
    var isSelected: Boolean = false,//是否为当前选中的家庭

    val address: String?,//家庭地址
    @Json(name = "country_name")
    val countryName: String?,//国家名称
    @Json(name = "province_name")
    val provinceName: String?,//	省/州名称
    @Json(name = "city_name")
    val cityName: String?,//城市名称
    @Json(name = "location_key")
    val locationKey: String?,
    val role: Int = 2,//家庭成员角色
    val group_address: Int = 0,/*group_address,节点组地址 */
    val light_group_address: Int = 0,/*节点 灯类组地址 */
    val switch_group_address: Int = 0 /* 开关类节点组地址*/
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(homeId)
            writeString(networkKey)
            writeString(applicationKey)
            writeString(name)
            writeInt(roomCount)
            writeInt(deviceCount)
            writeInt(memberCount)
            // A Parcel has no boolean write here, so the flag is stored as 1 or 0, and the reader
            // treats any nonzero value as true.
            writeInt(if (isSelected) 1 else 0)
            // These strings may be null, and readString returns null for them. Only the first four
            // strings are read back with !!, which matches their non-null types.
            writeString(address)
            writeString(countryName)
            writeString(provinceName)
            writeString(cityName)
            writeString(locationKey)
            writeInt(role)
            writeInt(group_address)
            writeInt(light_group_address)
            writeInt(switch_group_address)
        }

    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. Reading them out of
     * order would mix up fields of the same type, for example roomCount and deviceCount.
     */
    class Creator : Parcelable.Creator<HomeBean> {
        override fun createFromParcel(parcel: Parcel): HomeBean = HomeBean(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
        )

        /**
         * Returns an array of the requested size filled with nulls, which Parcel uses when reading
         * typed arrays.
         */
        override fun newArray(size: Int): Array<HomeBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeBean> = Creator()
    }
}
