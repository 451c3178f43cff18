package com.belderix.mxapp.mine.bean

/**
 * Answer of an image upload: the URL the uploaded file is served at.
 */
data class UploadImageBean(
    val file_url: String,
)
