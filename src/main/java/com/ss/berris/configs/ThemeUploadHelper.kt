package com.ss.berris.configs

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.future.launcher.hacksystem.R
import com.ss.berris.dialog.DialogHelper
import com.ss.berris.themes.ThemeJson
import indi.shinado.piping.saas.IProgressCallback
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Uploads a theme to the cloud store: images are compressed here and kept as cloud files, and the
 * theme becomes a row of "Theme2" ("cThemes" on the test server) that the store lists.
 */
class ThemeUploadHelper(private val activity: Activity, private val extras: Bundle, private val isTestServer: Boolean,
                        private val minVersion: Int) {

    fun encodeBitmap(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
        return out.toByteArray()
    }

    /** then gets the URL of the compressed image. */
    fun compressImage(bitmap: Bitmap, then: (String) -> Unit) =
        uploadFile(activity.getString(R.string.compressing), "compressed/${System.currentTimeMillis()}.jpg", encodeBitmap(bitmap), then)

    /** Uploads the image at url (a file of this device); then gets its cloud URL. */
    fun uploadScreenshot(url: String, then: (String) -> Unit) {
        val data = File(Uri.parse(url).path ?: url).readBytes()
        uploadFile(activity.getString(R.string.screenshot_uploading), "screenshots/${System.currentTimeMillis()}.jpg", data, then)
    }

    fun uploadFile(title: String, path: String, data: ByteArray, then: (String) -> Unit) {
        val dialog = DialogHelper.factory.show(activity, title, path)
        val file = SaasFactory.newFile(activity)
        file.setup(path, data)
        file.save(object : ISucceedCallback {
            override fun onSucceed(url: String) {
                dialog.dismiss()
                then(url)
            }

            override fun onFail(msg: String) {
                dialog.dismiss()
                Toast.makeText(activity, R.string.failed, Toast.LENGTH_LONG).show()
            }
        }, IProgressCallback { })
    }

    /** The theme's configs (the settings screen copied them to the clipboard) with this wallpaper. */
    fun wallpaperConfig(wallpaper: String): String {
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        val text = if (clip != null && clip.itemCount > 0) clip.getItemAt(0).text?.toString() else null
        val config = try { JSONObject(text ?: "{}") } catch (e: Exception) { JSONObject() }
        return config.put("wallpaper", wallpaper).toString()
    }

    fun uploadTheme(config: String, screenshotUrl: String, previewUrl: String) {
        val row = SaasFactory.newObject(activity, if (isTestServer) "cThemes" else "Theme2")
        row.put("cId", (System.currentTimeMillis() / 1000).toInt())
        row.put("cPreview", screenshotUrl)
        row.put("cScreenshot", previewUrl)
        row.put("cConfigs", config)
        row.put("cPackageName", ThemeJson.helper.getDefaultPackage(activity.packageName))
        row.put("cSubPackage", activity.packageName)
        row.put("minVersion", minVersion)
        row.save(object : ISucceedCallback {
            override fun onSucceed(id: String) {
                Toast.makeText(activity, R.string.theme_uploaded, Toast.LENGTH_LONG).show()
                activity.finish()
            }

            override fun onFail(msg: String) {
                Toast.makeText(activity, R.string.failed, Toast.LENGTH_LONG).show()
            }
        })
    }
}
