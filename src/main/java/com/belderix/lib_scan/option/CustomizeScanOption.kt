/*
 * Builds the scan screen's overlay controls in code: a back button at top left, a photo button at
 * bottom left and a light button at bottom right, each an ImageView added to the given parent.
 * Sizes and margins are written in dp and converted to pixels with the display density. The photo
 * and light icons come from the getter methods, so a subclass can change them without redoing the
 * layout.
 */
package com.belderix.lib_scan.option

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belderix.lib_scan.R

/**
 * Open so a subclass can override single members, such as the icon getters, and keep the built-in
 * placement.
 */
open class CustomizeScanOption : ScanOptions {
    override fun addBackButton(parent: ViewGroup, clickCallback: ((View) -> Unit)?) {
        val btn = ImageView(parent.context)
        btn.setImageDrawable(parent.context.getDrawable(R.drawable.scankit_back))
        // Density turns dp into pixels: at 3.0 the 48 dp button is 144 px square with 36 px
        // padding.
        val dpi = parent.context.resources.displayMetrics.density
        val padding = (12 * dpi).toInt()
        btn.setPadding(padding, padding, padding, padding)
        val layout = ConstraintLayout.LayoutParams((48 * dpi).toInt(), (48 * dpi).toInt())
        // Zero is the parent id, so these constraints pin the button to the parent's edges; they
        // only take effect when the parent is a ConstraintLayout.
        layout.topToTop = 0
        layout.leftToLeft = 0
        layout.leftMargin = (5 * dpi).toInt()
        layout.topMargin = (5 * dpi).toInt()
        parent.addView(btn, layout)
        btn.setOnClickListener {
            // With a null callback a click does nothing.
            clickCallback?.invoke(it)
        }
    }

    override fun addPhotoButton(parent: ViewGroup, clickCallback: ((View) -> Unit)?) {
        val btn = ImageView(parent.context)
        btn.setImageDrawable(parent.context.getDrawable(getPhotoDrawable()))
        val dpi = parent.context.resources.displayMetrics.density
        val padding = (4 * dpi).toInt()
        btn.setPadding(padding, padding, padding, padding)
        btn.setBackground(parent.context.getDrawable(R.drawable.shape_scan_button_bg))
        val layout = ConstraintLayout.LayoutParams((40 * dpi).toInt(), (40 * dpi).toInt())
        layout.bottomToBottom = 0
        layout.leftToLeft = 0
        layout.bottomMargin = (60 * dpi).toInt()
        layout.leftMargin = (80 * dpi).toInt()
        parent.addView(btn, layout)
        btn.setOnClickListener {
            clickCallback?.invoke(it)
        }
    }

    override fun addLightButton(parent: ViewGroup, clickCallback: ((View) -> Boolean)?) {
        val btn = ImageView(parent.context)
        btn.setImageDrawable(parent.context.getDrawable(getLightOffDrawable()))
        val dpi = parent.context.resources.displayMetrics.density
        val padding = (4 * dpi).toInt()
        btn.setPadding(padding, padding, padding, padding)
        btn.setBackground(parent.context.getDrawable(R.drawable.shape_scan_button_bg))
        val layout = ConstraintLayout.LayoutParams((40 * dpi).toInt(), (40 * dpi).toInt())
        layout.bottomToBottom = 0
        layout.rightToRight = 0
        layout.bottomMargin = (60 * dpi).toInt()
        layout.rightMargin = (80 * dpi).toInt()
        parent.addView(btn, layout)
        btn.setOnClickListener {
            // The callback reports whether the light is now on; a null callback yields null, so
            // the off icon is shown.
            val isOn = clickCallback?.invoke(it)
            if (isOn == true) {
                btn.setImageDrawable(parent.context.getDrawable(getLightOnDrawable()))
            } else {
                btn.setImageDrawable(parent.context.getDrawable(getLightOffDrawable()))
            }
        }
    }

    override fun getPhotoDrawable() = R.drawable.scankit_photo

    override fun getLightOnDrawable() = R.drawable.scankit_flashlight_on
    override fun getLightOffDrawable() = R.drawable.scankit_flashlight_off

    override fun isShowScanFrame() = true

    override fun scanHintText() = ""
}
