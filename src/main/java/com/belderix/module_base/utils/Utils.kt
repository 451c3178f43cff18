package com.belderix.module_base.utils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.view.View
import com.belderix.mxapp.base.base.MXBaseApplication
import com.belderix.mxapp.base.utils.doubleClick as baseDoubleClick
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * dp to px on the app's display, rounded to the nearest pixel.
 */
fun dp2px(dp: Int, context: Context = MXBaseApplication.mxAppInstance): Int =
    (dp * context.resources.displayMetrics.density + 0.5f).toInt()

fun Int.dp2px(): Int = dp2px(this)

fun getScreenWidth(): Int = MXBaseApplication.mxAppInstance.resources.displayMetrics.widthPixels

fun getScreenHeight(): Int = MXBaseApplication.mxAppInstance.resources.displayMetrics.heightPixels

/**
 * A filled shape; radii are px, used as given.
 */
fun generateShape(solidColor: Int, radius: Int): GradientDrawable = solidShape(solidColor, radius)

fun generateShape(solidColor: Int, radius: ShapeRadius): GradientDrawable =
    GradientDrawable().apply {
        setColor(solidColor)
        cornerRadii = radius.toRadii()
    }

/**
 * A gradient through the colours, left to right unless another orientation is given.
 */
fun generateShape(
    colors: IntArray,
    radius: Int = 0,
    orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT
): GradientDrawable =
    GradientDrawable(orientation, colors).apply {
        cornerRadius = radius.toFloat()
    }

/**
 * This colour as a filled shape; a stroke of strokeWidth px in the same colour when it is above 0.
 */
fun Int.generateShape(cornerRadius: Int, strokeWidth: Int = 0): GradientDrawable =
    solidShape(this, cornerRadius).apply {
        if (strokeWidth > 0) setStroke(strokeWidth, this@generateShape)
    }

@JvmName("generateShapeWithRadius")
fun Int.generateShape(radius: ShapeRadius): GradientDrawable = generateShape(this, radius)

/**
 * An outline only: transparent inside.
 */
fun generateStoke(strokeWidth: Int, strokeColor: Int, radius: Int): GradientDrawable =
    GradientDrawable().apply {
        setColor(android.graphics.Color.TRANSPARENT)
        setStroke(strokeWidth, strokeColor)
        cornerRadius = radius.toFloat()
    }

/**
 * Filled and outlined; a dashWidth above 0 draws the outline dashed.
 */
fun generateShapeAndStoke(
    solidColor: Int,
    strokeColor: Int,
    radius: Int,
    strokeWidth: Int,
    dashWidth: Int = 0,
    dashGap: Int = 0
): GradientDrawable =
    GradientDrawable().apply {
        setColor(solidColor)
        setStroke(strokeWidth, strokeColor, dashWidth.toFloat(), dashGap.toFloat())
        cornerRadius = radius.toFloat()
    }

private fun solidShape(color: Int, radius: Int): GradientDrawable =
    GradientDrawable().apply {
        setColor(color)
        cornerRadius = radius.toFloat()
    }

private fun ShapeRadius.toRadii(): FloatArray = floatArrayOf(
    topLeft.toFloat(), topLeft.toFloat(),
    topRight.toFloat(), topRight.toFloat(),
    bottomRight.toFloat(), bottomRight.toFloat(),
    bottomLeft.toFloat(), bottomLeft.toFloat()
)

fun isEmail(text: String?): Boolean = RegexUtil.isEmail(text)

@JvmName("isEmailExt")
fun String.isEmail(): Boolean = RegexUtil.isEmail(this)

/**
 * Hides the middle of a phone number, e.g. 13812345678 gives 138****5678; seven digits or fewer
 * are shown as they are.
 */
fun formatPhoneNumber(phone: String?): String {
    if (phone == null) return ""
    if (phone.length <= 7) return phone
    return phone.substring(0, 3) + "*".repeat(phone.length - 7) + phone.substring(phone.length - 4)
}

@JvmName("formatPhoneNumberExt")
fun String.formatPhoneNumber(): String = formatPhoneNumber(this)

/**
 * Millisecond time as yyyy-MM-dd.
 */
fun timestampToDate(millis: Long): String = millis.format("yyyy-MM-dd")

@JvmName("timestampToDateExt")
fun Long.timestampToDate(): String = timestampToDate(this)

/**
 * Millisecond time as HH:mm.
 */
fun timestampToTime(millis: Long): String = millis.format("HH:mm")

@JvmName("timestampToTimeExt")
fun Long.timestampToTime(): String = timestampToTime(this)

fun Long.format(pattern: String): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(Date(this))

/**
 * Compares dotted versions part by part as numbers, a missing part counting as 0: 1 when latest
 * is higher than current (an upgrade is offered), -1 when it is lower, 0 when they are equal.
 * Non-digits in a part are ignored.
 */
fun compareVersion(current: String, latest: String): Int {
    val a = current.split(".")
    val b = latest.split(".")
    for (i in 0 until maxOf(a.size, b.size)) {
        val x = a.getOrNull(i)?.filter { it.isDigit() }?.toLongOrNull() ?: 0L
        val y = b.getOrNull(i)?.filter { it.isDigit() }?.toLongOrNull() ?: 0L
        if (x != y) return if (y > x) 1 else -1
    }
    return 0
}

/**
 * A copy made by writing the object to a Parcel and reading it back, so only what the class
 * parcels is copied.
 */
fun <T : Parcelable> deepCopy(source: T): T {
    val parcel = Parcel.obtain()
    try {
        parcel.writeParcelable(source, 0)
        parcel.setDataPosition(0)
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        return parcel.readParcelable<T>(source.javaClass.classLoader) as T
    } finally {
        parcel.recycle()
    }
}

fun <T : View> T.doubleClick(time: Long = 500, block: (T) -> Unit) = baseDoubleClick(time, block)

/**
 * The file path behind a picked image: the media store's data column for content URIs, the path
 * itself for file URIs, else the URI text.
 */
fun Uri.getPathFromUri(): String {
    if (scheme == "file") return path ?: toString()
    val resolver = MXBaseApplication.mxAppInstance.contentResolver
    @Suppress("DEPRECATION")
    val column = MediaStore.Images.Media.DATA
    resolver.query(this, arrayOf(column), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            val index = cursor.getColumnIndex(column)
            if (index >= 0) cursor.getString(index)?.let { return it }
        }
    }
    return toString()
}

/**
 * Runs the block that shows the agreement dialog, unless the agreement was already accepted.
 */
fun showAgreementDialog(show: () -> Unit) {
    if (!AgreementManager.isAgree()) show()
}
