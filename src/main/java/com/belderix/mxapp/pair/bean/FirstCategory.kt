/*
 * Device category that carries its subcategories and can be sent through a Parcel. writeToParcel
 * and createFromParcel must handle fields in the same order: id, name, subcategory count, each
 * SecondCategory, then the selection flag.
 */
package com.belderix.mxapp.pair.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class FirstCategory(@Json(name = "category_id") val categoryId: Int,
                         val name: String,
                         val categorys: List<SecondCategory>,
                         var isSelected: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(categoryId)
        writeString(name)
        // The count is written before the elements so the reader knows how many SecondCategory
        // entries to read back.
        val categoryList = ArrayList<SecondCategory>()
        categorys.forEach {
            categoryList.add(it)
        }
        writeInt(categoryList.size)
        categoryList.forEach { it.writeToParcel(this, flags) }
        // The Boolean is stored as an Int: 1 for true and 0 for false; the reader treats any
        // non-zero value as true.
        writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents() = 0


    companion object CREATOR : Parcelable.Creator<FirstCategory> {
        override fun createFromParcel(parcel: Parcel): FirstCategory {
            val categoryId = parcel.readInt()
            // The `!!` makes reading fail when the parcel holds a null string in the name
            // position.
            val name = parcel.readString()!!
            val secondCategories = mutableListOf<SecondCategory>()
            val size = parcel.readInt()
            // A count of 0 yields an empty list.
            for (index in 0 until size){
                secondCategories.add(SecondCategory.CREATOR.createFromParcel(parcel))
            }
            val isSelected = parcel.readInt() != 0
            return FirstCategory(categoryId, name, secondCategories, isSelected)
        }

        override fun newArray(size: Int): Array<FirstCategory?> {
            return arrayOfNulls(size)
        }
    }

}
