/*
 * Binds each ConfigItem into one shared row layout, showing or hiding the title, description, text
 * value, option image, colour swatch, switch and lock by the item's type. A click goes to onClick,
 * which checks the lock first. It then flips a switch, opens a dialog for an option row, or passes
 * the current value to the callback for the other types. change writes the new value into the item
 * and rebinds the row before calling the callback.
 */
package com.ss.berris.configs

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.future.launcher.hacksystem.R

/**
 * The settings rows: headers, switches, colour swatches, inputs and option lists. A tap hands the
 * row's position and new value to its callback; on a locked row ([ConfigItem.isEnabled]) it opens
 * the purchase flow instead.
 */
class ConfigAdapter(private val context: Context, private val listener: OnChangeListener) :
    BaseQuickAdapter<ConfigItem, BaseViewHolder>(R.layout.item_config) {

    interface OnChangeListener {
        fun showPurchaseFlow()
    }

    override fun convert(helper: BaseViewHolder, item: ConfigItem) {
        // Headers get their own colour and no click listener, so tapping one does nothing.
        val header = item.type == ConfigItem.headerType()
        val title = helper.getView<TextView>(R.id.config_title)
        title.setText(item.title)
        title.setTextColor(context.resources.getColor(if (header) R.color.config_header else R.color.config_text))
        // A description shows only on non-header rows whose resource id is nonzero; 0 means there
        // is none.
        helper.setVisible(R.id.config_desc, !header && item.desc != 0)
        if (item.desc != 0) helper.setText(R.id.config_desc, item.desc)
        // The value is read as an index into keys. A non-number becomes -1, and getOrNull returns
        // null for that or for an index past the end, so no option shows. For example, value "2"
        // with three keys picks the third key.
        val key = item.keys?.getOrNull(item.value.toIntOrNull() ?: -1)
        val text = when (item.type) {
            ConfigItem.inputType() -> item.value
            // The text shows a key only when the key is not an image; image keys go to the image
            // view below.
            ConfigItem.optionsType() -> if (key == null || isImage(key)) "" else key
            else -> ""
        }
        helper.setText(R.id.config_value, text)
        helper.setVisible(R.id.config_value, text.isNotEmpty())
        val image = helper.getView<ImageView>(R.id.config_value_image)
        image.visibility = if (key != null && isImage(key)) View.VISIBLE else View.GONE
        if (key != null && isImage(key)) image.setImageResource(imageRes(key))
        helper.setVisible(R.id.config_color, item.type == ConfigItem.pickerType())
        if (item.type == ConfigItem.pickerType()) {
            // A picker row holds a colour int as a decimal string; a value that does not parse
            // shows as transparent.
            helper.getView<View>(R.id.config_color).setBackgroundColor(item.value.toIntOrNull() ?: Color.TRANSPARENT)
        }
        helper.setVisible(R.id.config_switch, item.type == ConfigItem.switchType())
        // Set on every row but visible only on switch rows; only "true", in any letter case,
        // checks it.
        helper.setChecked(R.id.config_switch, item.value.toBoolean())
        helper.setVisible(R.id.config_lock, item.isEnabled)
        // adapterPosition is read at click time, so it follows moved rows; it is -1 for a detached
        // row, which onClick rejects.
        helper.itemView.setOnClickListener(if (header) null else View.OnClickListener { onClick(helper.adapterPosition) })
    }

    private fun onClick(position: Int) {
        if (position < 0) return
        val item = data[position]
        if (item.isEnabled) {
            listener.showPurchaseFlow()
            return
        }
        when (item.type) {
            // Toggles the stored string between "true" and "false".
            ConfigItem.switchType() -> change(position, (!item.value.toBoolean()).toString())
            ConfigItem.optionsType() -> showOptions(position, item)
            else -> item.cb?.invoke(position, item.value)
        }
    }

    private fun change(position: Int, value: String) {
        val item = data[position]
        // The item is updated before the rebind so the row shows the new value, and the callback
        // gets it afterwards.
        item.value = value
        notifyItemChanged(position)
        item.cb?.invoke(position, value)
    }

    private fun showOptions(position: Int, item: ConfigItem) {
        // Option rows built with ConfigItem's options constructor always have keys.
        val keys = item.keys!!
        val current = item.value.toIntOrNull() ?: -1
        AlertDialog.Builder(context)
            .setTitle(item.title)
            .setAdapter(OptionsAdapter(keys, current)) { dialog, which ->
                dialog.dismiss()
                // The chosen index, not the key text, is stored as the value.
                change(position, which.toString())
            }
            .show()
    }

    private inner class OptionsAdapter(private val keys: Array<String>, private val current: Int) : BaseAdapter() {
        override fun getCount() = keys.size
        override fun getItem(position: Int) = keys[position]
        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses the recycled view when the list offers one.
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_config_option, parent, false)
            val key = keys[position]
            val image = view.findViewById<ImageView>(R.id.option_image)
            image.visibility = if (isImage(key)) View.VISIBLE else View.GONE
            if (isImage(key)) image.setImageResource(imageRes(key))
            // an image option is named by its number
            val name = if (isImage(key)) (position + 1).toString() else key
            // The option at the stored index gets a tick in front of its name.
            view.findViewById<TextView>(R.id.option_text).text = if (position == current) "✓ $name" else name
            return view
        }
    }

    companion object {
        private const val DRAWABLE = "drawable://"

        private fun isImage(key: String) = key.startsWith(DRAWABLE)

        /**
         * The text after the prefix must be a decimal resource id, or toInt throws
         * NumberFormatException.
         */
        private fun imageRes(key: String) = key.removePrefix(DRAWABLE).toInt()
    }
}
