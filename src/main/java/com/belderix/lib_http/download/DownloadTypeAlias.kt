/*
 * Progress callback: bytes read, total length, their ratio, end-of-stream flag.
 */
package com.belderix.lib_http.download

typealias ProgressBlock = (currentLen: Long, totalLen: Long, progress: Float, done: Boolean) -> Unit
