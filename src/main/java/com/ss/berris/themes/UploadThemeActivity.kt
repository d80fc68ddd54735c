/*
 * Builds a theme from the launcher's current setup and uploads it through ThemeUploadHelper.
 * onCreate works out the minimum app version from the current configs, shows the wallpaper when it
 * is a local file, and wires the start button. The flow runs: button, then storage permission
 * request 1028, then onRequestPermissionsResult, then imagePicker.pickImage. Next come
 * onActivityResult with 3111, imagePicker.submit and onImagesChosen. The same btn_start gets a new
 * click listener at each stage: request permissions, compress the composed screenshot, then
 * upload. The upload sends the screenshot, then the wallpaper if it is local, then the theme.
 */
package com.ss.berris.themes

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import app.graphics.utils.BitmapUtils
import com.future.launcher.hacksystem.R
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.berris.configs.ThemeUploadHelper
import com.ss.berris.impl.AppPreferences
import com.ss.common.WrapImageLoader
import com.ss.common.base.BaseConfigActivity
import com.ss.common.ui.ThemeApplier
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import features.ProFeatures
import indi.shinado.piping.config.InternalConfigs

class UploadThemeActivity : BaseConfigActivity() {

    /**
     * Created in onCreate; onActivityResult depends on it being initialised by then.
     */
    private lateinit var imagePicker: ImagePicker
    private var isTestServer: Boolean = false

    private lateinit var themeUploadHelper: ThemeUploadHelper

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // result of the image picker
        when (requestCode) {
            // Hands the picker's result back, which ends in the callback's onImagesChosen.
            3111 -> imagePicker.submit(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeApplier.applyTheme(this)

        setContentView(R.layout.fragment_upload_themes)
        val configHelper = InternalConfigs(this)

        // The checks run in ascending order of version, and each match overwrites the last, so the
        // highest applicable one wins. For example, a changed side-folder setting plus
        // consoleStyle 3 gives 436. ProFeatures can only raise the result.
        var minVersion = 340

        if (configHelper.isSideFolderEnabled != resources.getBoolean(R.bool.df_isSideFolderEnabled)) {
            minVersion = 342
        }

        val items = configHelper.startUpItems
        if (items.isNotEmpty()) {
            minVersion = 344
        }

        if (configHelper.resultView >= 3) {
            minVersion = 430
        }

        if (configHelper.consoleStyle >= 3) {
            minVersion = 436
        }

        val featuresMinVersion = ProFeatures.getMinVersion(this, items)
        if (featuresMinVersion > minVersion) minVersion = featuresMinVersion

        // Defaults to the test server when the extra is absent.
        isTestServer = intent.getBooleanExtra("isTestServer", true)

        findViewById<TextView>(R.id.titleTv).text = if (isTestServer) "TEST SERVER" else "PRODUCTION"
        findViewById<TextView>(R.id.versionTv).text = "MIN VERSION: $minVersion"


        val pref = AppPreferences(this)
        val imagePath = pref.getWallpaper(packageName)

        // Intent extras are required here; the helper receives the server choice and the computed
        // minimum version.
        themeUploadHelper = ThemeUploadHelper(this, intent.extras!!, isTestServer, minVersion)

        if (imagePath.startsWith("file://")) {
            WrapImageLoader.getInstance().displayImage(imagePath, (findViewById<ImageView>(R.id.wallpaper)))
            WrapImageLoader.getInstance().displayImage(imagePath, (findViewById<ImageView>(R.id.wallpaper_original)))
        }

        imagePicker = ImagePicker(this)
        imagePicker.shouldGenerateMetadata(false)
        imagePicker.shouldGenerateThumbnails(false)
        imagePicker.setImagePickerCallback(object : ImagePickerCallback {
            override fun onError(message: String?) {

            }

            override fun onImagesChosen(images: MutableList<ChosenImage>?) {
                // A null or empty selection is ignored, and only the first chosen image is used.
                if (images == null || images.isEmpty()) {
                    return
                }

                val path = images[0]!!.originalPath
                if (path != null && path.isNotEmpty()) {
                    val url = if (path.contains("://")) {
                        path
                    } else {
                        "file://$path"
                    }
                    WrapImageLoader.getInstance().loadImage(url, object : WrapImageLoader.OnImageLoadCallback {
                        override fun onFailed() {
                        }

                        override fun onImageLoaded(image: Bitmap?) {
                            image?.let { im ->
                                val screenshotImageRatio = 1124f / 557
                                // Compares the height-to-width ratio with about 2.018 (1124/557).
                                // For example, a 1080x2400 image gives 2.222 - 2.018 = 0.204,
                                // which exceeds 0.06, so it goes through BitmapUtils.resize with
                                // 557 and 1124. A 1080x1920 image gives -0.24 and is kept
                                // unchanged.
                                val diff: Float = (im.height.toFloat()) / im.width - screenshotImageRatio
                                logDebug("diff: $diff")
                                Toast.makeText(this@UploadThemeActivity, "Ratio diff: $diff", Toast.LENGTH_LONG).show()
                                val raw = if (diff > 0.06f) {
                                    BitmapUtils.resize(im, 557, 1124, 0f, 0f, 0)
                                } else im
                                findViewById<ImageView>(R.id.screenshot).setImageBitmap(raw)
                            }
                        }
                    })

                    findViewById<TextView>(R.id.btn_start).text = "COMPRESS IMAGE"
                    // Replaces the permission listener: the next press captures the whole
                    // screenshot_group view, including any frame around the picked image.
                    findViewById<TextView>(R.id.btn_start).setOnClickListener {
                        val bitmap = captureViewBitmap(findViewById(R.id.screenshot_group))

                        // The callback receives the compressed image's url. That url is shown in
                        // the phone view and later passed as the last argument of uploadTheme.
                        themeUploadHelper.compressImage(bitmap) { url: String ->
                            logDebug("tinify: $url")
                            findViewById<TextView>(R.id.btn_start).text = "UPLOAD"
                            // The button stays disabled until the compressed image has loaded; if
                            // loading fails or yields null, it is never re-enabled.
                            findViewById<TextView>(R.id.btn_start).isEnabled = false
                            findViewById<ImageView>(R.id.screenshot).visibility = View.GONE
                            WrapImageLoader.getInstance().displayImage(url, findViewById<ImageView>(R.id.phone), object: WrapImageLoader.OnImageLoadCallback {
                                override fun onImageLoaded(image: Bitmap?) {
                                    if (image == null) return

                                    findViewById<TextView>(R.id.text_image_compressed).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.btn_start).isEnabled = true

                                    findViewById<TextView>(R.id.btn_start).setOnClickListener {
                                        // The loaded image is compressed again at half size before
                                        // upload; for example, 1114x2248 becomes 557x1124. The
                                        // resulting url is uploaded as the screenshot.
                                        themeUploadHelper.compressImage(Bitmap.createScaledBitmap(image, image.width / 2, image.height / 2, true)) { tinyurl ->
                                            themeUploadHelper.uploadScreenshot(tinyurl) { screenshotUrl ->
                                                if (imagePath.startsWith("file://")) {
                                                    // The checkbox chooses which of the two wallpaper
                                                    // views is captured for upload.
                                                    val view = if (findViewById<CheckBox>(R.id.cb_ues_original_wpp).isChecked) findViewById<View>(R.id.wallpaper_original) else findViewById<View>(R.id.wallpaper)
                                                    val bmp = captureViewBitmap(view)
                                                    // The wallpaper is stored under wpp/ with a file
                                                    // name from the current time in milliseconds. The
                                                    // returned location becomes the wallpaper config.
                                                    themeUploadHelper.uploadFile(getString(R.string.theme_wallpaper_uploading),
                                                            "wpp/" + System.currentTimeMillis() + ".jpg",
                                                            themeUploadHelper.encodeBitmap(bmp)) { raw ->
                                                        themeUploadHelper.uploadTheme(
                                                                themeUploadHelper.wallpaperConfig(raw),
                                                                screenshotUrl, url)
                                                    }
                                                } else {
                                                    // A wallpaper that is not a local file is passed to
                                                    // wallpaperConfig as its stored path, with nothing
                                                    // uploaded.
                                                    themeUploadHelper.uploadTheme(
                                                            themeUploadHelper.wallpaperConfig(imagePath),
                                                            screenshotUrl, url)
                                                }
                                            }
                                        }
                                    }
                                }

                                override fun onFailed() {

                                }
                            })

                        }
                    }
                }

            }
        })

        findViewById<TextView>(R.id.btn_start).setOnClickListener {
            ActivityCompat.requestPermissions(this@UploadThemeActivity, arrayOf(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 1028)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Every entry must be granted. An empty grantResults array leaves this true, so the picker
        // still opens for request 1028.
        var hasAllPermissions = true
        for (result in grantResults) {
            hasAllPermissions = hasAllPermissions && result == PackageManager.PERMISSION_GRANTED
        }
        if (!hasAllPermissions) {
            return
        }

        when (requestCode) {
            1028 -> {
                if (hasAllPermissions) imagePicker.pickImage()
            }
        }
    }

    /**
     * The bitmap takes the view's current size, so the view must already be laid out; a zero width
     * or height makes createBitmap throw.
     */
    fun captureViewBitmap(view: View): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        view.draw(canvas)

        return returnedBitmap
    }
}
