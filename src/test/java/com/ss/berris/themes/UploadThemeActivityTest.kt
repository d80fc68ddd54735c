/*
 * Walks UploadThemeActivity's whole upload flow in Robolectric with native graphics. It seeds a
 * wallpaper and clipboard configs, grants the storage permissions by hand and answers the image
 * picker with a generated screenshot. It then clicks the start button through its stages and reads
 * the cThemes table back from the cloud store. The one button drives every stage: each click
 * advances one step, and await waits in between for work that finishes later. The final checks tie
 * the row to this package, to the clipboard JSON and to both written files.
 */
package com.ss.berris.themes

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import app.await
import android.widget.ImageView
import android.widget.TextView
import com.future.launcher.hacksystem.R
import com.ss.berris.impl.AppPreferences
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UploadThemeActivityTest {
    private val app = RuntimeEnvironment.getApplication()


    /**
     * Writes a solid-colour 557 by 1124 PNG into filesDir and returns the file; the pixel array
     * holds 557 × 1124 = 626,068 copies of the colour.
     */
    private fun png(name: String, color: Int) = File(app.filesDir, name).apply {
        outputStream().use { Bitmap.createBitmap(IntArray(557 * 1124) { color }, 557, 1124, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun file(url: String?) = File(Uri.parse(url).path!!)

    // J25: pick a screenshot, compress it twice and upload; the screenshot, the wallpaper and the
    // theme row (configs from the clipboard) reach the local cloud store's test table, as the
    // settings' upload row starts it.
    @Test
    fun uploadWritesTheThemeRowAndItsFiles() {
        AppPreferences(app).setWallpaper(app.packageName, "file://" + png("wpp.png", Color.BLUE).path)
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("theme", "{\"textColor\":-1}"))
        // The isTestServer extra is set, and the rows are read back from cThemes at the end.
        val activity = Robolectric.buildActivity(UploadThemeActivity::class.java, Intent(app, UploadThemeActivity::class.java).putExtra("isTestServer", true)).setup().get()
        val button = activity.findViewById<TextView>(R.id.btn_start)

        button.performClick()
        // Robolectric shows no permission dialog, so the result for request code 1028 is delivered
        // by hand with both storage permissions granted.
        activity.onRequestPermissionsResult(1028, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        // The picker launch is taken from the shadow and answered with RESULT_OK and the URI of a
        // red PNG, as a gallery pick would return it.
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png("shot.png", Color.RED))))
        await { activity.findViewById<ImageView>(R.id.screenshot).drawable != null }

        button.performClick()
        // Waits until the button is enabled again and the phone image has a drawable; only then is
        // the next click accepted as the upload step.
        await { button.isEnabled && activity.findViewById<ImageView>(R.id.phone).drawable != null }
        button.performClick()
        await { activity.isFinishing }

        val rows = mutableListOf<ISObject>()
        // The query answers later; found collects rows into the list, while onFailed leaves it
        // empty so the await below keeps waiting.
        SaasFactory.getQuery(app, "cThemes").find(object : IFoundCallback {
            override fun found(list: List<ISObject>?) {
                rows += list.orEmpty()
            }

            override fun onFailed() {}
        })
        await { rows.isNotEmpty() }
        // single() also asserts that exactly one row was uploaded.
        val row = rows.single()
        assertEquals(app.packageName, row.getString("cSubPackage"))
        assertTrue(file(row.getString("cPreview")).length() > 0)
        // cConfigs holds the clipboard JSON with a wallpaper entry added, a file url whose file
        // must not be empty.
        val configs = JSONObject(row.getString("cConfigs"))
        assertEquals(-1, configs.getInt("textColor"))
        assertTrue(file(configs.getString("wallpaper")).length() > 0)
    }
}
