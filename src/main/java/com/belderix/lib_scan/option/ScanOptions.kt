/*
 * Contract for the scan overlay: implementations add back, photo and light controls to a parent
 * view and supply icon resource ids, frame visibility and hint text.
 */
package com.belderix.lib_scan.option

import android.view.View
import android.view.ViewGroup

interface ScanOptions {
    fun addBackButton(parent: ViewGroup, clickCallback: ((View) -> Unit)?)
    fun addPhotoButton(parent: ViewGroup, clickCallback: ((View) -> Unit)? = null)
    fun addLightButton(parent: ViewGroup, clickCallback: ((View) -> Boolean)? = null)
    fun getPhotoDrawable(): Int
    fun getLightOnDrawable(): Int
    fun getLightOffDrawable(): Int
    fun isShowScanFrame(): Boolean
    fun scanHintText(): String
}
