/*
 * Tests HttpManager and DownloadManager against a local MockWebServer. It checks stateApiCall
 * turning the code/message/data body into a SUCCESS, FILTER or ERROR state. It checks a download
 * written to disk with progress reports, and a failed download that saves nothing. It also checks
 * downloads started together, where repeats of one URL share one request.
 */
package com.belderix.lib_http

import com.belderix.lib_base.repository.BaseRepository
import com.belderix.lib_http.download.DownloadManager
import com.belderix.lib_http.internal.CustomResponseFilter
import com.belderix.lib_http.response.BaseResponse
import com.belderix.lib_http.response.NetState
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.http.GET
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class HttpManagerTest {

    interface PingApi {
        @GET("ping")
        suspend fun ping(): BaseResponse<String>
    }

    class PingRepository : BaseRepository<PingApi>(PingApi::class.java)

    /**
     * The server starts when the instance is built, and JUnit builds a new instance for each test,
     * so each test gets a fresh server.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun stop() = server.shutdown()

    @Test
    fun stateApiCallMapsSuccessFilteredCodeAndErrorCode() = runBlocking {
        // Only code 401 is filtered. The server answers in enqueue order, so the three calls below
        // get codes 0, 401 and 500 in turn.
        HttpManager.init(server.url("/").toString(), customResponseFilter = object : CustomResponseFilter {
            override fun onResponseFilter(code: Int) = code == 401
        })
        server.enqueue(MockResponse().setBody("""{"code":0,"message":"ok","data":"pong"}"""))
        server.enqueue(MockResponse().setBody("""{"code":401,"message":"login","data":null}"""))
        server.enqueue(MockResponse().setBody("""{"code":500,"message":"boom","data":null}"""))
        val repository = PingRepository()

        val success = repository.stateApiCall { repository.apiService.ping() }
        assertEquals(NetState.Status.SUCCESS, success.state.status)
        assertEquals("pong", success.data)
        val filtered = repository.stateApiCall { repository.apiService.ping() }
        assertEquals(NetState.Status.FILTER, filtered.state.status)
        assertEquals(401, filtered.state.code)
        val error = repository.stateApiCall { repository.apiService.ping() }
        assertEquals(NetState.Status.ERROR, error.state.status)
        assertEquals("boom", error.state.message)
    }

    @Test
    fun downloadWritesTheFileAndReportsProgress() {
        // A 64 KiB body cycling through all 256 byte values; the test expects it to produce more
        // than one progress report.
        val bytes = ByteArray(64 * 1024) { it.toByte() }
        server.enqueue(MockResponse().setBody(Buffer().write(bytes)))
        val dir = Files.createTempDirectory("download").toFile()
        val progress = mutableListOf<Float>()
        var savedPath: String? = null

        runBlocking {
            DownloadManager.url(server.url("/fw.bin").toString())
                .file(dir.path, "fw.bin")
                .onProgress { _, _, value, _ -> synchronized(progress) { progress += value } }
                .onSuccess { savedPath = it }
                .download(this)
        }

        // savedPath is the path given to onSuccess, and the file's bytes must match the served
        // body exactly.
        assertTrue(File(savedPath!!).readBytes().contentEquals(bytes))
        assertTrue(progress.size > 1)
        assertEquals(1f, progress.last(), 0.001f)
    }

    @Test
    fun downloadOfAnErrorPageReportsAnErrorAndSavesNothing() {
        server.enqueue(MockResponse().setResponseCode(404).setBody("not found"))
        val dir = Files.createTempDirectory("download").toFile()
        var code: Int? = null
        var savedPath: String? = null

        runBlocking {
            DownloadManager.url(server.url("/missing.bin").toString())
                .file(dir.path, "missing.bin")
                .onSuccess { savedPath = it }
                .onError { c, _ -> code = c }
                .download(this)
        }

        // A 404 page is reported through onError with code 200002, and onSuccess never sets
        // savedPath.
        assertEquals(200002, code)
        assertEquals(null, savedPath)
    }

    @Test
    fun downloadsStartedTogetherEachKeepTheirOwnFileAndAURLIsFetchedOnce() {
        // Each response body is the request path, so a file's content shows which request filled
        // it.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(request.path!!)
        }
        val dir = Files.createTempDirectory("download").toFile()
        val saved = mutableListOf<String>()

        runBlocking {
            // b.bin is asked for twice into the same file; the assertions expect a single request
            // and a single onSuccess for it.
            listOf("a", "b", "b").forEach { name ->
                DownloadManager.url(server.url("/$name.bin").toString())
                    .file(dir.path, "$name.bin")
                    .onSuccess { saved += it }
                    .download(this)
            }
        }

        // Three downloads make two requests: a.bin holds /a.bin, b.bin holds /b.bin, and onSuccess
        // fires once per distinct file.
        assertEquals(listOf("/a.bin", "/b.bin"), listOf("a", "b").map { File(dir, "$it.bin").readText() })
        assertEquals(listOf(dir.path + "/a.bin", dir.path + "/b.bin"), saved.sorted())
        assertEquals(2, server.requestCount)
    }
}
