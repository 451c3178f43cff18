package com.belderix.page.feedback

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.utils.LoginManager
import com.belderix.page.ScreenTestKit.app
import com.belderix.page.ScreenTestKit.findText
import com.belderix.page.ScreenTestKit.forgetFileProviderRoots
import com.belderix.page.ScreenTestKit.openStarted
import com.belderix.page.ScreenTestKit.route
import com.belderix.page.ScreenTestKit.tapText
import com.belderix.page.ScreenTestKit.waitUntil
import com.belderix.page.feedback.ui.FeedbackActivity
import com.belderix.page.feedback.ui.FeedbackChatActivity
import com.belderix.page.feedback.ui.FeedbackEditActivity
import com.belderix.page.feedback.ui.FeedbackHistoryActivity
import com.belderix.standin.cloud.CloudStandIn
import java.io.File
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J21: feedback with images from the camera and the album, its history and the chat about it. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    companion object {
        private lateinit var cloud: CloudStandIn

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            cloud = CloudStandIn().start()
        }

        @AfterClass
        @JvmStatic
        fun stopCloud() = cloud.stop()
    }

    @Before
    fun forgetEarlierTestsFiles() = forgetFileProviderRoots()

    /** Signs in as a new account and returns its user id. */
    private fun signIn(phone: String): Int =
        cloud.addAccount(phone, "abc12345").let { LoginManager.saveToken(it); cloud.userIdOf(it)!! }

    private fun feedbacks(user: Int) = synchronized(cloud.lock) { cloud.store.feedbacks.where { it["user_id"] == user } }

    /**
     * Writes a 64×48 picture filled with one colour into file as a JPEG at quality 90 and returns
     * that same file, so a result can point at real image bytes.
     */
    private fun photo(color: Int, file: File): File = file.apply {
        outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** Taps image slot [slot], chooses the camera or the album and answers it with a photo. */
    private fun addImage(edit: FeedbackEditActivity, slot: Int, camera: Boolean, color: Int) {
        // Tapping a slot opens a chooser dialog. The latest dialog is taken to be that chooser,
        // and its camera or album button is picked by its label.
        slot(edit.findViewById<RecyclerView>(R.id.img_list)!!, slot).performClick()
        val choice = if (camera) R.string.take_photo else R.string.album
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(choice))
        // Answering the chooser starts the camera or the album for a result. That request is read
        // back here so the reply can be fed to the same intent.
        val request = shadowOf(edit).nextStartedActivityForResult.intent
        if (camera) {
            // The camera app writes into the file the app hands over through its FileProvider.
            val output = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            // The output URI must belong to the app's own FileProvider authority, which is the
            // package name plus ".provider".
            assertEquals("${app.packageName}.provider", output.authority)
            // The file is written into externalCacheDir under the URI's last path segment. The
            // result carries null data, since the camera's answer is the written file rather than
            // an intent.
            photo(color, File(edit.externalCacheDir, output.lastPathSegment!!))
            shadowOf(edit).receiveResult(request, Activity.RESULT_OK, null)
        } else {
            // The album's answer is a file: URI set as the result intent's data. The file name
            // includes the colour, so each picked image gets its own file.
            val picked = photo(color, File(app.cacheDir, "picked_$color.jpg"))
            shadowOf(edit).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        }
        // Running the main looper lets the screen handle the result and add the image before the
        // next slot is tapped.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The row at [position] of the image list, scrolled into view. */
    private fun slot(images: RecyclerView, position: Int): View {
        // A row that is off screen has no view holder until the list lays out again, so the method
        // scrolls first and then waits for the holder to appear.
        images.scrollToPosition(position)
        waitUntil("image slot $position") { images.findViewHolderForAdapterPosition(position) != null }
        return images.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun openEdit(): FeedbackEditActivity {
        // Both permissions are granted before the edit screen is routed to, with faq.type set to
        // 0.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        return route(MxRouter.build("/page/feedback/FeedbackEditActivity").withInt("faq.type", 0))
    }

    @Test
    fun feedbackWithTwoImagesIsListedAndAnsweredInTheChat() {
        val user = signIn("13900000001")
        val entry = route<FeedbackActivity>(MxRouter.build("/page/feedback/FeedbackActivity"))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        tapText(entry.window.decorView, app.getString(R.string.func_advice))
        val edit = openStarted<FeedbackEditActivity>()

        // Submitting with no text and no images must show the input_not_empty toast and store
        // nothing.
        edit.findViewById<View>(R.id.submit)!!.performClick()
        assertEquals(app.getString(R.string.input_not_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(feedbacks(user).isEmpty())

        // Slot 0 is answered by the camera and slot 1 by the album, so both ways of adding an
        // image end up uploaded.
        addImage(edit, 0, camera = true, color = Color.RED)
        addImage(edit, 1, camera = false, color = Color.BLUE)
        edit.findViewById<EditText>(R.id.et_feedback)!!.setText("Scenes could start at sunset")
        edit.findViewById<View>(R.id.submit)!!.performClick()
        waitUntil("the feedback to reach the cloud") { feedbacks(user).isNotEmpty() }
        // Each check moves the main looper's clock on by one second, so any delayed work the
        // screen posts, including its finishing, gets to run.
        waitUntil("the edit screen to close") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); edit.isFinishing }
        val sent = feedbacks(user).single()
        // Feedback sent from the advice entry must be stored with type 4.
        assertEquals(4, sent["type"])
        val images = sent["images"] as List<*>
        assertEquals(2, images.size)
        images.forEach { assertTrue(it.toString().startsWith(cloud.url("/oss/images/"))) }

        // The cloud adds its reply after submission, so the history row must show its red point.
        cloud.replyFeedback(sent["feedback_id"] as Int, "Thanks, noted for the next release")
        tapText(entry.window.decorView, app.getString(R.string.feedback_history))
        val history = openStarted<FeedbackHistoryActivity>()
        waitUntil("the history row") { findText(history.window.decorView, "Scenes could start at sunset") != null }
        assertEquals(View.VISIBLE, history.findViewById<View>(R.id.view_red_point)!!.visibility)

        tapText(history.window.decorView, "Scenes could start at sunset")
        val chat = openStarted<FeedbackChatActivity>()
        waitUntil("the answer") { findText(chat.window.decorView, "Thanks, noted for the next release") != null }
        chat.findViewById<EditText>(R.id.et_chat_content)!!.setText("Great, thank you")
        chat.findViewById<View>(R.id.send)!!.performClick()
        waitUntil("the reply in the chat") { findText(chat.window.decorView, "Great, thank you") != null }
        val messages = synchronized(cloud.lock) { cloud.store.feedbackMsgs.where { it["feedback_id"] == sent["feedback_id"] } }
        // The stored messages must be exactly three. The middle one, the cloud's reply, has a
        // different user_type from the first message and from the chat reply just sent.
        assertEquals(listOf(1, 2, 1), messages.map { it["user_type"] })
    }

    @Test
    fun fiveImagesFillTheFormUntilOneIsDeleted() {
        signIn("13900000002")
        val edit = openEdit()
        val colors = listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN)
        // Five album images fill slots 0 to 4 in turn.
        colors.forEachIndexed { i, c -> addImage(edit, i, camera = false, color = c) }
        val images = edit.findViewById<RecyclerView>(R.id.img_list)!!
        waitUntil("five images") { images.adapter!!.itemCount == 5 }
        // With five images, the fifth row holds an image and therefore shows its delete button.
        assertEquals(View.VISIBLE, slot(images, 4).findViewById<View>(R.id.delete)!!.visibility)

        slot(images, 0).findViewById<View>(R.id.delete)!!.performClick()
        // Deleting the first image still leaves five rows, but the last row now shows no delete
        // button, so it no longer holds an image.
        assertEquals(5, images.adapter!!.itemCount)
        assertEquals(View.GONE, slot(images, 4).findViewById<View>(R.id.delete)!!.visibility)
    }

    @Test
    fun failedImageUploadShowsTheErrorAndSubmitsNothing() {
        val user = signIn("13900000003")
        val edit = openEdit()
        addImage(edit, 0, camera = false, color = Color.MAGENTA)
        edit.findViewById<EditText>(R.id.et_feedback)!!.setText("Upload this")
        val routes = cloud.http.dispatcher
        cloud.http.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path!!.startsWith("/app/v1/oss/uploadImage")) MockResponse().setResponseCode(500)
                else routes.dispatch(request)
        }
        try {
            // Clears earlier toasts so the wait below can only end on a toast raised by this
            // submission.
            ShadowToast.reset()
            edit.findViewById<View>(R.id.submit)!!.performClick()
            waitUntil("the upload error") { ShadowToast.getTextOfLatestToast() != null }
        } finally {
            cloud.http.dispatcher = routes
        }
        // After the failed upload, the loading dialog must be closed, the form still open, and
        // nothing stored for the user.
        assertFalse(edit.submitLoadingDialog.isShowing)
        assertFalse(edit.isFinishing)
        assertNotNull(ShadowToast.getTextOfLatestToast())
        assertTrue(feedbacks(user).isEmpty())
    }
}
