/*
 * Describes a scene, with its icon, type, action list, optional conditions, attachments, ids and
 * flags, and moves it through an Android Parcel. writeToParcel and createFromParcel must agree
 * field by field. Nested beans and nullable values are preceded by an int presence marker, and the
 * action list is preceded by its count.
 */
package com.belderix.mxapp.lib.common.bean

import android.os.Parcel
import android.os.Parcelable

data class SceneBeanV2(
	var name: String, var icon_image: String, var icon_color: String, var scene_type: String,
	var actions: List<ItemsBeanV2>, var conditions: ConditionsBean? = null,
	var attachments: Attachments? = null, var vid: Int = -1, var scene_id: Int = -1,
	var home_id: Int = -1, var favorite: Boolean = false, var enable: Boolean? = null
) : Parcelable {
	/**
	 * Marked transient and left out of the parcel, so a copy read back from a parcel has null
	 * here.
	 */
	@Transient
	var isSelected: Boolean? = null


	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(name)
		parcel.writeString(icon_image)
		parcel.writeString(icon_color)
		parcel.writeString(scene_type)
		parcel.writeInt(actions.size)
		for (item in actions) {
			item.writeToParcel(parcel, flags)
		}
		// Nullable nested beans get a presence int first: 1 and then the bean's data, or a lone 0
		// for null.
		conditions?.let { parcel.writeInt(1);it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
		attachments?.let { parcel.writeInt(1);it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
		parcel.writeInt(vid)
		parcel.writeInt(scene_id)
		parcel.writeInt(home_id)
		parcel.writeInt(if (favorite) 1 else 0)
		// A nullable Boolean takes two ints when set (true is written as 1,1 and false as 1,0) and
		// a single 0 when null.
		enable?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<SceneBeanV2> {
		override fun createFromParcel(parcel: Parcel): SceneBeanV2 {
			// The writer always writes these four non-null strings, so the !! holds for parcels
			// that writeToParcel produced.
			val name = parcel.readString()!!
			val iconImage = parcel.readString()!!
			val iconColor = parcel.readString()!!
			val sceneType = parcel.readString()!!
			// actions are written as a count followed by the items, without per-item null markers
			val count = parcel.readInt()
			val actions = ArrayList<ItemsBeanV2>(count)
			for (i in 0 until count) {
				actions.add(ItemsBeanV2.CREATOR.createFromParcel(parcel))
			}
			// Arguments are evaluated left to right, so the remaining reads run in write order:
			// conditions, attachments, vid, scene_id, home_id, favorite, enable.
			return SceneBeanV2(
				name,
				iconImage,
				iconColor,
				sceneType,
				actions,
				if (parcel.readInt() == 0) null else ConditionsBean.CREATOR.createFromParcel(parcel),
				if (parcel.readInt() == 0) null else Attachments.CREATOR.createFromParcel(parcel),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt() != 0,
				if (parcel.readInt() == 0) null else parcel.readInt() != 0
			)
		}

		override fun newArray(size: Int): Array<SceneBeanV2?> {
			return arrayOfNulls(size)
		}
	}


}
