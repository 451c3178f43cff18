package com.belderix.mxapp.share.bean

/**
 * An invite code made for a home by generateShareFamilyCode; the QR code and the code invite
 * carry code.
 */
data class GenerateShareCodeBean(
    val code: String?
)
