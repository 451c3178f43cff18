/*
 * Lays out a 400 by 400 ColorPickerV2 with a saturation bar and a value bar, and starts it from a
 * colour at 50 % saturation and brightness. A tap at the top of the ring must select a colour with
 * hue near 90 that keeps the bars' saturation and brightness. The colour given to the listener
 * must equal picker.color. The helpers measure with exact specs and send plain MotionEvents
 * straight to onTouchEvent.
 */
package com.belderix.module_base.widget.colorpicker

import android.app.Application
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.belderix.module_base.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorPickerV2Test {

    private fun View.layoutAt(width: Int, height: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        // Laid out at the origin, so the touch coordinates are in the view's own pixels.
        layout(0, 0, width, height)
    }

    private fun View.touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun touchOnTheWheelKeepsSaturationAndBrightnessOfTheBars() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val parent = FrameLayout(app)
        val picker = ColorPickerV2(app)
        val saturation = SaturationV2Bar(app)
        val brightness = ValueV2Bar(app)
        listOf(picker, saturation, brightness).forEach { parent.addView(it) }
        picker.layoutAt(400, 400)
        saturation.layoutAt(200, 20)
        brightness.layoutAt(200, 20)
        // The bars are laid out before they are attached, so each has its 200 by 20 size when the
        // picker uses it.
        picker.addSaturationBar(saturation)
        picker.addValueBar(brightness)
        picker.setColor(Color.HSVToColor(floatArrayOf(0f, 0.5f, 0.5f)))
        var selected = 0
        picker.setOnColorSelectedListener { selected = it }

        // Twelve o'clock on the ring is hue 90; the bars keep saturation and brightness at 50 %.
        val ringTop = maxOf(
            app.resources.getDimension(R.dimen.color_pointer_radius),
            app.resources.getDimension(R.dimen.color_wheel_thickness) / 2
        )
        // x 200 is the horizontal centre of the 400-pixel view; the selected colour is read only
        // after the matching UP at the same point.
        picker.touch(MotionEvent.ACTION_DOWN, 200f, ringTop)
        picker.touch(MotionEvent.ACTION_UP, 200f, ringTop)

        val hsv = FloatArray(3).also { Color.colorToHSV(selected, it) }
        // The tolerances of 1.5 degrees for hue and 0.02 for saturation and value allow for the
        // touch landing on whole pixels and the colour being rounded to 8-bit channels.
        assertEquals(90f, hsv[0], 1.5f)
        assertEquals(0.5f, hsv[1], 0.02f)
        assertEquals(0.5f, hsv[2], 0.02f)
        assertEquals(selected, picker.color)
    }
}
