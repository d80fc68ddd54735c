package com.ss.berris.themes

import android.content.Intent
import app.await
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.future.launcher.hacksystem.R
import com.ss.berris.terminal.TerminalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ThemePreviewFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    // J20: TerminalActivity's name 4 previews the theme in its arguments: its image, with the store's
    // bottom bar.
    @Test
    fun name4ShowsTheThemePreview() {
        val image = File(app.cacheDir, "preview.png")
        // A 20 by 40 bitmap is enough here; the test only needs a decodable file, not any
        // particular size.
        image.outputStream().use { Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val theme = Theme()
        Theme::class.java.getDeclaredField("background").apply { isAccessible = true }.set(theme, "file://$image")
        val args = Bundle().apply { putSerializable("theme", theme) }
        val intent = Intent(app, TerminalActivity::class.java).putExtra("name", "4").putExtra("args", args)
        val activity = Robolectric.buildActivity(TerminalActivity::class.java, intent).setup().get()

        val preview = activity.findViewById<ImageView>(R.id.preview_image)
        // The preview image is set later than setup, so await waits for a drawable before the null
        // check.
        await { preview.drawable != null }
        assertNotNull(preview.drawable)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.store_bottom_bar).visibility)
    }
}
