/*
 * Flattens a bean of scheduling, grouping and scene fields into an Android Parcel and rebuilds it.
 * writeToParcel writes the fields in constructor order, and the nested Creator reads them back in
 * the same order, so the two sequences must change together. Each nullable number, flag or list is
 * preceded by a 0/1 presence int. Strings are written directly because Parcel.writeString accepts
 * null.
 */
package com.belderix.mxapp.lib.common.bean

import android.os.Parcel
import android.os.Parcelable

data class ParamsBeanV2 (
	var iotid:String? = null,
	var propertys:List<PropertyBean>? = null,
	var group_id:Int? = null,
	var group_address:Int? = null,
	var cron:String? = null,
	var timezoneid:String? = null,
	var one_click_id:Int? = null,
	var image:String? = null,
	var icon_image:String? = null,
	var icon_color:String? = null,
	var name:String? = null,
	var written:Boolean? = null,
	val uuid: String? = null,
	val mesh_address: Int? = null,
	var message:String? = null,
	var once:Boolean? = null,
	var valid:Boolean? = null,
	var status:Int = 0,
	var scene_id:Int? = null,
	var scene_name:String? = null,
	var switch:Boolean? = null,
	var delay_time:Int? = null,
	var nodes:List<GroupNode>? = null
) : Parcelable {

	/**
	 * For example, group_id = 5 writes 1 then 5, while null writes only 0, so the reader knows
	 * whether a value int follows.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(iotid)
		// Lists are written as a marker, an element count, then each element, so an empty list (1,
		// 0) stays distinct from null (0).
		if (propertys == null) {
			parcel.writeInt(0)
		}else{
			parcel.writeInt(1)
			parcel.writeInt(propertys!!.size)
			propertys!!.forEach {
				it.writeToParcel(parcel, flags)
			}
		}
		if (group_id == null){
			parcel.writeInt(0)
		}else{
			parcel.writeInt(1)
			parcel.writeInt(group_id!!)
		}
		if (group_address == null){
			parcel.writeInt(0)
		}else{
			parcel.writeInt(1)
			parcel.writeInt(group_address!!)
		}
		parcel.writeString(cron)
		parcel.writeString(timezoneid)
		if (one_click_id == null){
			parcel.writeInt(0)
		}else{
			parcel.writeInt(1)
			parcel.writeInt(one_click_id!!)
		}
		parcel.writeString(image)
		parcel.writeString(icon_image)
		parcel.writeString(icon_color)
		parcel.writeString(name)
		if (written == null){
			parcel.writeInt(0)
		}else{
			parcel.writeInt(1)
			// Booleans travel as ints, so written = false becomes 1 then 0.
			parcel.writeInt(if (written!!) 1 else 0)
		}
		parcel.writeString(uuid)
		if (mesh_address == null){
			parcel.writeInt(0)
		}else{
			parcel.writeInt(1)
			parcel.writeInt(mesh_address!!)
		}
		parcel.writeString(message)
		if (once == null){
			parcel.writeInt(0)
		}else{
			parcel.writeInt(1)
			parcel.writeInt(if (once!!) 1 else 0)
		}
		if (valid == null){
			parcel.writeInt(0)
		}else{
			parcel.writeInt(1)
			parcel.writeInt(if (valid!!) 1 else 0)
		}
		// status is non-null with a default of 0, so it has no marker and always takes exactly one
		// int.
		parcel.writeInt(status)
		if (scene_id == null){
			parcel.writeInt(0)
		}else{
			parcel.writeInt(1)
			parcel.writeInt(scene_id!!)
		}
		parcel.writeString(scene_name)
		if (switch == null){
			parcel.writeInt(0)
		}else{
			parcel.writeInt(1)
			parcel.writeInt(if (switch!!) 1 else 0)
		}
		if (delay_time == null){
			parcel.writeInt(0)
		}else{
			parcel.writeInt(1)
			parcel.writeInt(delay_time!!)
		}
		if (nodes == null) {
			parcel.writeInt(0)
		}else{
			parcel.writeInt(1)
			parcel.writeInt(nodes!!.size)
			nodes!!.forEach {
				it.writeToParcel(parcel, flags)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<ParamsBeanV2> {
		override fun createFromParcel(parcel: Parcel): ParamsBeanV2 {
			// Arguments bind to constructor parameters by position, so each read must sit at the
			// same index as its write. In each conditional the marker is read first, and the value
			// int is read only when the marker is non-zero.
			return ParamsBeanV2(
					parcel.readString(),
					if (parcel.readInt() == 0) null else
							parcel.readInt().let { size ->
								ArrayList<PropertyBean>(size).apply {
									repeat(size) {
										// Each nested element must consume exactly the bytes its
										// own writeToParcel produced, or every later field is
										// misread.
										add(PropertyBean.CREATOR.createFromParcel(parcel))
									}
								}
							},
					if (parcel.readInt() == 0) null else parcel.readInt(),
					if (parcel.readInt() == 0) null else parcel.readInt(),
					parcel.readString(),
					parcel.readString(),
					if (parcel.readInt() == 0) null else parcel.readInt(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					if (parcel.readInt() == 0) null else parcel.readInt() != 0,
					parcel.readString(),
					if (parcel.readInt() == 0) null else parcel.readInt(), // meshAddress
					parcel.readString(),
					if (parcel.readInt() == 0) null else parcel.readInt() != 0,
					if (parcel.readInt() == 0) null else parcel.readInt() != 0,
					parcel.readInt(),
					if (parcel.readInt() == 0) null else parcel.readInt(),
					parcel.readString(),
					if (parcel.readInt() == 0) null else parcel.readInt() != 0,
					if (parcel.readInt() == 0) null else parcel.readInt(),
					if (parcel.readInt() == 0) null else
						parcel.readInt().let { size ->
							ArrayList<GroupNode>(size).apply {
								repeat(size) {
									add(GroupNode.CREATOR.createFromParcel(parcel))
								}
							}
						}
			)
		}

		override fun newArray(size: Int): Array<ParamsBeanV2?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ParamsBeanV2> = Creator()
	}
}
