/*
 * Makes a light scene template, with an id, a name and an optional property list, able to travel
 * in an Android Parcel. writeToParcel and createFromParcel must use the same field order: id,
 * name, a 0/1 presence flag, then the list size and each PropertyBean.
 */
package com.belderix.mxapp.scene.bean

import android.os.Parcel
import android.os.Parcelable

import com.belderix.mxapp.lib.common.bean.PropertyBean

data class LightSceneTemplateBean(
    val id: Int,
    val name: String,
    val propertys: List<PropertyBean>?
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // Presence flag, then the list size and its items
        if (propertys == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the items so the reader knows how many to read; a three-item
            // list writes 1, 3, then three parcelables.
            parcel.writeInt(propertys!!.size)
            propertys!!.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<LightSceneTemplateBean> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): LightSceneTemplateBean {
            val id = parcel.readInt()
            val name = parcel.readString()!!
            // A flag of 0 restores a null list, so null and empty lists stay distinct.
            val propertys = if (
                parcel.readInt() == 0
            ) {
                null
            } else {
                val size = parcel.readInt()
                val list = mutableListOf<PropertyBean?>()
                for (i in 0 until size) {
                    // Each item is read with this class's loader, once per recorded size.
                    list.add(parcel.readParcelable(LightSceneTemplateBean::class.java.classLoader))
                }
                list as List<PropertyBean>
            }
            return LightSceneTemplateBean(
                id,
                name,
                propertys
            )
        }

        override fun newArray(size: Int): Array<LightSceneTemplateBean?> {
            return arrayOfNulls(size)
        }
    }
}
