/*
 * Downloads one URL into a file with OkHttp and reports start, progress, success, error and cancel
 * through callbacks set by chained builder calls. Callers set url and file plus any callbacks,
 * then call download from a coroutine. cancel must be called on the same instance with the same
 * url. Each stage is emitted as a DownloadState from a flow running on Dispatchers.IO, and the
 * collector runs the matching callback in the caller's coroutine context. Both download and cancel
 * read the per-url status kept in DownloadTask to decide whether to act, and the live Call is kept
 * in a field so that cancel can abort it.
 */
package com.belderix.lib_http.download

import android.util.Log
import com.belderix.lib_http.internal.DefaultOKHttpClientWrapper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink

/**
 * One instance holds a single download's settings and its call; setting another url on it replaces
 * both mUrl and the tracked call on the next download.
 */
class DownloadInternal {
    private val TAG = "DownloadInternal"

    private var startBlock: (() -> Unit)? = null
    private var errorBlock: ((Int, String?) -> Unit)? = null
    /**
     * Unlike the other callbacks, this one does not go through the flow's collector; it is passed
     * to DownloadSourceReader.source together with the response body.
     */
    private var progressBlock: ((Long, Long, Float, Boolean) -> Unit)? = null
    private var successBlock: ((String) -> Unit)? = null
    private var cancelBlock: (() -> Unit)? = null

    private var mUrl: String? = null
    private var mDir: File? = null
    private var mName: String? = null

    /**
     * Assigned just before the request executes, so it stays null until download reaches the
     * network step; cancel relies on it being set.
     */
    private var call: Call? = null

    /**
     * Lazy, so the client is built on the first download rather than when the object is
     * constructed.
     */
    private val client by lazy {
        DefaultOKHttpClientWrapper(false).createOKHttpClient()
    }

    /**
     * The url serves as both the request address and its tag, so mUrl must already be set.
     */
    private fun createRequest(): Request {
        return Request.Builder()
            .url(mUrl!!)
            .tag(mUrl!!)
            .get()
            .build()
    }

    private fun checkParamValid(check: () -> Boolean): Boolean {
        return check()
    }

    fun url(url: String) = apply {
        this.mUrl = url
    }

    /**
     * The directory need not exist yet; download creates it with mkdirs before writing.
     */
    fun file(dirPath: String, name: String) = apply {
        mDir = File(dirPath)
        mName = name
    }

    fun file(dir: File, name: String) = apply {
        mDir = dir
        mName = name
    }

    fun onStart(block: () -> Unit) = apply {
        startBlock = block
    }

    fun onError(block: (Int, String?) -> Unit) = apply {
        errorBlock = block
    }

    fun onProgress(block: (Long, Long, Float, Boolean) -> Unit) = apply {
        progressBlock = block
    }

    fun onSuccess(block: (String) -> Unit) = apply {
        successBlock = block
    }

    fun onCancel(block: () -> Unit) = apply {
        cancelBlock = block
    }

    /**
     * Acts only while the status is START. Other states are logged and ignored, and a url with no
     * recorded status falls to the else branch and does nothing.
     */
    suspend fun cancel() {
        val status = DownloadTask.getTaskStatus(mUrl!!)
        when (status) {
            Status.CANCEL -> {
                Log.w("MXLog", "$TAG: ------> url: {$mUrl} current state is cancel...")
            }
            Status.SUCCESS -> {
                Log.w("MXLog", "$TAG: ------> url: {$mUrl} current state is success...")
            }
            Status.ERROR -> {
                Log.w("MXLog", "$TAG: ------> url: {$mUrl} current state is error...")
            }
            Status.START -> {
                // START can be recorded before the call is created; in that window this returns
                // without cancelling, and the status stays START.
                call ?: return

                // Cancelling makes execute or the body read throw inside download. Those catch
                // blocks check isCanceled and return without emitting Error, so the CANCEL
                // recorded below is not overwritten.
                call!!.cancel()
                flow {
                    emit(DownloadState.Cancel())
                    DownloadTask.notifyTask(mUrl!!, Status.CANCEL)
                }.flowOn(Dispatchers.IO)
                    .collect { downloadState ->
                        when (downloadState.status) {
                            Status.CANCEL -> {
                                cancelBlock?.invoke()
                            }
                            else -> {}
                        }
                    }
            }
            else -> {}
        }

    }

    /**
     * Returns early only while the same url is in START. SUCCESS, ERROR or CANCEL allow a fresh
     * download, which overwrites the file.
     */
    suspend fun download() {
        val status = DownloadTask.getTaskStatus(mUrl!!)
        if (status != null) {
            if (status == Status.START) {
                Log.d("MXLog", "$TAG: ------> url: {$mUrl} current state is downloading...")
                return
            }
        }
        // START is recorded here, on the calling thread, so a second call right after this one
        // finds it; it is emitted before validation, so a failed check below is passed to
        // errorBlock and recorded as ERROR.
        DownloadTask.notifyTask(mUrl!!, Status.START)

        flow {
            emit(DownloadState.Start())
            if (!checkParamValid {
                    mUrl?.isNotBlank() == true
                }) {
                emit(DownloadState.Error(200002, "download url is null..."))
                DownloadTask.notifyTask(mUrl!!, Status.ERROR)
                return@flow
            }

            if (!checkParamValid {
                    mDir != null && mName?.isNotBlank() == true
                }) {
                emit(DownloadState.Error(200001, "download path or name is null..."))
                DownloadTask.notifyTask(mUrl!!, Status.ERROR)
                return@flow
            }
            // mkdirs also creates any missing parent directories; its result is not checked.
            if (!mDir!!.exists()) mDir!!.mkdirs()

            val response: Response
            try {
                call = client.newCall(createRequest())
                response = call!!.execute()
            } catch (e: Exception) {
                // A cancelled call means cancel already recorded CANCEL and ran cancelBlock, so no
                // error is reported.
                if (call?.isCanceled() == true) return@flow
                emit(DownloadState.Error(200002, e.message))
                DownloadTask.notifyTask(mUrl!!, Status.ERROR)
                return@flow
            }

            val body = response.body
            if (body == null) {
                emit(DownloadState.Error(200000, "下载失败"))
                DownloadTask.notifyTask(mUrl!!, Status.ERROR)
                return@flow
            }
            if (!response.isSuccessful) {
                // The body will not be read, so it is closed here to release the connection.
                body.close()
                emit(DownloadState.Error(200002, response.message))
                DownloadTask.notifyTask(mUrl!!, Status.ERROR)
                return@flow
            }

            // Write the response body to mDir/mName, reporting progress through progressBlock
            var bufferedSink: BufferedSink? = null
            try {
                // Okio's File.sink opens without append, so any existing file at this path is
                // replaced.
                bufferedSink = File(mDir!!, mName).sink().buffer()
                bufferedSink.writeAll(DownloadSourceReader.source(body, progressBlock))
                // Closing before Success is emitted flushes the buffered bytes, so the file is
                // complete when successBlock runs.
                bufferedSink.close()

                // For example, dir /sdcard/dl and name a.apk give /sdcard/dl/a.apk.
                emit(DownloadState.Success(mDir!!.path + "/" + mName))
                DownloadTask.notifyTask(mUrl!!, Status.SUCCESS)
            } catch (e: Exception) {
                e.printStackTrace()
                if (call!!.isCanceled()) return@flow
                emit(DownloadState.Error(200001, "写入文件失败"))
                DownloadTask.notifyTask(mUrl!!, Status.ERROR)
            } finally {
                bufferedSink?.close()
                body.close()
            }
        }.flowOn(Dispatchers.IO)
            .collect { downloadState ->
                when (downloadState.status) {
                    Status.CANCEL -> {
                        cancelBlock?.invoke()
                    }
                    Status.SUCCESS -> {
                        // Only Success states reach this branch, and they always carry the path
                        // built above.
                        successBlock?.invoke(downloadState.path!!)
                    }
                    Status.ERROR -> {
                        errorBlock?.invoke(
                            downloadState.errorCode,
                            downloadState.errorMsg
                        )
                    }
                    Status.START -> {
                        startBlock?.invoke()
                    }
                    else -> {}
                }
            }
    }
}
