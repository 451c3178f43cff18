package com.belderix.lib_scan.bean

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/*
An object that describes the scanning result.
*/
data class ScanResult(
    // The data obtained after scanning, which may be empty.
    val originValue: String?,
    // The image obtained after scanning, which may be empty.
    val originalBitmap: Bitmap?,
    // The encoding type of the scanned code.
    val scanType: Int,

    // Form of recognized bar code or QR code
    val scanTypeForm: Int,

    // Text describing the scanning result, which may be empty.
    val showResult: String?,
    val zoomValue: Double,
    val originValueByte: ByteArray?
): Parcelable {
    companion object CREATOR : Parcelable.Creator<ScanResult> {
        override fun createFromParcel(parcel: Parcel): ScanResult {
            // Reads fields in exactly the order writeToParcel writes them; reordering either side
            // shifts every later value.
            return ScanResult(parcel.readString(), parcel.readParcelable(ScanResult::class.java.classLoader), parcel.readInt()
                , parcel.readInt(), parcel.readString(), parcel.readDouble(), parcel.createByteArray())
        }

        override fun newArray(size: Int): Array<ScanResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the parcel layout: string, bitmap, two ints, string, double, bytes. A null
     * byte array is read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(originValue)
        parcel.writeParcelable(originalBitmap, flags)
        parcel.writeInt(scanType)
        parcel.writeInt(scanTypeForm)
        parcel.writeString(showResult)
        parcel.writeDouble(zoomValue)
        parcel.writeByteArray(originValueByte)
    }
}
