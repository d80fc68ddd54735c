/*
 * Shows a bitmap in a dialog whose share button sends the text, plus the bitmap as a PNG when one
 * was set, through the system chooser. setImage or setBitmap stores the bitmap that share() later
 * writes to the cache. The dismiss listener installed at construction reports whether the dialog
 * closed without sharing, using a flag that share() sets just before it dismisses.
 */
package com.ss.common.ui.share

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.future.launcher.hacksystem.R
import java.io.File
import java.io.FileOutputStream
import indi.shinado.piping.pipes.R as PipesR

/** Shows an image (a name card) with a button that shares it, with [text], through the system. */
class ShareDialog(context: Context, private val text: String) : Dialog(context, PipesR.style.MGDialog) {

    interface OnCloseListener {
        /** dismissed: closed without sharing. */
        fun onClose(dismissed: Boolean)
    }

    interface ShareListener {
        fun share(platform: String)
    }

    private var bitmap: Bitmap? = null
    private var closeListener: OnCloseListener? = null
    private var shareListener: ShareListener? = null
    private var shared = false

    init {
        setContentView(R.layout.dialog_share)
        findViewById<android.view.View>(R.id.btn_close).setOnClickListener { dismiss() }
        findViewById<android.view.View>(R.id.btn_share).setOnClickListener { share() }
        // Reports true for the close button or any other dismissal before a share, and false after
        // share().
        setOnDismissListener { closeListener?.onClose(!shared) }
    }

    fun setImage(bitmap: Bitmap) {
        this.bitmap = bitmap
        findViewById<ImageView>(R.id.share_image).setImageBitmap(bitmap)
    }

    fun setBitmap(bitmap: Bitmap) = setImage(bitmap)

    fun setOnCloseListener(listener: OnCloseListener) {
        closeListener = listener
    }

    fun setListener(listener: ShareListener) {
        shareListener = listener
    }

    private fun share() {
        val intent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text).setType("text/plain")
        bitmap?.let {
            val file = File(context.cacheDir, "share/card.png")
            // Creates the share directory under the cache if needed, since FileOutputStream fails
            // when the parent is missing.
            file.parentFile!!.mkdirs()
            FileOutputStream(file).use { out -> it.compress(Bitmap.CompressFormat.PNG, 100, out) }
            // FileProvider throws unless a provider is declared with this authority, the package
            // name plus .share.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".share", file)
            intent.setType("image/png").putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // NEW_TASK lets the chooser start even when the dialog's context is not an Activity.
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // Set before dismiss so the close listener receives false.
        shared = true
        shareListener?.share("system")
        dismiss()
    }
}
