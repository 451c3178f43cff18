/*
 * Tells the tap listener whether an add tile or an existing image was tapped.
 */
package com.belderix.page.feedback.adapter

enum class ImgType {
    ADD,
    REPLACE
}
