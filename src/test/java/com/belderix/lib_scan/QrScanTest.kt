/*
 * Encodes a QR code with ZXing into a 300 by 300 pixel array and saves it as a PNG in the cache
 * directory. The file is served under a content URI through the shadow content resolver, and
 * ScanActivity's photo button is pressed and its pick request answered with that URI. The result
 * intent is written to a Parcel and read back, so its extras are unparcelled as a caller would see
 * them. FrameworkMediaBitmap makes MediaStore.Images.Media.getBitmap run the framework's own
 * decoding, and native graphics mode lets Bitmap actually compress and decode pixels.
 */
package com.belderix.lib_scan

import android.app.Activity
import android.app.Application
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Parcel
import android.provider.MediaStore
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.belderix.lib_scan.activity.ScanActivity
import com.belderix.lib_scan.bean.ScanResult
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.huawei.hms.ml.scan.HmsScan
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import org.robolectric.util.reflector.Static

/** J29: a QR code in a photo picked from the gallery is read by ScanActivity and handed back. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [FrameworkMediaBitmap::class])
class QrScanTest {

    @Test
    fun pickedQrPhotoIsDecodedIntoTheScanResult() {
        val content = "https://example.com/invite?code=J29"
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300)
        // Pixel index it maps to column it % 300 and row it / 300, the row-major order
        // Bitmap.createBitmap reads; for example, index 301 is column 1 of row 1.
        val data = scanPickedPhoto(IntArray(300 * 300) { if (matrix[it % 300, it / 300]) Color.BLACK else Color.WHITE })

        // The decoded text must come back twice: as the "value" string extra and inside the
        // ScanResult under ScanManager.SCAN_RESULT, typed as a QR code.
        assertEquals(content, data.getStringExtra("value"))
        val result = data.getParcelableExtra<ScanResult>(ScanManager.SCAN_RESULT)!!
        assertEquals(content, result.originValue)
        assertEquals(HmsScan.QRCODE_SCAN_TYPE, result.scanType)
    }

    @Test
    fun photoWithoutCodeEndsWithEmptyValue() {
        // An all-white picture holds no code at all.
        val data = scanPickedPhoto(IntArray(300 * 300) { Color.WHITE })

        // With nothing decoded, the value extra is an empty string and no ScanResult is attached.
        assertEquals("", data.getStringExtra("value"))
        assertFalse(data.hasExtra(ScanManager.SCAN_RESULT))
    }

    /** Saves the pixels as a photo, picks it through ScanActivity's photo button and returns what the activity hands back. */
    private fun scanPickedPhoto(pixels: IntArray): Intent {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val photo = File(app.cacheDir, "photo.png")
        photo.outputStream().use {
            Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The gallery hands back a content URI of the photo.
        val photoUri = Uri.parse("content://media/external/images/media/29")
        // The supplier opens a fresh stream of the saved file on every call, so the URI can be
        // opened more than once.
        shadowOf(app.contentResolver).registerInputStreamSupplier(photoUri) { photo.inputStream() }

        val activity = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        // The option adds its buttons in the order back, photo, light.
        val scanView = activity.findViewById<ViewGroup>(R.id.cl_scan)!!
        // Only children with click listeners are counted, so with the order back, photo, light,
        // index 1 is the photo button.
        val buttons = (0 until scanView.childCount).map { scanView.getChildAt(it) }.filter { it.hasOnClickListeners() }
        buttons[1].performClick()
        // The photo button must start an ACTION_PICK activity for a result.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Answers the pick as the gallery would, with RESULT_OK and the photo's URI as data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photoUri))

        // Handling the picked photo must finish the activity with RESULT_OK.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result reaches the caller through a parcel.
        val parcel = Parcel.obtain()
        shadowOf(activity).resultIntent.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return Intent.CREATOR.createFromParcel(parcel).apply {
            // Without the class loader of ScanResult, the parcelable extra could not be read back
            // from the parcel.
            setExtrasClassLoader(ScanResult::class.java.classLoader)
            parcel.recycle()
        }
    }
}

/** Robolectric answers MediaStore's getBitmap with a blank picture: this runs the framework's own code. */
@Implements(MediaStore.Images.Media::class)
class FrameworkMediaBitmap {
    companion object {
        /**
         * JvmStatic in the companion makes getBitmap a static method, which is what Robolectric
         * matches against the static framework method it replaces.
         */
        @JvmStatic
        @Implementation
        fun getBitmap(cr: ContentResolver, url: Uri): Bitmap = reflector(MediaReflector::class.java).getBitmap(cr, url)
    }

    @ForType(MediaStore.Images.Media::class)
    interface MediaReflector {
        @Static
        @Direct
        fun getBitmap(cr: ContentResolver, url: Uri): Bitmap
    }
}
