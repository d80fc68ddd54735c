/*
 * Manages the instant-run website shortcuts: the full list comes from three built-in search URLs,
 * and the selected list comes from InstantRunFactory. Adding a site opens a text-input dialog
 * whose callback checks the URL, saves a new InstantEntity and appends it to the selected adapter.
 * When the view is destroyed, each selected item gets its list position as its index, and an
 * InstantRunChangeEvent is posted on the default EventBus.
 */
package com.ss.berris.configs.instantrun

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.future.launcher.hacksystem.R
import com.ss.berris.terminal.TerminalActivity
import com.ss.berris.util.UrlUtils
import indi.shinado.piping.pipes.R as PipesR
import indi.shinado.piping.pipes.impl.action.text.InstantEntity
import indi.shinado.piping.pipes.impl.action.text.InstantRunChangeEvent
import indi.shinado.piping.pipes.impl.action.text.InstantRunFactory
import org.greenrobot.eventbus.EventBus
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList

class InstantRunWebsiteFragment : InstantRunFragment() {
    private var cache: HashMap<Any, Any>? = null

    override fun getAllEntities(): MutableList<InstantEntity> {
        return createDefaultEntities(requireContext())
    }

    override fun getSelectedEntities(): MutableList<InstantEntity> {
        return InstantRunFactory.getInstantRun()
    }

    override fun clearCache() {
        if (cache != null) cache!!.clear()
    }

    /**
     * Indices are taken from the adapter's current order before the event is posted, so the order
     * on leaving is what each entity carries; items at positions 0, 1 and 2 get indices 0, 1 and
     * 2, whatever they held before.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val data = mAdapterSelected!!.data
        for (i in data.indices) {
            data[i].setIndex(i)
        }
        EventBus.getDefault().post(InstantRunChangeEvent())
        clearCache()
    }

    override fun onAddItemClicked() {
        showInputDialog("", R.string.ir_run_add_website, arrayOf(R.string.ir_run_add_website_desc, R.string.ir_run_add_website_hint_1, R.string.ir_run_add_website_hint_2, R.string.ir_run_add_website_hint_3)) {
            addWebsite(it)
        }
    }

    /**
     * A URL that UrlUtils.isValidUrl rejects only shows a short toast and saves nothing. Otherwise
     * the entity is saved before it goes into the selected adapter. Its pipe URL wraps the raw
     * input, and its title is the encoded URL.
     */
    private fun addWebsite(url: String) {
        if (UrlUtils.isValidUrl(url)) {
            try {
                val encoded = UrlUtils.encodeUrl(url)
                val entity = InstantEntity(formatPipeUrl(4, url), encoded, requireContext().getString(R.string.website))
                entity.save()

                mAdapterSelected!!.addData(InstantRunItem(entity))

            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

        } else Toast.makeText(context, "URL invalid", Toast.LENGTH_SHORT).show()
    }

    /**
     * Pressing done passes the raw input text to callback and then dismisses the dialog; text
     * prefills the field, and onAddItemClicked passes an empty string.
     */
    private fun showInputDialog(text: String, title: Int, hints: Array<Int>, callback: (String) -> Unit) {
        val dialog = Dialog(context, PipesR.style.MGDialog)
        dialog.setContentView(R.layout.dialog_config_text_input)
        dialog.show()
        val hintsLayout: LinearLayout = dialog.findViewById(R.id.config_input_hints_layout)
        val titleView: TextView = dialog.findViewById(R.id.config_input_title)

        titleView.setText(title)

        for (hint in hints) {
            // The hint view is inflated without attaching, so it gets layout params from
            // hintsLayout, and is then added by hand.
            val hintView = LayoutInflater.from(context).inflate(R.layout.layout_config_hint, hintsLayout, false) as TextView
            hintView.setText(hint)
            hintsLayout.addView(hintView)
        }

        val editText: EditText = dialog.findViewById(R.id.config_input_input)
        editText.setText(text)
        val done: View = dialog.findViewById(R.id.config_input_btn_done)
        done.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val s = editText.getText().toString()
                callback(s)
                dialog.dismiss()
            }
        })
    }


    companion object {
        private fun formatPipeUrl(id: Int, exe: String): String {
            return "pipe://id=" + id + "/" +
                    "exe=" + URLEncoder.encode(exe, "utf-8")
        }


        /**
         * Returns a new list of Google, Play and Amazon search entities that share the localized
         * website label; each one is added only if no equal entity is already in the list.
         */
        fun createDefaultEntities(context: Context): MutableList<InstantEntity> {
            val entities: MutableList<InstantEntity> = ArrayList()

            val name = context.getString(R.string.website)

            var entity = InstantEntity(formatPipeUrl(4, "https://www.google.com/search?q="), "Google", name)
            if (!entities.contains(entity)) entities.add(entity)

            entity = InstantEntity(formatPipeUrl(4, "https://play.google.com/store/search?q="), "Play", name)
            if (!entities.contains(entity)) entities.add(entity)

            entity = InstantEntity(formatPipeUrl(4, "https://www.amazon.com/s/field-keywords="), "Amazon", name)
            if (!entities.contains(entity)) entities.add(entity)

            return entities
        }

        /**
         * The list is put under the key instantRuns only when it is non-null, and then this
         * fragment is launched through TerminalActivity's launcher.
         */
        fun openInstantRunList(context: Context, data: ArrayList<InstantEntity>?) {
            val bundle = Bundle()
            if (data != null) bundle.putSerializable("instantRuns", data)
            TerminalActivity.launcher.launch(context, InstantRunWebsiteFragment::class.java, bundle, 0)
        }
    }
}
