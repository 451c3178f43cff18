/*
 * A download snapshot whose status tells which other fields matter; each companion factory sets
 * the status plus that case's fields only.
 */
package com.belderix.lib_http.download

class DownloadState {

    var status: Status? = null
    /**
     * -1 means unset; only Progress fills the lengths, so Progress(512, 2048) leaves errorCode at
     * -1 and path null.
     */
    var currentLen: Long = -1
    var totalLen: Long = -1
    var errorCode: Int = -1
    var errorMsg: String? = null
    var path: String? = null


    companion object {
        fun Start(): DownloadState {
            return DownloadState().apply {
                status = Status.START
            }
        }

        fun Success(path: String): DownloadState {
            return DownloadState().apply {
                status = Status.SUCCESS
                this.path = path
            }
        }

        fun Progress(currentLen: Long, totalLen: Long): DownloadState {
            return DownloadState().apply {
                status = Status.PROGRESS
                this.currentLen = currentLen
                this.totalLen = totalLen
            }
        }

        fun Error(code: Int, msg: String?): DownloadState {
            return DownloadState().apply {
                status = Status.ERROR
                this.errorCode = code
                this.errorMsg = msg
            }
        }

        fun Cancel(): DownloadState {
            return DownloadState().apply {
                status = Status.CANCEL
            }
        }
    }
}
