/*
 * confirmThemeChange shows a dialog made by the host, which must implement IDialog. Each button
 * dismisses the dialog before running keep or revert. onThemeApplied only prints the theme-applied
 * message to the console.
 */
package com.ss.arison.multiple

import android.view.View
import android.widget.TextView
import com.future.launcher.hacksystem.R
import com.ss.arison.tutorial.BaseFeedAdLauncher
import com.ss.berris.IDialog
import com.ss.berris.IPreview

/** After the settings or a theme changed the look, the home asks whether to keep it. */
abstract class BaseThemePreviewLauncher : BaseFeedAdLauncher(), IPreview {

    fun confirmThemeChange(keep: () -> Unit, revert: () -> Unit) {
        val dialog = (that as IDialog).createDialog()
        dialog.setContentView(R.layout.dialog_confirm_theme)
        // Not cancelable, so the dialog closes only through one of the two callbacks.
        dialog.setCancelable(false)
        dialog.findViewById<View>(R.id.btn_positive).setOnClickListener {
            dialog.dismiss()
            keep()
        }
        dialog.findViewById<View>(R.id.btn_negative).setOnClickListener {
            dialog.dismiss()
            revert()
        }
        dialog.show()
    }

    override fun onThemeApplied(theme: String) {
        output(getString(R.string.theme_applied))
    }
}
