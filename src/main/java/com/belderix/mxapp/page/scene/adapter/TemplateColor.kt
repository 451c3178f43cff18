/*
 * Holds the text and background colors of one template choice.
 */
package com.belderix.mxapp.page.scene.adapter

data class TemplateColor(val textColor:Int,val bgColor:Int)
