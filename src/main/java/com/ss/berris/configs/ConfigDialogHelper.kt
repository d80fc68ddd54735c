/*
 * Builds and shows a dialog in one call. input uses plain text entry, while inputWithType takes
 * any InputType flags. The dialog comes back already showing. cb runs only when done is tapped,
 * before the dialog closes, so closing it any other way calls nothing.
 */
package com.ss.berris.configs

import android.app.Dialog
import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.future.launcher.hacksystem.R
import indi.shinado.piping.pipes.R as PipesR

/** A text-input dialog: a title, hint lines, an edit field with the current value, and a done button. */
class ConfigDialogHelper(private val context: Context) {

    fun input(default: String, title: Int, descs: Array<Int>, cb: (String) -> Unit) =
        inputWithType(default, title, descs, InputType.TYPE_CLASS_TEXT, cb)

    fun inputWithType(default: String, title: Int, descs: Array<Int>, inputType: Int, cb: (String) -> Unit): Dialog {
        val dialog = Dialog(context, PipesR.style.MGDialog)
        dialog.setContentView(R.layout.dialog_config_text_input)
        dialog.findViewById<TextView>(R.id.config_input_title).setText(title)
        val hints = dialog.findViewById<LinearLayout>(R.id.config_input_hints_layout)
        // One hint line per string resource; an empty array adds none.
        for (desc in descs) {
            val hint = LayoutInflater.from(context).inflate(R.layout.layout_config_hint, hints, false) as TextView
            hint.setText(desc)
            hints.addView(hint)
        }
        val edit = dialog.findViewById<EditText>(R.id.config_input_input)
        edit.inputType = inputType
        edit.setText(default)
        dialog.findViewById<TextView>(R.id.config_input_btn_done).setOnClickListener {
            // The edited text is passed as typed, untrimmed and possibly empty.
            cb(edit.text.toString())
            dialog.dismiss()
        }
        dialog.show()
        return dialog
    }
}
