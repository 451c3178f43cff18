/*
 * Extensions on nullable receivers that turn a Drawable into a Bitmap and scale or rotate bitmaps
 * with a Matrix; each returns null for a null receiver.
 */
package com.belderix.lib_widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun Drawable?.getBitmapFromDrawable(): Bitmap? {
    if (this == null) {
        return null
    }
    if (this is BitmapDrawable) {
        return this.bitmap
    }
    return try {
        // Other drawables are drawn into a square whose side is the smaller intrinsic size; a
        // drawable with no intrinsic size reports -1, so createBitmap throws and null is returned.
        val minWidth = minOf(this.intrinsicWidth, this.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(minWidth, minWidth, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        this.setBounds(0, 0, minWidth, minWidth)
        this.draw(canvas)
        bitmap
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Bitmap?.scaleBitmap(widgetWidth: Float): Bitmap? {
    if (this == null) {
        return null
    }
    val minWidth = minOf(this.width, this.height)
    val matrix = Matrix()
    // Only the top-left square of side minWidth is kept, scaled so its side becomes widgetWidth;
    // e.g. a 200x100 bitmap with widgetWidth 50 is cropped to 100x100 and scaled by 0.5.
    val scaleValue = widgetWidth / minWidth
    matrix.postScale(scaleValue, scaleValue)
    return Bitmap.createBitmap(this, 0, 0, minWidth, minWidth, matrix, true)
}

fun Bitmap?.rotateBitmap(angle: Float): Bitmap? {
    if (this == null) {
        return null
    }
    val matrix = Matrix()
    matrix.postRotate(angle)
    return Bitmap.createBitmap(this, 0, 0, this.width, this.height, matrix, true)
}

fun Bitmap?.scaleAndRotateBitmap(widgetWidth: Float, angle: Float): Bitmap? {
    if (this == null) {
        return null
    }
    val minWidth = minOf(this.width, this.height)
    val matrix = Matrix()
    val scaleValue = widgetWidth / minWidth
    matrix.postScale(scaleValue, scaleValue)
    matrix.postRotate(angle)
    return Bitmap.createBitmap(this, 0, 0, minWidth, minWidth, matrix, true)
}
