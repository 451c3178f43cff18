/*
 * Builds a resources-only skin package with aapt at externalCacheDir/skin/night.plugin,
 * initialises SkinManager and loads the skin named night. Two SkinItems tie a View's background
 * and a TextView's text colour to the colour entries white and black. After loading, applying them
 * must show the package's values, and the registered observer must have been told exactly once.
 * SkinConfig must also report night as the stored skin name.
 */
package com.belderix.lib_skin

import android.app.Application
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.belderix.lib_skin.bean.SkinItem
import com.belderix.lib_skin.callback.ISkinPlugin
import com.belderix.lib_skin.callback.SkinLoadCallback
import com.belderix.lib_skin.config.SkinConfig
import com.belderix.lib_skin.factory.AttrFactory
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SkinLoadTest {

    @Test
    fun loadedSkinPackageRecoloursTheSkinnedViews() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The file name night.plugin matches the skin name later passed to load.
        buildSkinPlugin(File(app.externalCacheDir, "skin/night.plugin"))
        val skinManager = SkinManager.instance
        skinManager.init(app)
        var updates = 0
        skinManager.addSkinObserver(object : ISkinPlugin {
            override fun updatePlugin() { updates++ }
        })
        val background = View(app)
        val text = TextView(app)
        val items = listOf(
            SkinItem().apply {
                view = background
                // The entry name and type, white and color, match the colour defined in the
                // package's colors.xml, so the background must take that package value.
                attrs = arrayListOf(AttrFactory.get("background", android.R.color.white, "white", "color")!!)
            },
            SkinItem().apply {
                view = text
                attrs = arrayListOf(AttrFactory.get("textColor", android.R.color.black, "black", "color")!!)
            }
        )

        var result: String? = null
        skinManager.load("night", object : SkinLoadCallback {
            override fun onStart() = Unit
            override fun onSuccess() { result = "loaded" }
            override fun onFailed(msg: String) { result = msg }
        })
        // Idles the main looper and sleeps in short steps until a callback sets result; the
        // ten-second limit turns a callback that never comes into a failed check instead of a
        // hang.
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The items are applied only after loading has finished, so they read the loaded package's
        // colours.
        items.forEach { it.apply() }

        assertEquals("loaded", result)
        assertEquals(1, updates)
        assertEquals("night", SkinConfig.getSkinName(app))
        // 0xFF123456 and 0xFFFEDCBA are the values written for white and black in colors.xml.
        assertEquals(0xFF123456.toInt(), (background.background as ColorDrawable).color)
        assertEquals(0xFFFEDCBA.toInt(), text.currentTextColor)
    }

    /** A resources-only skin package, built with aapt as skin packages are. */
    private fun buildSkinPlugin(out: File) {
        val src = Files.createTempDirectory("skin").toFile()
        File(src, "AndroidManifest.xml").writeText(
            """<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.belderix.skin.night"/>"""
        )
        File(src, "res/values").mkdirs()
        File(src, "res/values/colors.xml").writeText(
            """<resources><color name="white">#FF123456</color><color name="black">#FFFEDCBA</color></resources>"""
        )
        out.parentFile!!.mkdirs()
        // Needs an aapt binary on the path and framework-res.apk at the given location; -f
        // overwrites an earlier output and -F writes the package to out.
        val aapt = ProcessBuilder(
            "aapt", "package", "-f", "-M", "$src/AndroidManifest.xml", "-S", "$src/res",
            "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", out.path
        ).inheritIO().start()
        // A non-zero exit from aapt fails the test here, before any loading starts.
        assertEquals(0, aapt.waitFor())
    }
}
