/*
 * Lets the user set the wallpaper either to an image file or to a solid color, saving the choice
 * in AppPreferences under the app's own package name and posting it as a WallpaperEvent on
 * EventBus. selectWallpaper and showWallpaperDialog are the entry points. For Pro users they lead
 * to an external wallpaper app or the system chooser; for everyone else, to a dialog offering a
 * file or a color. The file route is asynchronous: the storage permission answer comes back in
 * onRequestPermissionsResult, which starts the image picker. The picker's result then arrives
 * through onActivityResult before reaching the callback set in pickImageFromGallery.
 */
package com.ss.berris.configs

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.future.launcher.hacksystem.R
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.arison.events.WallpaperEvent
import com.ss.aris.open.console.functionality.ISelectWallpaper
import com.ss.berris.analytics.Analytics
import com.ss.berris.home.BaseHome
import com.ss.berris.home.HomeThemeContext
import com.ss.berris.impl.AppPreferences
import com.ss.berris.utils.ToastHelper
import com.ss.common.base.BaseConfigActivity
import app.config.RemoteConfigManager
import org.greenrobot.eventbus.EventBus
import features.ProFeatures
import links.StoreLinks

open class WallpaperPicker : BaseConfigActivity(), ISelectWallpaper {
    /**
     * Set in onCreate, along with currentPkg and imagePicker, and read by every method below, so
     * nothing here may run before onCreate.
     */
    lateinit var bPref: AppPreferences
    /**
     * The activity's own package name, used as the key for every wallpaper read and write in this
     * class.
     */
    lateinit var currentPkg: String
    lateinit var imagePicker: com.kbeanie.multipicker.api.ImagePicker
    private val permissionRequestCode = 1203

    private fun showColorPicker() {
        try {
            val color = try {
                Integer.parseInt(bPref.getWallpaper(currentPkg))
            } catch (e: Exception) {
                Color.WHITE
            }
            ColorPickerDialogBuilder.with(this).apply {
                initialColor(color)
                setPositiveButton(R.string.ok) { dialogInterface, selectedColor, _ ->
                    bPref.setWallpaper(currentPkg, selectedColor.toString())
                    EventBus.getDefault().post(WallpaperEvent(selectedColor.toString()))
                    dialogInterface.dismiss()
                }
                build().show()
            }
        } catch (e: Exception) {
            // A failure while reading the preference or building the dialog ends in a short toast
            // instead of propagating.
            e.printStackTrace()
            Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show()
        }
    }

    private fun requestStoragePermission() {
        // Only starts the request; the gallery pick continues in onRequestPermissionsResult once
        // both permissions come back granted.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), permissionRequestCode
        )
    }

    private fun startWallpaperChooser() {
        startActivity(
            Intent.createChooser(
                Intent(
                    Intent.ACTION_SET_WALLPAPER
                ), "Select Wallpaper"
            )
        )
    }

    private fun pickImageFromGallery() {
        // The callback is set again on each call, so results submitted later go to this handler.
        imagePicker.setImagePickerCallback(object : com.kbeanie.multipicker.api.callbacks.ImagePickerCallback {
            override fun onError(s: String?) {

            }

            override fun onImagesChosen(list: List<ChosenImage>?) {
                // Only the first chosen image is used; a null list, an empty list or a missing
                // path leaves the stored wallpaper unchanged.
                val path = list?.getOrNull(0)?.originalPath
                if(path.isNullOrEmpty()) return
                // plain file paths are stored as file:// URIs
                val uri = if(!path.contains("://")) "file://$path" else path
                bPref.setWallpaper(currentPkg, uri)
                EventBus.getDefault().post(WallpaperEvent(uri))
            }
        })
        imagePicker.shouldGenerateMetadata(false)
        imagePicker.shouldGenerateThumbnails(false)
        imagePicker.pickImage()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // result coming back from the image picker
        if (requestCode == 3111) {
            // submit hands the returned data to the picker, which then reports to the callback set
            // in pickImageFromGallery.
            imagePicker.submit(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bPref = AppPreferences(this)
        currentPkg = packageName
        imagePicker = com.kbeanie.multipicker.api.ImagePicker(this)
        imagePicker.shouldGenerateMetadata(false)
        imagePicker.shouldGenerateThumbnails(false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The pick starts only for this request code with exactly two results, both granted; a
        // partial or denied grant does nothing.
        if (requestCode == permissionRequestCode && grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            pickImageFromGallery()
        }
    }

    override fun selectWallpaper() {
        showWallpaperDialog()
    }

    fun showWallpaperDialog() {
        // An empty package name from remote config sends Pro users straight to the system chooser,
        // with no dialog.
        if (ProFeatures.isEnabled()) {
            Analytics.logEvent(this, "wpp", "select")
            val rc = RemoteConfigManager()
            val pkg = rc.getStringConfig(RemoteConfigManager.wppAppPkgNameKey)
            if (pkg.isEmpty()) {
                startWallpaperChooser()
            } else {
                Analytics.logEvent(this, "wpp", "show_dialog")
                val dialog = Dialog(this, R.style.MGDialog)
                dialog.setContentView(R.layout.dialog_select_wallpaper_app)
                dialog.show()
                dialog.findViewById<View>(R.id.btn_use_wpp_app)!!.setOnClickListener {
                    try {
                        // If the package cannot be launched, the exception falls into the catch
                        // below and the store page is opened instead.
                        val intent = packageManager.getLaunchIntentForPackage(pkg)
                        startActivity(intent)
                        Analytics.logEvent(this, "wpp", "start_soup")
                    } catch (e: Exception) {
                        // the wallpaper app is not installed, open its store page instead
                        val url = StoreLinks.getStoreUrl(this, pkg)
                        ToastHelper.openUrl(this, url)
                        Analytics.logEvent(this, "wpp", "go_soup_url")
                    }
                    dialog.dismiss()
                }
                dialog.findViewById<View>(R.id.btn_use_system_app)!!
                    .setOnClickListener {
                        Analytics.logEvent(this, "wpp", "go_system")
                        startWallpaperChooser()
                        dialog.dismiss()
                    }
            }
        } else {
            // Inside a BaseHome, the builder gets a HomeThemeContext so the dialog follows the
            // home theme; other activities use the MGDialog style directly.
            val dialogBuilder = if (this is BaseHome) {
                AlertDialog.Builder(HomeThemeContext(this, R.style.MGDialog))
            } else {
                AlertDialog.Builder(this, R.style.MGDialog)
            }

            val dialog = dialogBuilder
                .setView(R.layout.dialog_choose_wallpaper)
                .show()
            // The safe calls tolerate a layout without one of these buttons; each handler
            // dismisses the dialog after starting its route.
            dialog.findViewById<View>(R.id.btn_from_file)?.setOnClickListener {
                requestStoragePermission()
                dialog.dismiss()
            }
            dialog.findViewById<View>(R.id.btn_from_plate)?.setOnClickListener {
                showColorPicker()
                dialog.dismiss()
            }
            dialog.findViewById<View>(R.id.btn_dismiss)
                ?.setOnClickListener(DismissClickListener(dialog))
        }
    }

    private class DismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            dialog.dismiss()
        }
    }
}
