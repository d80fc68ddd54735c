/*
 * Builds a settings list in a RecyclerView where each ConfigItem row reads its current value from
 * configurations and, when changed, writes it back and usually posts an EventBus event for other
 * screens. onViewCreated sets the premium and locked state, then loadConfigItems assembles the
 * rows for the requested tab from the add and create helpers. Last, buildConfigSnapshot records
 * the starting settings as JSON. Rows that appear or vanish with a choice are spliced in and out
 * after their parent row, found by title, through insertGroupItems and removeGroupItems. Points
 * and premium events re-mark rows through isEnabled, and leaving compares a fresh snapshot with
 * the stored one.
 */
package com.ss.berris.configs

import android.Manifest
import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.ClipboardManager
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BillingHelper
import billing.BillingManager
import billing.FreeMethodDialog
import com.aigestudio.wheelpicker.WheelPicker
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import indi.shinado.piping.utils.DisplayUtil
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.future.launcher.hacksystem.R
import com.ss.aris.ConsoleTheme
import com.ss.aris.open.console.functionality.ITextureAris.ColorType
import com.ss.arison.events.AutoInputChangedEvent
import com.ss.arison.events.AutoInputEnabledEvent
import com.ss.arison.events.DockChangedEvent
import com.ss.arison.events.InputMethodChangedEvent
import com.ss.arison.events.ShowPluginsEvent
import com.ss.arison.events.TextColorChangedEvent
import com.ss.arison.events.TextSizeChangedEvent
import com.ss.arison.events.TypefaceChangedEvent
import com.ss.arison.events.UserNameChangedEvent
import com.ss.arison.events.WidgetChangedEvent
import com.ss.arison.plugins.PluginInfo
import com.ss.arison.plugins.PluginResolver
import com.ss.arison.plugins.PluginSlotStore
import com.ss.arison.result.horizontal.ResultViewChangedEvent
import com.ss.berris.flags.FlagPair
import com.ss.berris.accounts.RedeemPremium
import com.ss.berris.analytics.Analytics
import com.ss.berris.profile.BaseFragment
import com.ss.berris.base.events.PointsEvent
import com.ss.berris.configs.contacts.ContactsDisabledEvent
import com.ss.berris.configs.contacts.ContactsEnabledEvent
import com.ss.berris.configs.events.DisplaySymbolsChangedEvent
import com.ss.berris.configs.events.KeyboardBackgroundChangedEvent
import com.ss.berris.configs.events.KeyboardButtonColorChangedEvent
import com.ss.berris.configs.events.KeyboardLayoutChangedEvent
import com.ss.berris.configs.events.KeyboardStyleChangedEvent
import com.ss.berris.configs.events.KeyboardTextColorChangedEvent
import com.ss.berris.configs.events.SoundEffectChangedEvent
import com.ss.berris.configs.events.VibrationChangedEvent
import com.ss.berris.configs.runs.InstantRunsActivity
import com.ss.berris.dialog.DialogHelper
import com.ss.berris.impl.BuildFlags
import com.ss.berris.impl.WrapContentLinearLayoutManager
import com.ss.berris.market.CampaignHelper
import com.ss.berris.premium.PremiumChangedEvent
import com.ss.berris.purchase.PurchaseStatus
import com.ss.berris.store.StoreFragment
import com.ss.berris.terminal.TerminalActivity
import com.ss.berris.themes.UploadThemeActivity
import com.ss.berris.util.ToastHelper
import com.ss.common.ui.share.ShareDialog
import indi.shinado.piping.addons.icons.ArisIconPack
import indi.shinado.piping.addons.icons.IIconPack
import indi.shinado.piping.config.RestartEvent
import indi.shinado.piping.pipes.impl.action.text.RefreshPipeEvent
import indi.shinado.piping.pipes.system.AppManager
import kotlinx.android.synthetic.main.fragment_configurations.*
import lib.icons.packs.DefaultIconPack
import lib.icons.packs.IconPackChangedEvent
import lib.icons.packs.IconPackLoader
import lib.share.card.ShareInvitation
import links.StoreLinks
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import app.config.RemoteConfigManager
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import indi.shinado.piping.pipes.R as PipesR

/**
 * Most value getters below read their defaults from the fragment arguments through arguments!!, so
 * the fragment must be created with an argument Bundle, as start always supplies one. Row
 * callbacks arrive through ConfigItem lambdas that receive the row position and the new value as a
 * string.
 */
class ConfigurationsFragment : BaseFragment(), ConfigAdapter.OnChangeListener {

    /**
     * Created in onViewCreated before any rows are built; the pickers, insertGroupItems and
     * removeGroupItems all index into adapter.data, so row positions shift whenever a group is
     * inserted or removed.
     */
    lateinit var adapter: ConfigAdapter
    /**
     * Set at the very end of onViewCreated from buildConfigSnapshot, after the rows exist;
     * onBackPressed and the template apply button read it, so neither may run before onViewCreated
     * finishes.
     */
    private lateinit var originalConfig: String
    /**
     * Only its typeface is used, as the fallback when asking configurations for the current
     * terminal typeface in the font row.
     */
    private val defaultTheme = ConsoleTheme()
    /**
     * Read from app preferences in onViewCreated and replaced by onPremiumStateChanged; when true,
     * loadConfigItems calls clearPendingState and addAccountItems leaves out the redeem row.
     */
    private var premium = false
    lateinit var billingManager: BillingManager
    /**
     * True when the user is premium, unlocked, or on an unlocked build, and set to true by
     * disablePremiumItems. Rows built with "!locked && ..." therefore get false as their last
     * argument whenever this is true, and updatePoints skips re-enabling rows in that case.
     */
    private var locked: Boolean = false
    /**
     * The console style seen when the screen loaded, refreshed again by addConsoleGroupItems;
     * onBackPressed posts a RestartEvent when the stored style no longer equals it.
     */
    private var consoleStyle: Int = 0

    /**
     * Holds the current redeem helper so its bus registration can be released before a new one
     * replaces it and again in onDestroyView.
     */
    var accountManager: RedeemPremium? = null

    companion object {
        /**
         * Tab value that limits loadConfigItems to the keyboard rows; loadConfigItems also uses
         * the same value as a one-bit mask on the flag argument.
         */
        val BASIC_TAB = 1

        /** The launch form CampaignHelper uses: the settings with these arguments, tab 0. */
        class Launcher {
            fun launch(context: Context, bundle: Bundle?) = start(context, bundle)
        }

        @JvmField
        val LAUNCHER = Launcher()

        /**
         * When bundle is null, a new Bundle carries config, so the fragment reads that tab.
         */
        fun start(context: Context, bundle: Bundle?, config: Int = 0) {
            // The given bundle is modified in place, so any existing "config" entry in it is
            // overwritten with the requested tab; onViewCreated later reads that key to pick the
            // tab.
            TerminalActivity.startFragment(
                context,
                ConfigurationsFragment::class.java,
                (bundle ?: Bundle()).apply { putInt("config", config) },
                1048592
            )
        }
    }

    /**
     * Opens the billing flow; only a status that is none of PURCHASED_SINGLE, PURCHASED_VIP or
     * EARN_POINTS leads to a fallback, and then two remote flags are checked in order: the rate
     * dialog first, else the free-method dialog, else nothing is shown.
     */
    override fun showPurchaseFlow() {
        val purchaseDialog = BillingHelper(requireActivity(), billingManager, "config")
        purchaseDialog.setOnStatusListener {
            if (it != PurchaseStatus.PURCHASED_SINGLE
                && it != PurchaseStatus.PURCHASED_VIP
                && it != PurchaseStatus.EARN_POINTS) {

                if (RemoteConfigManager().getBoolean(RemoteConfigManager.isConfigAvailableKey)) {
                    val dialog = Dialog(requireContext(), PipesR.style.MGDialog)
                    dialog.setContentView(R.layout.dialog_rate_us_to_unlock)
                    dialog.show()

                    dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
                        rateUs()
                        dialog.dismiss()
                    }

                    dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener {
                        dialog.dismiss()
                    }

                    // The dismiss listener fires however the dialog closes, through either button
                    // or back, so any close sets the stored locked preference and marks every row
                    // through disablePremiumItems.
                    dialog.setOnDismissListener {
                        getAppPreferences().locked = true
                        disablePremiumItems()
                    }
                } else if (RemoteConfigManager().getBoolean(RemoteConfigManager.displayEarnPointsDialogKey)) {
                    FreeMethodDialog(
                        requireActivity(),
                        "config",
                        FreeMethodDialog.defaultType()
                    ).show()
                }
            }
        }
        purchaseDialog.show()
    }


    /**
     * Loads the installed icon packs asynchronously and then lists them with two built-in packs
     * appended at the end; the context check guards against the fragment having detached before
     * loading finished.
     */
    private fun showIconPackPicker() {
        val loader = IconPackLoader()
        loader.load(context, object : IconPackLoader.OnLoadedListener {
            override fun onLoaded() {
                if (context != null) {
                    val list = ArrayList<IIconPack>()
                    list.addAll(loader.loadedPacks())
                    list.add(
                        ArisIconPack(
                            context,
                            R.drawable.ic_folder_white,
                            "FOLDER"
                        )
                    )
                    list.add(DefaultIconPack(context, "", Handler()))

                    if (list.isNotEmpty()) {
                        val designs = HashMap<String, Int>()
                        // Fills keys with pack titles and designs with packageName to index in the
                        // same pass. For example, with two loaded packs A and B plus the two
                        // built-ins, keys has four titles; if configurations.iconPack equals B's
                        // package name, the default index is 1, and an unknown name falls back to
                        // 0.
                        val keys = Array(list.size) {
                            designs[list[it].packageName] = it
                            list[it].title
                        }
                        addDockItemsForIconPack(list, designs[configurations.iconPack] ?: 0, keys)
                    }
                }
            }
        })
    }

    /**
     * Adds the icon-pack choice and the apply-color switch under the dock style row. The choice
     * row reports the picked index as a string, which is turned back into a list position to find
     * the package name to store.
     */
    private fun addDockItemsForIconPack(
        list: ArrayList<IIconPack>,
        defIndex: Int,
        keys: Array<String>
    ) {
        // insertGroupItems only finds the dock style row if adapter.data already holds it when
        // onLoaded runs; if the row is not there yet, these two rows are silently not added.
        insertGroupItems(
            R.string.title_config_dock_style, arrayListOf(
                ConfigItem(
                    R.string.title_config_icon_pack,
                    R.string.desc_config_icon_pack,
                    defIndex.toString(), keys, { _, s ->
                        configurations.iconPack = list[s.toInt()].packageName
                        EventBus.getDefault().post(IconPackChangedEvent())
                    }, !isLocked()
                ),
                ConfigItem(
                    ConfigItem.switchType(),
                    R.string.title_config_icon_pack_color,
                    R.string.desc_config_icon_pack_color,
                    configurations.iconPackApplyColor().toString(),
                    { _, s ->
                        configurations.setIconPackApplyColor(java.lang.Boolean.parseBoolean(s))
                        EventBus.getDefault().post(IconPackChangedEvent())
                    }, !isLocked()
                )
            )
        )
    }

    /**
     * Shows a dialog listing apps that can be checked or unchecked for the notification whitelist;
     * every toggle and every addition writes straight to configurations, so nothing is saved on
     * dismiss.
     */
    private fun showNotificationWhiteList() {
        val dialog = Dialog(requireContext(), PipesR.style.MGDialog)
        dialog.setContentView(R.layout.dialog_notification_white_list)
        dialog.show()
        val pm = requireContext().packageManager
        val whiteListString = configurations.notificationWhiteList
        // The stored whitelist is one string of package names joined by ";". The empty case is
        // handled apart because splitting an empty string would yield one empty entry.
        val selected =
            if (whiteListString.isEmpty()) ArrayList<String>() else whiteListString.split(";").toMutableList()

        val defaults = arrayOf(
            "com.whatsapp",
            "com.tencent.mm",
            "com.tencent.mobileqq",
            "com.facebook.katana",
            "com.instagram.android"
        )
        // The list shows the built-in default packages first, but only the ones installed, then
        // every stored package that is installed and not already listed. A stored package that is
        // no longer installed stays in selected but gets no row.
        val packages = ArrayList<String>()
        for (i in defaults.indices) {
            val s = defaults[i]
            try {
                pm.getApplicationInfo(s, 0)
                packages.add(s)
            } catch (e: Exception) {
            }

        }

        for (s in selected) {
            try {
                pm.getApplicationInfo(s, 0)
                if (!packages.contains(s)) {
                    packages.add(s)
                }
            } catch (e: Exception) {
            }

        }

        val whiteListAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.layout_notification_item, packages
        ) {
            override fun convert(helper: BaseViewHolder, item: String) {
                val info = pm.getApplicationInfo(item, 0)
                helper.setText(R.id.title, pm.getApplicationLabel(info))
                helper.setImageDrawable(R.id.icon, pm.getApplicationIcon(info))
                helper.setChecked(R.id.checkbox, selected.contains(item))
            }
        }

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = whiteListAdapter

        // A tap flips the row between selected and unselected, updating both the local selected
        // list, which drives the checkbox in convert, and the stored whitelist, then redraws only
        // that row.
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val item = whiteListAdapter.getItem(position)
                if (item != null) {
                    logMessage("click: $item")
                    if (!selected.contains(item)) {
                        selected.add(item)
                        configurations.addToNotificationWhiteList(item)
                    } else {
                        selected.remove(item)
                        configurations.removeFromNotificationWhiteList(item)
                    }

                    whiteListAdapter.notifyItemChanged(position)
                }
            }
        })


        // The add button accepts one package name or several joined by ";". Empty terms and names
        // already in the list are skipped, and a term is added only if the package manager finds
        // it installed.
        dialog.findViewById<View>(R.id.btn_add).setOnClickListener {
            ConfigDialogHelper(requireContext()).input(
                "",
                R.string.title_config_add_whitelist,
                arrayOf(
                    R.string.desc1_config_add_whitelist,
                    R.string.desc2_config_add_whitelist,
                    R.string.desc3_config_add_whitelist
                )
            ) { it ->
                val terms = if (it.contains(";")) it.split(";") else listOf(it)
                // Counts only terms that were really added. For example, input "a;;b" where only b
                // is installed gives terms a, empty and b; a throws and is skipped, the empty one
                // is ignored, and success ends at 1.
                var success = 0
                for (s in terms) {
                    if (!s.isEmpty() && !whiteListAdapter.data.contains(s)) {
                        try {
                            pm.getApplicationInfo(s, 0)
                            configurations.addToNotificationWhiteList(s)
                            selected.add(s)
                            whiteListAdapter.addData(s)

                            success++
                        } catch (e: Exception) {
                        }

                    }
                }

                Toast.makeText(
                    requireContext(),
                    requireContext().getString(R.string.added_to_notification_whitelist, success),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        dialog.setOnDismissListener {
        }
    }


    /**
     * Adds a gesture header and three switches, each storing its boolean under the swipe key
     * "keyboard", "up" or "down"; the switch value arrives as the string "true" or "false" and is
     * parsed back.
     */
    private fun addGestureItems(list: MutableList<ConfigItem>) {
        list += ConfigItem(
            ConfigItem.headerType(), R.string.title_config_gesture, 0, ""
        )

        list += ConfigItem(
            ConfigItem.switchType(),
            R.string.title_config_swipe_keyboard,
            R.string.empty_string,
            configurations.isSwipeEnabled("keyboard").toString(),
            { _, it ->
                configurations.setSwipeEnabled(
                    "keyboard",
                    java.lang.Boolean.parseBoolean(it)
                )
            },
            !locked
        )

        list += ConfigItem(
            ConfigItem.switchType(),
            R.string.title_config_swipe_up,
            R.string.content_config_swipe_up,
            configurations.isSwipeEnabled("up").toString(),
            { _, it ->
                configurations.setSwipeEnabled(
                    "up",
                    java.lang.Boolean.parseBoolean(it)
                )
            },
            !locked
        )

        list += ConfigItem(
            ConfigItem.switchType(),
            R.string.title_config_swipe_down,
            R.string.content_config_swipe_down,
            configurations.isSwipeEnabled("down").toString(),
            { _, it ->
                configurations.setSwipeEnabled(
                    "down",
                    java.lang.Boolean.parseBoolean(it)
                )
            },
            !locked
        )
    }

    /**
     * Shows every known plugin as a checkable tile. The selected list passed in is the same
     * instance built in addStartupItems, so toggles change it in place and reopening the picker
     * shows the current choice without reparsing the stored string.
     */
    private fun showPluginPicker(selected: MutableList<Int>) {
        val dialog = Dialog(requireContext(), PipesR.style.MGDialog)
        dialog.setContentView(R.layout.dialog_select_plugin)
        dialog.show()

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)

        dialog.findViewById<View>(R.id.btn_go_premium).visibility = View.GONE

        val pluginAdapter = object : BaseQuickAdapter<PluginInfo, BaseViewHolder>(R.layout.item_plugin_preview) {
            override fun convert(helper: BaseViewHolder, item: PluginInfo) {
                helper.setChecked(R.id.checkbox, selected.contains(item.id))
                helper.setText(R.id.checkbox, item.name)
            }
        }
        pluginAdapter.setNewData(PluginResolver.all())

        // About 5dp in pixels; each tile gets the full offset above it and half on each side, so
        // two neighbouring tiles are separated by the full offset.
        val offset = DisplayUtil.dip2px(requireContext(), 5f)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.top = offset
                outRect.left = offset / 2
                outRect.right = offset / 2
            }
        })

        recyclerView.adapter = pluginAdapter

        // Toggling a plugin adds or removes its id both in the shared selected list and in the
        // stored startup items, then redraws that tile.
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val item = pluginAdapter.getItem(position)
                if (item != null) {
                    if (selected.contains(item.id)) {
                        selected.remove(item.id)
                        configurations.removeStartUpItems(item.id)
                    } else {
                        selected.add(item.id)
                        configurations.addStartUpItems(item.id)
                    }

                    pluginAdapter.notifyItemChanged(position)
                }
            }
        })
    }

    /**
     * Adds the keyboard section. With the keyboard flag, the input-method row comes first; a saved
     * method other than 0 adds only the status-bar row and returns, and method 0, or no keyboard
     * flag, adds the full keyboard detail rows.
     */
    private fun addKeyboardItems(flag: Int, list: MutableList<ConfigItem>) {
        list += ConfigItem(R.string.title_config_keyboard)

        if (hasFlag(flag, FlagPair.keyboard())) {
            val methodIndex = getInputMethod()
            list += ConfigItem(
                R.string.title_config_input_method,
                R.string.desc_config_input_method,
                methodIndex.toString(),
                requireContext().resources.getStringArray(R.array.input_method),
                { _, s ->
                    logMessage("keyboard -> $s")

                    // method is the index in R.array.input_method. Only 0 shows the keyboard detail
                    // rows; any other value shows the single status-bar row.
                    val method = s.toInt()
                    // The old method is read before setInputMethod runs further down, so the
                    // comparison sees the previous value; keyboardItems is built each time only so
                    // its size gives the number of detail rows to remove.
                    val old = getInputMethod()
                    val keyboardItems = ArrayList<ConfigItem>()
                    addKeyboardDetailItems(flag, keyboardItems)
                    // Example: moving from method 2 to 0 removes the one status-bar row and
                    // inserts the 7 or 8 detail rows; moving from 0 to 2 removes that many detail
                    // rows and inserts the status-bar row. Moving between two non-zero methods
                    // changes no rows.
                    if (method == 0 && old != 0) {
                        removeGroupItems(R.string.title_config_input_method, 1)
                        insertGroupItems(R.string.title_config_input_method, keyboardItems)
                    } else if (method != 0 && old == 0) {
                        removeGroupItems(
                            R.string.title_config_input_method,
                            keyboardItems.size
                        )
                        insertGroupItems(
                            R.string.title_config_input_method,
                            createStatusBarItems()
                        )
                    }

                    configurations.setInputMethod(method)
                    EventBus.getDefault().post(InputMethodChangedEvent(method))
                }, false
            )

            // The status-bar row stands in for the keyboard detail rows, so the return keeps the
            // detail rows from being added as well.
            if (methodIndex != 0) {
                addImmerseItems(list)
                return
            }
        }

        addKeyboardDetailItems(flag, list)
    }

    /**
     * Opens a color picker that starts at the row's current color, since the row value holds the
     * color as an integer string. On OK it stores the color for the type, posts the event, writes
     * the new integer string back into the row and redraws it.
     */
    private fun pickTextColor(position: Int, type: ColorType) {
        val item = adapter.data[position]
        val builder = ColorPickerDialogBuilder.with(requireContext())
        builder.initialColor(item.value.toInt())
        builder.showColorEdit(true)
        builder.setPositiveButton(R.string.ok) { dialog, selectedColor, _ ->
            configurations.setTextColor(type, selectedColor)
            EventBus.getDefault().post(TextColorChangedEvent(type, selectedColor))
            item.value = selectedColor.toString()
            adapter.notifyItemChanged(position)
            dialog.dismiss()

            // Only the PIPE, THEME and BASE types have a matching part in the preview image; the
            // other types change the setting without touching the preview.
            when (type) {
                ColorType.PIPE -> theme_preview.findViewById<ImageView>(R.id.part_result).setColorFilter(
                    selectedColor,
                    PorterDuff.Mode.MULTIPLY
                )
                ColorType.THEME -> theme_preview.findViewById<ImageView>(R.id.part_theme).setColorFilter(
                    selectedColor,
                    PorterDuff.Mode.MULTIPLY
                )
                ColorType.BASE -> theme_preview.findViewById<ImageView>(R.id.part_text).setColorFilter(
                    selectedColor,
                    PorterDuff.Mode.MULTIPLY
                )
                else -> {
                }
            }
        }
        builder.build().show()
    }

    /**
     * Appends the keyboard detail rows: seven always, plus the button-color row when the
     * keyboardButton flag is set, so eight in that case. The input-method callback relies on this
     * count when it removes the group.
     */
    private fun addKeyboardDetailItems(flag: Int, list: MutableList<ConfigItem>) {
        val layout = configurations.keyboardLayout.toString()
        var options = requireContext().resources.getStringArray(R.array.keyboard_heights)
        // The current layout is passed as its index into R.array.keyboard_heights, and the
        // callback stores the picked index as it is.
        list += ConfigItem(
            R.string.title_config_keyboard_height,
            R.string.desc_config_keyboard_height,
            layout,
            options,
            { _, s ->
                val value = s.toInt()
                configurations.setKeyboardLayout(value)
                EventBus.getDefault().post(KeyboardLayoutChangedEvent(value))
            },
            !locked && !hasPointsForFifty()
        )


        // Color rows defer to pickColor, which writes the picked color into the row; the lambda
        // given here only stores the setting and posts the event.
        list += ConfigItem(
            ConfigItem.pickerType(),
            R.string.title_config_keyboard_background,
            R.string.desc_config_keyboard_background,
            getKeyboardBackground().toString(),
            { position, _ ->
                pickColor(position) {
                    configurations.setKeyboardBackground(it)
                    EventBus.getDefault().post(KeyboardBackgroundChangedEvent(it))
                }
            },
            !locked && !hasPointsForFifty()
        )

        list += ConfigItem(
            ConfigItem.pickerType(),
            R.string.title_config_keyboard_text_color,
            R.string.desc_config_keyboard_text_color,
            getKeyboardTextColor().toString(),
            { position, _ ->
                pickColor(position) {
                    configurations.setKeyboardTextColor(it)
                    EventBus.getDefault().post(KeyboardTextColorChangedEvent(it))
                }
            },
            !locked && !hasPointsForFifty()
        )

        if (hasFlag(flag, FlagPair.keyboardButton())) {
            list += ConfigItem(
                ConfigItem.pickerType(),
                R.string.title_config_keyboard_button_color,
                R.string.desc_config_keyboard_button_color,
                getKeyboardButtonColor().toString(),
                { position, _ ->
                    pickColor(position) {
                        configurations.setKeyboardButtonColor(it)
                        EventBus.getDefault().post(KeyboardButtonColorChangedEvent(it))

                        // The preview's keyboard part is tinted at once so the header image
                        // matches the new button color without a reload.
                        val iv = theme_preview.findViewById<ImageView>(R.id.part_keyboard)
                        iv.setColorFilter(it, PorterDuff.Mode.MULTIPLY)
                    }
                },
                !locked && !hasPointsForFifty()
            )
        }

        // The style row reports the position of the picked entry, and that position is what is
        // stored as the keyboard style, so the order of this array must match the style numbers.
        val keyboardStyles = arrayOf(
            "drawable://2131231393",
            "drawable://2131231390",
            "drawable://2131231391",
            "drawable://2131231395",
            "drawable://2131231394",
            "drawable://2131231392"
        )
        list += ConfigItem(
            R.string.title_config_keyboard_style,
            R.string.desc_config_keyboard_style,
            getKeyboardStyle().toString(),
            keyboardStyles,
            { _, s ->
                val style = s.toInt()
                configurations.setKeyboardStyle(style)
                EventBus.getDefault().post(KeyboardStyleChangedEvent(style))
            },
            !locked && !hasPointsForFifty()
        )

        list += ConfigItem(
            ConfigItem.switchType(),
            R.string.title_config_keyboard_display_symbols,
            R.string.desc_config_keyboard_display_symbols,
            configurations.displaySymbols().toString(),
            { _, s ->
                val display = java.lang.Boolean.parseBoolean(s)
                configurations.setDisplaySymbols(display)
                EventBus.getDefault().post(DisplaySymbolsChangedEvent(display))
            },
            !locked && !hasPointsForFifty()
        )

        list += ConfigItem(
            ConfigItem.switchType(),
            R.string.title_config_keyboard_sound_effect,
            R.string.desc_config_keyboard_sound_effect,
            configurations.isKeyboardSoundEffectEnabled.toString(),
            { _, s ->
                val enabled = java.lang.Boolean.parseBoolean(s)
                configurations.setKeyboardSoundEffectEnabled(enabled)
                EventBus.getDefault().post(SoundEffectChangedEvent(enabled))
            },
            !locked && !hasPointsForFifty()
        )

        options = requireContext().resources.getStringArray(R.array.keyboard_vibration)
        list += ConfigItem(
            R.string.title_config_keyboard_vibrate,
            R.string.desc_config_keyboard_vibrate,
            configurations.keyboardVibration.toString(),
            options,
            { _, s ->
                val vibration = s.toInt()
                configurations.setKeyboardVibration(vibration)
                EventBus.getDefault().post(VibrationChangedEvent(vibration))
            },
            !locked && !hasPointsForFifty()
        )

    }

    /**
     * Offers text sizes 5 to 44 in a wheel. For example, a current size of 14 sits at index 9; a
     * size outside 5..44 is not found, so indexOf gives -1 and that is passed as the starting
     * index.
     */
    private fun showTextSizePicker(position: Int, size: Int, title: Int) {
        val keys = ArrayList<String>(40)
        for (i in 0..39) {
            keys.add((i + 5).toString())
        }

        val index = keys.indexOf(size.toString())
        showWheelPicker(
            position,
            index,
            title,
            keys
        ) {
            val textSize = it.toInt()
            configurations.setTextSize(textSize)
            EventBus.getDefault().post(TextSizeChangedEvent(textSize))
        }
    }

    /**
     * Adds the result section: view style, plugin text color, what to show on empty input, and the
     * contacts switch. The style and empty-input rows store the picked index and post an event so
     * results redraw.
     */
    private fun addResultItems(list: MutableList<ConfigItem>) {
        list += ConfigItem(
            ConfigItem.headerType(), R.string.title_config_result, 0, ""
        )

        val styles = arrayOf(
            "drawable://2131231426",
            "drawable://2131231427",
            "drawable://2131231428",
            "drawable://2131231429"
        )
        list += ConfigItem(
            R.string.title_config_result_view_style,
            R.string.desc_config_result_display_view_style,
            configurations.resultView.toString(),
            styles,
            { _, s ->
                configurations.setResultView(s.toInt())
                EventBus.getDefault().post(ResultViewChangedEvent())
            },
            false
        )

        list += ConfigItem(
            ConfigItem.pickerType(),
            R.string.title_config_text_color_plugins,
            R.string.desc_config_text_color_plugins,
            getTextColor(ColorType.PIPE).toString(), { position, _ ->
                pickTextColor(position, ColorType.PIPE)
            },
            !locked && !hasPointsForThemes()
        )

        list += ConfigItem(
            R.string.title_config_result_display_on_empty,
            R.string.desc_config_result_display_on_empty,
            configurations.displayOnEmptyInput.toString(),
            requireContext().resources.getStringArray(R.array.display_when_empty),
            { _, s ->
                configurations.setDisplayOnEmptyInput(s.toInt())
                EventBus.getDefault().post(RefreshPipeEvent())
            },
            false
        )

        // The switch shows on only when the setting is on and all three contact permissions are
        // granted. Turning it on either posts the enabled event at once or asks for the
        // permissions, and onRequestPermissionsResult posts the event after a grant.
        list += ConfigItem(
            ConfigItem.switchType(), R.string.title_config_result_contact,
            R.string.desc_config_result_contact,
            (configurations.isContactsEnabled() && hasContactsPermission()).toString(),
            { _, s ->
                val enabled = java.lang.Boolean.parseBoolean(s)
                configurations.setContactsEnabled(enabled)
                if (enabled) requestContactsPermission() else postContactsDisabled()
            },
            false
        )
    }

    /**
     * Adds the startup section: the initial text row, editable through a text dialog, and a row
     * that opens the plugin picker for the startup items.
     */
    private fun addStartupItems(list: MutableList<ConfigItem>) {
        list += ConfigItem(
            ConfigItem.headerType(),
            R.string.title_config_startup, 0, ""
        )

        list += ConfigItem(
            ConfigItem.inputType(),
            R.string.title_config_init_text,
            R.string.desc_config_init_text,
            "", { _, _ ->
                ConfigDialogHelper(requireContext())
                    .input(
                        configurations.initText, R.string.title_config_init_text,
                        arrayOf(
                            R.string.desc_config_init_text,
                            R.string.config_hint_t,
                            R.string.config_hint_v
                        )
                    ) {
                        configurations.setInitText(it)
                    }
            },
            !locked && !hasPointsForText()
        )


        // Startup items are stored as plugin ids joined by ";". For example, "3;7;" splits into
        // "3", "7" and an empty term, giving selected = [3, 7]; a term that is not a number makes
        // parseInt throw.
        val startUpItems = configurations.startUpItems
        val terms = startUpItems.split(";")
        val selected = ArrayList<Int>()
        for (s in terms)
            if (!s.isEmpty()) selected.add(Integer.parseInt(s))
        list += ConfigItem(
            ConfigItem.inputType(),
            R.string.title_config_startup_items,
            R.string.desc_config_startup_items,
            "",
            { _, _ ->
                showPluginPicker(selected)
            },
            !locked
        )

    }

    /**
     * Tints each part of the theme preview image with its current color, using MULTIPLY so the
     * part's own shading is kept under the tint.
     */
    private fun updateThemePreview() {
        val backgroundIV = theme_preview.findViewById<ImageView>(R.id.part_theme)
        backgroundIV.setColorFilter(
            getTextColor(ColorType.THEME),
            PorterDuff.Mode.MULTIPLY
        )

        val secondaryIV = theme_preview.findViewById<ImageView>(R.id.part_text)
        secondaryIV.setColorFilter(getTextColor(ColorType.BASE), PorterDuff.Mode.MULTIPLY)

        val resultIV = theme_preview.findViewById<ImageView>(R.id.part_result)
        resultIV.setColorFilter(
            getTextColor(ColorType.PIPE),
            PorterDuff.Mode.MULTIPLY
        )

        val keyboardIV = theme_preview.findViewById<ImageView>(R.id.part_keyboard)
        keyboardIV.setColorFilter(getKeyboardButtonColor(), PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Adds the sync section. The sync row shows the last sync time, with 0 meaning never synced,
     * and both rows need a logged-in user; without one, a login prompt runs first and its callback
     * checks the user again.
     */
    private fun addSyncItems(list: ArrayList<ConfigItem>) {
        list += ConfigItem(
            ConfigItem.headerType(), R.string.title_config_sync, 0, ""
        )

        val time = configurations.lastSyncTime
        // For example, a stored time of 0L shows the not-yet text; any other value is formatted
        // with the device locale, as in "05-Mar-2021 14:30".
        val value = if (time == 0L) getString(R.string.not_yet) else SimpleDateFormat(
            "dd-MMM-yyyy HH:mm",
            Locale.getDefault()
        ).format(time)

        list += ConfigItem(
            ConfigItem.inputType(),
            R.string.title_config_sync_configs,
            R.string.desc_config_sync_configs,
            value,
            { position, _ ->
                if (getUserInfo() == null) {
                    showLoginRequired {
                        if (getUserInfo() != null) {
                            syncConfigs(position)
                        }
                    }
                } else {
                    syncConfigs(position)
                }
            }
        )

        list += ConfigItem(
            ConfigItem.inputType(),
            R.string.title_config_import,
            R.string.desc_config_import_configs,
            "",
            { _, _ ->
                if (getUserInfo() == null) {
                    showLoginRequired {
                        if (getUserInfo() != null) {
                            applyCloudConfig()
                        }
                    }
                } else {
                    applyCloudConfig()
                }
            }
        )
    }

    private fun showShareDialog(image: String, bitmap: Bitmap) {
        val shareDialog = ShareDialog(requireContext(), image)
        shareDialog.setImage(bitmap)
        shareDialog.setOnCloseListener(object : ShareDialog.OnCloseListener {
            override fun onClose(dismissed: Boolean) {
            }
        })
        shareDialog.show()
    }

    private fun addImmerseItems(list: MutableList<ConfigItem>) {
        list += createStatusBarItems()
    }

    /**
     * Shows a loading dialog while the invitation card is built from the user's name, picture,
     * points and code; a missing user gives empty strings. A null bitmap from the loader shows a
     * failure toast, and any other result opens the share dialog.
     */
    private fun shareInvitation() {

        val dialog = DialogHelper.show(
            requireContext(),
            getString(R.string.loading),
            getString(PipesR.string.loading_in_progress)
        )
        val name = getUserInfo()?.nickName ?: ""
        val imgUrl = getUserInfo()?.profilePic ?: ""
        val points = getPoints()
        val code = getUserInfo()?.invitationCode ?: ""

        ShareInvitation.load(
            requireContext(),
            name,
            imgUrl,
            points,
            code
        ) {
            dialog.dismiss()
            if (it == null) {
                Toast.makeText(requireContext(), R.string.failed, Toast.LENGTH_SHORT).show()
            } else {
                showShareDialog("", it)
            }
        }
    }

    /**
     * Adds the theme color row, plus the text size row when the textSize flag is set. The size row
     * shows the size read now, while its click reads the size again so the picker starts from the
     * latest value.
     */
    private fun addThemeColorItems(flag: Int, list: MutableList<ConfigItem>) {

        list += ConfigItem(
            ConfigItem.pickerType(),
            R.string.title_config_theme_color,
            R.string.desc_config_theme_color,
            getTextColor(ColorType.THEME).toString(), { position, _ ->
                pickTextColor(position, ColorType.THEME)
            },
            !locked && !hasPointsForThemes()
        )

        val textSize = getTextSize()
        if (hasFlag(flag, FlagPair.textSize())) {
            list += ConfigItem(
                ConfigItem.inputType(),
                R.string.title_config_text_size,
                R.string.desc_config_text_size,
                textSize.toString(), { position, _ ->
                    showTextSizePicker(
                        position, getTextSize(), R.string.title_config_text_size
                    )
                },
                !locked && !hasPointsForThemes()
            )
        }
    }

    /**
     * Adds the widget section with the plugins switch. Developer builds also get a row that picks
     * a widget id from 0 to 5 and posts it.
     */
    private fun addWidgetItems(list: ArrayList<ConfigItem>) {
        list += ConfigItem(
            ConfigItem.headerType(), R.string.title_config_widget, 0, ""
        )

        list += ConfigItem(
            ConfigItem.switchType(),
            R.string.title_config_plugins_enabled,
            R.string.dsec_config_plugins_enabled,
            configurations.showPlugins().toString(),
            { _, s ->
                val show = java.lang.Boolean.parseBoolean(s)
                configurations.setShowPlugins(show)
                EventBus.getDefault().post(ShowPluginsEvent(show))
            },
            false
        )

        if (BuildFlags.isDeveloper()) {
            list += ConfigItem(
                R.string.title_config_widget,
                R.string.empty_string,
                configurations.widgetId.toString(),
                arrayOf("0", "1", "2", "3", "4", "5"),
                { _, s ->
                    logMessage("widget -> $s")
                    configurations.setWidgetId(s.toInt())
                    EventBus.getDefault().post(WidgetChangedEvent(s.toInt()))
                }
            )
        }
    }

    private fun clearPendingState() {

    }

    /**
     * Builds the config JSON, uploads it, and closes the non-cancelable loading dialog when the
     * upload reports back. A position of -1, as onBackPressed passes, skips updating a row;
     * otherwise that row's value becomes the newly stored sync time. The callback always receives
     * the success flag.
     */
    private fun syncConfigs(position: Int, callback: (Boolean) -> Unit = {}) {
        val dialog = DialogHelper.show(
            requireContext(),
            getString(R.string.syncing),
            getString(PipesR.string.loading_in_progress)
        )
        dialog.setCancelable(false)
        buildConfigJson(getAppPreferences().getWallpaper(requireContext().packageName)) { config ->
            uploadConfigs(config) { success ->
                dialog.dismiss()
                if (success && position >= 0) {
                    adapter.data[position].value =
                        SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.getDefault()).format(configurations.lastSyncTime)
                    adapter.notifyItemChanged(position)
                }
                callback(success)
            }
        }
    }

    /**
     * Shows a confirm dialog that previews the template's four colors on both the swatches and the
     * preview parts.
     */
    private fun showTemplateDialog(template: ConfigTemplate) {
        Analytics.logEvent(requireContext(), "template", "click")
        //fill in new theme configs and confirm
        val dialog = Dialog(requireContext(), PipesR.style.MGDialog)
        dialog.setContentView(R.layout.dialog_confirm_template)
        dialog.show()

        dialog.findViewById<View>(R.id.text_color_value).setBackgroundColor(template.text)
        dialog.findViewById<ImageView>(R.id.part_text).setColorFilter(template.text, PorterDuff.Mode.MULTIPLY)
        dialog.findViewById<View>(R.id.theme_color_value).setBackgroundColor(template.theme)
        dialog.findViewById<ImageView>(R.id.part_theme).setColorFilter(template.theme, PorterDuff.Mode.MULTIPLY)
        dialog.findViewById<View>(R.id.result_color_value).setBackgroundColor(template.result)
        dialog.findViewById<ImageView>(R.id.part_result).setColorFilter(template.result, PorterDuff.Mode.MULTIPLY)
        dialog.findViewById<View>(R.id.keyboard_color_value).setBackgroundColor(template.keyboard)
        dialog.findViewById<ImageView>(R.id.part_keyboard).setColorFilter(template.keyboard, PorterDuff.Mode.MULTIPLY)

        // Apply stores and posts the keyboard button color and then the BASE, THEME and PIPE text
        // colors, before the snapshot below is taken.
        dialog.findViewById<View>(R.id.btn_apply).setOnClickListener {
            Analytics.logEvent(requireContext(), "template", "apply")
            configurations.setKeyboardButtonColor(template.keyboard)
            EventBus.getDefault().post(KeyboardButtonColorChangedEvent(template.keyboard))
            configurations.setTextColor(ColorType.BASE, template.text)
            EventBus.getDefault().post(TextColorChangedEvent(ColorType.BASE, template.text))
            configurations.setTextColor(ColorType.THEME, template.theme)
            EventBus.getDefault().post(TextColorChangedEvent(ColorType.THEME, template.theme))
            configurations.setTextColor(ColorType.PIPE, template.result)
            EventBus.getDefault().post(TextColorChangedEvent(ColorType.PIPE, template.result))

            // The snapshot is built after the four colors were written, so it holds the template
            // colors when compared with originalConfig; if the two differ, restoreTheme is called
            // with originalConfig, and then the activity finishes.
            val snapshot = buildConfigSnapshot()
            if (originalConfig != snapshot) {
                configurations.restoreTheme(originalConfig)
            }

            activity?.finish()
        }

        dialog.findViewById<View>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }
    }

    /**
     * Serialises the settings that make up a theme into a JSON string. onViewCreated and the later
     * comparisons both build it with this same method and the same put order, so equal settings
     * give equal strings and a plain string comparison finds any change.
     */
    fun buildConfigSnapshot(): String {
        val snapshotObject = JSONObject()

        snapshotObject.put("initText", configurations.initText)
        snapshotObject.put("consoleOutput", configurations.consoleOutput)
        snapshotObject.put("executingString", configurations.executingString)
        snapshotObject.put("textSize", getTextSize())
        snapshotObject.put("colorBase", getTextColor(ColorType.BASE))
        snapshotObject.put("colorApp", getTextColor(ColorType.APP))
        snapshotObject.put("colorContact", getTextColor(ColorType.CONTACT))
        snapshotObject.put("colorPipe", getTextColor(ColorType.PIPE))
        snapshotObject.put("colorTheme", getTextColor(ColorType.THEME))
        snapshotObject.put("keyboardLayout", configurations.keyboardLayout)
        snapshotObject.put("keyboardButtonColor", getKeyboardButtonColor())
        snapshotObject.put("keyboardBackground", getKeyboardBackground())
        snapshotObject.put("keyboardTextColor", getKeyboardTextColor())
        snapshotObject.put("InputMethod", getInputMethod())
        snapshotObject.put("keyboardStyle", getKeyboardStyle())
        snapshotObject.put("displaySymbols", configurations.displaySymbols())
        snapshotObject.put("showPlugins", configurations.showPlugins())
        snapshotObject.put("consoleStyle", configurations.consoleStyle)
        snapshotObject.put("consoleBarColor", getTextColor(ColorType.TERMINAL_BAR))
        snapshotObject.put(
            "consoleBackgroundColor",
            getTextColor(ColorType.TERMINAL_BACKGROUND)
        )
        snapshotObject.put(
            "terminalTypeface",
            configurations.getTerminalTypeface(ConsoleTheme().typeface)
        )
        snapshotObject.put("isDockEnabled", configurations.isDockEnabled())

        // The side-folder flag is written only when it differs from the resource default, so a
        // default value adds no key.
        if (configurations.isSideFolderEnabled() != requireContext().resources.getBoolean(
                PipesR.bool.df_isSideFolderEnabled
            )
        )
            snapshotObject.put("isSideFolderEnabled", configurations.isSideFolderEnabled())

        // Startup items are written only when some exist, so an empty list adds no key to compare.
        val startupItems = configurations.startUpItems
        if (startupItems.isNotEmpty()) {
            snapshotObject.put("startUpItems", startupItems)
        }

        return snapshotObject.toString()
    }

    /**
     * Builds the JSON used for upload and sync. It differs from buildConfigSnapshot: it adds the
     * wallpaper and plugin slots 1 and 2, and it leaves out the side-folder and startup-item keys.
     * The callback is called synchronously before this method returns.
     */
    private fun buildConfigJson(wallpaper: String, callback: (String) -> Unit) {
        val snapshotObject = JSONObject()
        snapshotObject.put("wallpaper", wallpaper)
        snapshotObject.put("initText", configurations.initText)
        snapshotObject.put("consoleOutput", configurations.consoleOutput)
        snapshotObject.put("executingString", configurations.executingString)
        snapshotObject.put("textSize", getTextSize())
        snapshotObject.put("colorBase", getTextColor(ColorType.BASE))
        snapshotObject.put("colorApp", getTextColor(ColorType.APP))
        snapshotObject.put("colorContact", getTextColor(ColorType.CONTACT))
        snapshotObject.put("colorPipe", getTextColor(ColorType.PIPE))
        snapshotObject.put("colorTheme", getTextColor(ColorType.THEME))
        snapshotObject.put("keyboardLayout", configurations.keyboardLayout)
        snapshotObject.put("keyboardButtonColor", getKeyboardButtonColor())
        snapshotObject.put("keyboardBackground", getKeyboardBackground())
        snapshotObject.put("keyboardTextColor", getKeyboardTextColor())
        snapshotObject.put("InputMethod", getInputMethod())
        snapshotObject.put("keyboardStyle", getKeyboardStyle())
        snapshotObject.put("displaySymbols", configurations.displaySymbols())
        snapshotObject.put("isDockEnabled", configurations.isDockEnabled())
        snapshotObject.put("showPlugins", configurations.showPlugins())
        snapshotObject.put("consoleStyle", configurations.consoleStyle)
        snapshotObject.put("consoleBarColor", getTextColor(ColorType.TERMINAL_BAR))
        snapshotObject.put(
            "consoleBackgroundColor",
            getTextColor(ColorType.TERMINAL_BACKGROUND)
        )
        snapshotObject.put(
            "terminalTypeface",
            configurations.getTerminalTypeface(ConsoleTheme().typeface)
        )
        // Only slots 1 and 2 are written, under the keys p_slot1 and p_slot2.
        val slots = PluginSlotStore(requireContext())
        snapshotObject.put("p_slot1", slots.get(1))
        snapshotObject.put("p_slot2", slots.get(2))

        callback(snapshotObject.toString())
    }

    /**
     * Opens the upload activity with a copy of this fragment's arguments plus the test-server
     * flag, then builds the config JSON for the callback, which by default copies it to the
     * clipboard.
     */
    private fun uploadTheme(testServer: Boolean, callback: (String) -> Unit = { copyToClipboard(it) }) {
        requireContext().startActivity(
            Intent(
                requireContext(),
                UploadThemeActivity::class.java
            ).putExtras(arguments!!).putExtra("isTestServer", testServer)
        )
        buildConfigJson(getAppPreferences().getWallpaper(requireContext().packageName), callback)
    }

    /**
     * Returns the one row that edits the auto-input text; the auto-input switch inserts and
     * removes exactly one row, so this list must stay at one item.
     */
    private fun createAutoInputItems(): List<ConfigItem> {
        val item = ConfigItem(
            ConfigItem.inputType(),
            R.string.title_config_setup_auto_input,
            R.string.desc_config_setup_auto_input,
            "",
            { _, _ ->
                ConfigDialogHelper(requireContext())
                    .input(
                        configurations.autoInputString,
                        R.string.title_config_setup_auto_input,
                        arrayOf(R.string.desc_config_setup_auto_input)
                    ) { value ->
                        configurations.setAutoInputString(value)
                        EventBus.getDefault().post(AutoInputChangedEvent(value))
                    }
            },
            !locked && !hasPointsForText()
        )

        return listOf(item)
    }

    /**
     * These getters pass the value stored in the arguments under a FlagPair key to configurations
     * as the default; a missing key reads as 0 from Bundle.getInt, and a missing arguments Bundle
     * throws.
     */
    private fun getInputMethod(): Int {
        return configurations.getInputMethod(arguments!!.getInt(FlagPair.inputMethod()))
    }

    private fun getKeyboardBackground(): Int {
        return configurations.getKeyboardBackground(
            arguments!!.getInt(
                FlagPair.keyboardBackground()
            )
        )
    }

    private fun getKeyboardButtonColor(): Int {
        return configurations.getKeyboardButtonColor(arguments!!.getInt(FlagPair.keyboardButtonColor()))
    }

    private fun getKeyboardStyle(): Int {
        return configurations.getKeyboardStyle(arguments!!.getInt(FlagPair.keyboardStyle()))
    }

    private fun getKeyboardTextColor(): Int {
        return configurations.getKeyboardTextColor(arguments!!.getInt(FlagPair.keyboardText()))
    }

    /**
     * Returns exactly two rows, password and auto-lock; the password switch removes two rows when
     * turned off, so this count must stay in step. The password row shows "***" only when a
     * password is set, never the password itself.
     */
    private fun createPasswordItems(): List<ConfigItem> {
        val password = configurations.getPwd() ?: ""
        val pwdItem = ConfigItem(
            ConfigItem.inputType(),
            R.string.title_config_user_pwd,
            R.string.desc_config_user_pwd,
            if (password.isEmpty()) "" else "***",
            { _, _ ->
                ConfigDialogHelper(requireContext()).inputWithType(
                    "",
                    R.string.title_config_user_pwd,
                    arrayOf(R.string.desc_config_user_pwd),
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                ) {
                    // A new password replaces the stored one right away; the row's displayed value
                    // is not refreshed here.
                    configurations.setPwd(it)
                }
            },
            !locked && !hasPointsForHundred()
        )

        return listOf(
            pwdItem,
            ConfigItem(
                R.string.title_config_user_auto_lock, R.string.desc_config_user_auto_lock,
                configurations.lockWhenOff.toString(),
                requireContext().resources.getStringArray(R.array.auto_lock),
                { _, s -> configurations.setLockWhenOff(s.toInt()) },
                !locked && !hasPointsForHundred()
            )
        )
    }

    /**
     * Returns a single row; the input-method callback removes exactly one row when switching back
     * to method 0, so this list must stay at one item.
     */
    private fun createStatusBarItems(): ArrayList<ConfigItem> {
        return arrayListOf(
            ConfigItem(
                ConfigItem.switchType(),
                R.string.title_config_show_status_bar,
                R.string.desc_config_show_status_bar,
                configurations.shouldImmerseWithSystemInput().toString(),
                { _, s ->
                    configurations.shouldImmerseWithSystemInput(java.lang.Boolean.parseBoolean(s))
                },
                false
            )
        )
    }

    /**
     * Returns the bar and background color rows, each falling back to a color resource when none
     * is stored; console style 1 removes exactly two rows on leaving, so this list must stay at
     * two.
     */
    private fun createTerminalColorItems(): List<ConfigItem> {
        val barColorItem = ConfigItem(
            ConfigItem.pickerType(), R.string.title_config_console_bar_color,
            R.string.desc_config_console_bar_color,
            configurations.getTextColor(
                ColorType.TERMINAL_BAR,
                requireContext().resources.getColor(R.color.terminal_bar_color)
            ).toString(),
            { position, _ ->
                pickTextColor(position, ColorType.TERMINAL_BAR)
            },
            !locked && !hasPointsForThemes()
        )

        val backgroundColorItem = ConfigItem(
            ConfigItem.pickerType(), R.string.title_config_console_background_color,
            R.string.desc_config_console_background_color,
            configurations.getTextColor(
                ColorType.TERMINAL_BACKGROUND,
                requireContext().resources.getColor(R.color.terminal_console_color)
            ).toString(),
            { position, _ ->
                pickTextColor(position, ColorType.TERMINAL_BACKGROUND)
            },
            !locked && !hasPointsForThemes()
        )

        return listOf(barColorItem, backgroundColorItem)
    }


    /**
     * The argument key is textColorKey() followed by the type's string form, so each color type
     * has its own default in the arguments.
     */
    private fun getTextColor(type: ColorType): Int {
        return configurations.getTextColor(
            type,
            arguments!!.getInt(FlagPair.textColorKey() + type)
        )
    }

    /**
     * The argument value is passed as the default to configurations.getTextSize, and that result
     * is passed again as the default to a second call.
     */
    private fun getTextSize(): Int {
        return configurations.getTextSize(
            configurations.getTextSize(
                arguments!!.getInt(
                    FlagPair.textSizeKey()
                )
            )
        )
    }

    /**
     * Returns true only when all three permissions are granted; a single missing one gives false.
     */
    private fun hasContactsPermission(): Boolean {
        val permissions = arrayOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.CALL_PHONE
        )

        var granted = true
        for (permission in permissions) {
            granted = granted and (ContextCompat.checkSelfPermission(
                requireContext(),
                permission
            ) == PackageManager.PERMISSION_GRANTED)
        }
        return granted
    }

    private fun applyCloudConfig() {
        // Callers only reach this after confirming a logged-in user, so the user info is taken as
        // non-null.
        val userInfo = getUserInfo()!!
        val configs = userInfo.configs
        // The stored configs are a JSON object keyed by package name; without an entry for this
        // package there is nothing to import.
        if (configs != null && configs.isNotEmpty() && JSONObject(configs).has(requireContext().packageName)) {
            val config = JSONObject(configs).getJSONObject(requireContext().packageName)

            ThemeApplier.apply(requireContext(), config, "")
            Toast.makeText(requireContext(), R.string.config_applied, Toast.LENGTH_LONG).show()
            // On success the activity closes. Without stored configs for this package only a toast
            // is shown.
            activity?.finish()
            return
        }

        Toast.makeText(requireContext(), R.string.no_configs_available, Toast.LENGTH_LONG)
            .show()
    }

    /**
     * Sets locked and clears isEnabled on every row, then redraws the whole list, since rows
     * anywhere may change.
     */
    private fun disablePremiumItems() {
        locked = true
        for (item in adapter.data) {
            if (item.isEnabled) item.isEnabled = false
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * Passes the store URL for this app to ToastHelper.show.
     */
    private fun rateUs() {
        ToastHelper.show(requireContext(), StoreLinks.marketUrl(requireContext()))
    }

    /**
     * Adds the console section: user name, the auto-input switch and its text row, font, the
     * password switch with its two rows, and the console output and executing text rows.
     */
    private fun addConsoleItems(list: MutableList<ConfigItem>) {
        list += ConfigItem(
            ConfigItem.headerType(),
            R.string.title_config_console, 0, ""
        )

        val userName = configurations.userName ?: ""
        list += ConfigItem(
            ConfigItem.inputType(),
            R.string.title_config_user_name,
            R.string.desc_config_user_name,
            userName,
            { position, _ ->
                ConfigDialogHelper(requireContext())
                    .input(
                        configurations.userName ?: "",
                        R.string.title_config_user_name,
                        arrayOf(R.string.desc_config_user_name)
                    ) { name ->
                        adapter.data[position].value = name
                        configurations.setUserName(name)
                        adapter.notifyItemChanged(position)
                        EventBus.getDefault().post(UserNameChangedEvent(name))
                    }
            },
            false
        )

        val autoInputEnabled = configurations.isAutoInputEnabled
        // Turning auto-input on inserts the single text row after this switch and turning it off
        // removes one row; the initial build adds the same row only when auto-input was already
        // on, so the group matches the switch.
        list += ConfigItem(
            ConfigItem.switchType(),
            R.string.title_config_enable_auto_input,
            R.string.desc_config_enable_auto_input,
            autoInputEnabled.toString(),
            { _, value ->
                val enabled = java.lang.Boolean.parseBoolean(value)
                configurations.setAutoInputEnabled(enabled)
                EventBus.getDefault().post(AutoInputEnabledEvent(enabled))
                if (enabled) {
                    insertGroupItems(R.string.title_config_enable_auto_input, createAutoInputItems())
                } else {
                    removeGroupItems(R.string.title_config_enable_auto_input, 1)
                }
            },
            false
        )

        if (autoInputEnabled) {
            list += createAutoInputItems()
        }

        // The previews and the fonts below are parallel arrays of eleven entries each: the row
        // shows previews and reports a position, and that position picks the font file to store.
        val fontPreviews = arrayOf(
            "drawable://2131230999",
            "drawable://2131231000",
            "drawable://2131231002",
            "drawable://2131231003",
            "drawable://2131231004",
            "drawable://2131231005",
            "drawable://2131231007",
            "drawable://2131230998",
            "drawable://2131231001",
            "drawable://2131231008",
            "drawable://2131231006"
        )
        val fonts = arrayOf(
            "Consolas.ttf", "digital.ttf", "future.ttf", "future2.ttf", "future3.ttf", "future4.ttf",
            "ubuntu.ttf", "beb.ttf", "expressway.ttf", "word.ttf", "playfair.ttf"
        )
        // The selected index is the current typeface's position in fonts; a typeface not in the
        // list gives -1.
        list += ConfigItem(
            R.string.title_config_font,
            R.string.content_config_font,
            fonts.indexOf(configurations.getTerminalTypeface(defaultTheme.typeface)).toString(),
            fontPreviews,
            { _, s ->
                val font = fonts[s.toInt()]
                configurations.setTerminalTypeface(font)
                EventBus.getDefault().post(TypefaceChangedEvent(font))
            },
            !locked && !hasPointsForThemes()
        )

        val pwd = configurations.getPwd()
        // On switch-on, the two password rows are inserted and a password dialog opens at once; on
        // switch-off, the password is cleared and those two rows are removed. The switch starts on
        // when a password is stored.
        list += ConfigItem(
            ConfigItem.switchType(),
            R.string.title_config_pwd_enabled,
            R.string.desc_config_pwd_enabled,
            pwd.isNotEmpty().toString(),
            { _, s ->
                if (java.lang.Boolean.parseBoolean(s)) {
                    insertGroupItems(R.string.title_config_pwd_enabled, createPasswordItems())
                    ConfigDialogHelper(requireContext()).inputWithType(
                        "",
                        R.string.title_config_user_pwd,
                        arrayOf(R.string.desc_config_user_pwd),
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ) {
                        configurations.setPwd(it)
                    }
                } else {
                    configurations.setPwd("")
                    removeGroupItems(R.string.title_config_pwd_enabled, 2)
                }
            },
            !locked && !hasPointsForHundred()
        )

        if (pwd.isNotEmpty()) {
            list += createPasswordItems()
        }

        list += ConfigItem(
            ConfigItem.inputType(),
            R.string.title_config_console_output,
            R.string.desc_config_console_output,
            "",
            { _, _ ->
                ConfigDialogHelper(requireContext())
                    .input(
                        configurations.consoleOutput,
                        R.string.title_config_console_output,
                        arrayOf(
                            R.string.desc_config_console_output,
                            R.string.config_hint_t
                        )
                    ) {
                        configurations.setConsoleOutput(it)
                    }
            },
            !locked && !hasPointsForText()
        )

        list += ConfigItem(
            ConfigItem.inputType(),
            R.string.title_config_execute_text,
            R.string.desc_config_execute_text,
            "",
            { _, _ ->
                ConfigDialogHelper(requireContext())
                    .input(
                        configurations.executingString,
                        R.string.title_config_execute_text,
                        arrayOf(
                            R.string.desc_config_execute_text,
                            R.string.config_hint_s,
                            R.string.config_hint_n,
                            R.string.config_hint_p,
                            R.string.config_hint_t
                        )
                    ) {
                        configurations.setExecutingString(it)
                    }
            },
            !locked && !hasPointsForText()
        )
    }

    /**
     * Adds the console group header and the console style row, plus the two terminal color rows
     * when the current style is 1.
     */
    private fun addConsoleGroupItems(list: ArrayList<ConfigItem>) {
        list += ConfigItem(
            ConfigItem.headerType(),
            R.string.title_config_console_group, 0, ""
        )

        // Refreshes the field that onBackPressed compares against, so only changes made after this
        // point lead to a restart event.
        this.consoleStyle = configurations.consoleStyle
        val consoleStyles = arrayOf(
            "drawable://2131231381",
            "drawable://2131231383",
            "drawable://2131231382",
            "drawable://2131231384"
        )
        list += ConfigItem(R.string.title_config_console_style,
            R.string.content_config_console_style,
            consoleStyle.toString(),
            consoleStyles,
            { _, s ->
                val value = s.toInt()
                val old = configurations.consoleStyle
                configurations.setConsoleStyle(value)
                // Style 1 is the only one with the two terminal color rows: they are added when
                // the style becomes 1 and the 2 rows removed when it stops being 1.
                if (value == 1 && old != 1) {
                    insertGroupItems(R.string.title_config_console_style, createTerminalColorItems())
                } else if (value != 1 && old == 1) {
                    removeGroupItems(R.string.title_config_console_style, 2)
                }
            },
            !locked && !hasPointsForThemes()
        )

        if (consoleStyle == 1) {
            list += createTerminalColorItems()
        }
    }

    /**
     * Adds the notification section: the feed switch, the clickable switch, the feed style row and
     * the whitelist row.
     */
    private fun addNotificationItems(list: MutableList<ConfigItem>) {
        list += ConfigItem(R.string.title_config_notification)
        list += ConfigItem(
            ConfigItem.switchType(),
            R.string.title_config_notification_enable,
            R.string.desc_config_notification_enable,
            configurations.isFeedEnabled().toString(),
            { _, s ->
                val isFeedEnabled = java.lang.Boolean.parseBoolean(s)
                configurations.setFeedEnabled(isFeedEnabled)
                if (isFeedEnabled) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.please_enable_notification, getString(PipesR.string.app_name)),
                        Toast.LENGTH_LONG
                    ).show()
                    // Enabling the feed only stores the flag and opens the system
                    // notification-listener settings with a hint toast; access itself must be
                    // granted by the user there.
                    requireContext().startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
                }
            }
        )
        list += ConfigItem(
            ConfigItem.switchType(),
            R.string.title_config_notification_clickable,
            R.string.desc_config_notification_clickable,
            configurations.isNotificationClickSupported().toString(),
            { _, s ->
                val clickable = java.lang.Boolean.parseBoolean(s)
                configurations.setNotificationClickSupported(clickable)
            },
            false
        )

        val styles = arrayOf(
            "drawable://2131231388",
            "drawable://2131231389"
        )
        list += ConfigItem(R.string.title_config_notification_style,
            R.string.desc_config_notification_style,
            configurations.clickableFeedStyle.toString(),
            styles, { _, s ->
                val value = s.toInt()
                configurations.setClickableFeedStyle(value)
                EventBus.getDefault().post(ClickableFeedStyleChangedEvent(value))
            }, !locked
        )
        list += ConfigItem(
            ConfigItem.inputType(),
            R.string.title_config_notification_whitelist,
            R.string.desc_config_notification_whitelist,
            "", { _, _ ->
                showNotificationWhiteList()
            }
        )
    }

    /**
     * Asks for the three contact permissions with request code 0 when any is missing; when all are
     * present, the enabled event is posted at once.
     */
    private fun requestContactsPermission() {
        val permissions = arrayOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.CALL_PHONE
        )

        if (!hasContactsPermission()) {
            requestPermissions(permissions, 0)
        } else {
            postContactsEnabled()
        }
    }

    /**
     * Adds the folder section with the dock style row and starts loading icon packs, whose rows
     * are inserted under the dock style row later.
     */
    private fun addDockItems(list: MutableList<ConfigItem>) {
        list += ConfigItem(
            ConfigItem.headerType(), R.string.title_config_folder, 0, ""
        )

        // The dock and side folder settings map to one index: dock on gives 0, else side folder on
        // gives 1, else 2. The callback writes both flags back for each index, so the two are
        // never stored on together.
        val selectedIndex =
            if (configurations.isDockEnabled()) 0 else if (configurations.isSideFolderEnabled()) 1 else 2
        list += ConfigItem(R.string.title_config_dock_style,
            R.string.desc_config_dock_style,
            selectedIndex.toString(),
            requireContext().resources.getStringArray(R.array.dock_style),
            { _, s ->

                val selected = s.toInt()
                when (selected) {
                    0 -> {
                        configurations.setDockEnabled(true)
                        configurations.setSideFolderEnabled(false)
                        EventBus.getDefault().post(DockChangedEvent(true, false))
                    }
                    1 -> {
                        configurations.setDockEnabled(false)
                        configurations.setSideFolderEnabled(true)
                        EventBus.getDefault().post(DockChangedEvent(false, true))
                    }
                    else -> {
                        configurations.setDockEnabled(false)
                        configurations.setSideFolderEnabled(false)
                        EventBus.getDefault().post(DockChangedEvent(false, false))
                    }
                }
            },
            false
        )

        // Called while the list is still being built; the icon-pack rows can only be inserted once
        // the dock style row is in the adapter.
        showIconPackPicker()
    }

    /**
     * Below Honeycomb the older android.text clipboard takes plain text; newer versions get a
     * plain-text ClipData, and both end with the same toast.
     */
    private fun copyToClipboard(text: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            val clipboard =
                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.text = text
        } else {
            val clipboard =
                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
            // Creates a new text clip to put on the clipboard
            val clip = ClipData.newPlainText("text label", text)
            clipboard.setPrimaryClip(clip)
        }

        Toast.makeText(requireContext(), "content to clipboard", Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows a wheel picker over list starting at defaultIndex; on OK it hands the picked element
     * to onSelected, then writes the element's toString into the row at index and redraws it.
     */
    private fun <T> showWheelPicker(
        index: Int,
        defaultIndex: Int,
        title: Int,
        list: List<T>,
        onSelected: (T) -> Unit
    ) {
        val view =
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_wheel_picker, null)
        val wheelPicker = view.findViewById<WheelPicker>(R.id.wheelPicker)
        wheelPicker.setData(list)
        wheelPicker.selectedItemPosition = defaultIndex

        AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setView(view)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    val selected = list[wheelPicker.currentItemPosition]
                    onSelected(selected)
                    adapter.data[index].value = selected.toString()
                    adapter.notifyItemChanged(index)
                    dialog.dismiss()
                }.show()
    }

    // Removes the given number of items that follow the item with the given title.
    private fun removeGroupItems(rootId: Int, size: Int) {
        for (i in 0 until adapter.data.size) {
            val item = adapter.data[i]
            if (item.title == rootId) {
                // Each pass removes whatever now sits right after the root, so size passes drop
                // the size rows that follow it. For example, root at 4 and size 2 removes the row
                // at 5 twice, taking the old rows 5 and 6. At least size rows must follow the
                // root.
                for (j in i + 1..i + size) {
                    adapter.remove(i + 1)
                }
                return
            }
        }
    }

    private fun postContactsEnabled() {
        EventBus.getDefault().post(ContactsEnabledEvent())
    }

    private fun postContactsDisabled() {
        EventBus.getDefault().post(ContactsDisabledEvent())
    }

    /**
     * Same flow as pickTextColor, but storing and event posting are left to onColorPicked, which
     * runs before the row value is updated and redrawn.
     */
    private fun pickColor(position: Int, onColorPicked: (Int) -> Unit) {
        val item = adapter.data[position]
        val builder = ColorPickerDialogBuilder.with(requireContext())
        builder.initialColor(item.value.toInt())
        builder.showColorEdit(true)
        builder.setPositiveButton(
            R.string.ok
        ) { dialog, selectedColor, _ ->
            onColorPicked(selectedColor)
            item.value = selectedColor.toString()
            adapter.notifyItemChanged(position)
            dialog.dismiss()
        }
        builder.build().show()
    }

    fun isLocked(): Boolean {
        return locked
    }

    /**
     * Releases the redeem helper's bus registration when the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        accountManager?.unregisterBus()
    }

    /**
     * billingManager is created in loadConfigItems during onViewCreated, so it exists by the time
     * onPause and onResume run.
     */
    override fun onPause() {
        super.onPause()
        billingManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        billingManager.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_configurations, container, false)
    }

    /**
     * Builds the rows for one tab and sets them on the adapter. The BASIC_TAB value gives only the
     * keyboard rows; any other tab gives display, the group sections when flagged, notifications,
     * optional runs, sync and account rows.
     */
    private fun loadConfigItems(tab: Int) {
        recyclerView.layoutManager = WrapContentLinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )

        val list = ArrayList<ConfigItem>()
        // The flag argument is a bit set that selects sections; when missing it is 1.
        val flag = arguments!!.getInt("flag", 1)

        // A new billing manager is made on each load and attached to the hosting activity before
        // any purchase flow can run.
        billingManager = BillingManager(requireContext())
        billingManager.attach(activity)

        if (premium) clearPendingState()

        if (tab == BASIC_TAB) {
            addKeyboardItems(flag, list)
        } else {
            list += ConfigItem(
                ConfigItem.headerType(), R.string.title_config_display, 0, ""
            )

            if (hasFlag(flag, FlagPair.textColor()))
                list += ConfigItem(
                    ConfigItem.pickerType(),
                    R.string.title_config_text_color,
                    R.string.desc_config_text_color,
                    configurations.getTextColor(arguments!!.getInt(FlagPair.textColorKey())).toString(), { position, _ ->
                        pickTextColor(position, ColorType.BASE)
                    }, false
                )

            if (hasFlag(flag, FlagPair.group())) {
                addThemeColorItems(flag, list)
                addResultItems(list)
                addWidgetItems(list)
                addConsoleGroupItems(list)
                addConsoleItems(list)
                addStartupItems(list)
                addDockItems(list)
                addGestureItems(list)
            }

            // With the default flag of 1 this mask matches, so the keyboard rows also appear at
            // the end of the non-basic tab.
            if (hasFlag(flag, BASIC_TAB)) {
                addKeyboardItems(flag, list)
            }

            addNotificationItems(list)

            // The runs row hands the "instantRuns" argument, if any, to InstantRunsActivity as a
            // list.
            if (hasFlag(flag, FlagPair.run())) {
                list += ConfigItem(R.string.title_config_is_run)

                list += ConfigItem(
                    ConfigItem.inputType(),
                    R.string.title_config_config_is_run,
                    R.string.desc_config_config_is_run,
                    "",
                    { _, _ ->
                        InstantRunsActivity.start(
                            requireContext(),
                            arguments?.getSerializable("instantRuns") as ArrayList<*>?
                        )
                    }
                )
            }

            addSyncItems(list)
            list += ConfigItem(
                R.string.account
            )
            addAccountItems(list)
        }

        // The adapter gets the list only here, after every section was added; until then
        // insertGroupItems and removeGroupItems see an empty adapter.
        adapter.setNewData(list)
        recyclerView.adapter = adapter
    }

    /**
     * Adds the account rows. The invitation code is empty without a logged-in user, and tapping
     * the row copies whatever code was shown.
     */
    private fun addAccountItems(list: MutableList<ConfigItem>) {
        val code: String = if (getUserInfo() == null) "" else getUserInfo()!!.invitationCode
        list += ConfigItem(
            ConfigItem.inputType(), R.string.invitation_code, R.string.empty_string, code, { _, _ ->
                copyToClipboard(code)
            }
        )

        list += ConfigItem(
            ConfigItem.inputType(), R.string.share, R.string.namecard, "", { _, _ ->
                if (getUserInfo() == null) {
                    showLoginRequired {
                        shareInvitation()
                    }
                } else {
                    shareInvitation()
                }
            }
        )

        // The redeem row appears only for non-premium users; each tap releases the previous
        // helper's bus registration before making a new one.
        if (!premium) {
            list += ConfigItem(
                ConfigItem.inputType(), R.string.redeem, R.string.premium_code, "", { _, _ ->
                    accountManager?.unregisterBus()
                    accountManager = RedeemPremium(requireContext())
                    accountManager!!.showRedeemDialog {}
                }
            )
        }

        // The uninstall request passes this app's package name followed by a comma.
        list += ConfigItem(
            ConfigItem.inputType(), R.string.uninstall, R.string.desc_config_config_uninstall, "", { _, _ ->
                AppManager.uninstall(requireContext(), requireContext().packageName + ",")
            }
        )

        list += StoreLinks.configItems(requireContext())

        // Developer builds get test and production theme upload rows and a store row; uploader
        // builds get only the test upload row.
        if (BuildFlags.isDeveloper()) {
            list += ConfigItem(
                R.string.upload
            )
            list += ConfigItem(
                ConfigItem.inputType(), R.string.title_config_extract_theme, R.string.doger_test, "", { _, _ ->
                    uploadTheme(true)
                }, false
            )
            list += ConfigItem(
                ConfigItem.inputType(), R.string.title_config_extract_theme, R.string.doger_production, "", { _, _ ->
                    uploadTheme(false)
                }, false
            )
            list += ConfigItem(
                ConfigItem.inputType(), R.string.store_theme, R.string.doger_test, "", { _, _ ->
                    StoreFragment.openWithOptions(
                        requireContext(), requireContext().packageName, "", true
                    )
                }, false
            )
            list += ConfigItem(
                ConfigItem.inputType(), R.string.remove, 0, "", { _, _ ->
                }, false
            )
        } else if (BuildFlags.isUploader()) {
            list += ConfigItem(
                R.string.upload
            )
            list += ConfigItem(
                ConfigItem.inputType(), R.string.title_config_extract_theme, R.string.doger_test, "", { _, _ ->
                    uploadTheme(true)
                }, false
            )
        }
    }

    /**
     * Posts the contacts-enabled event only for request code 0 when every result is granted. An
     * empty result array leaves success true, so the event is posted in that case too.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var success = true
        for (granted in grantResults) success = success and (granted == PackageManager.PERMISSION_GRANTED)
        if (success && requestCode == 0)
            postContactsEnabled()
    }

    /**
     * Order matters here: the adapter must exist before rows are loaded, premium and locked must
     * be set before rows read them, and originalConfig is captured last so it reflects settings
     * before any edit.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ConfigAnalytics.log(requireContext(), "config_show")
        adapter = ConfigAdapter(requireContext(), this)
        premium = getAppPreferences().isPremium()
        // locked is true for premium users, unlocked users and unlocked builds alike.
        this.locked = premium || getAppPreferences().isUnlocked() || BuildFlags.isUnlockedBuild()
        this.consoleStyle = configurations.consoleStyle

        logMessage("premium? $premium, $locked")

        // Tab 0 shows the campaign card and, when the remote flag allows, the template list; every
        // other tab hides the template group.
        val tab = arguments?.getInt("config", 0) ?: 0
        if (tab == 0) {
            showCampaignCard()
            if (RemoteConfigManager().getSuffixedBoolean(requireContext(), "show_themes_in_config", true))
                setupThemesList()
            else {
                config_themes_group.visibility = View.GONE
            }
        } else {
            config_themes_group.visibility = View.GONE
        }
        loadConfigItems(tab)
        updateThemePreview()

        originalConfig = buildConfigSnapshot()
    }

    @Subscribe
    fun onPremiumChange(event: PremiumChangedEvent) {
        onPremiumStateChanged(event.isPremium)
    }

    /**
     * A premium change stores the new state and, when premium, marks every row through
     * disablePremiumItems. Setting the adapter to null and back rebinds every visible row.
     */
    private fun onPremiumStateChanged(isPremium: Boolean) {
        this.premium = isPremium
        if (isPremium) {
            clearPendingState()
            disablePremiumItems()
        }

        //re-populate data
        recyclerView.adapter = null

        recyclerView.adapter = adapter
    }

    /**
     * If the console style changed, a restart event is posted and back proceeds as usual.
     * Otherwise restoreTheme runs with originalConfig whenever the current snapshot differs from
     * it, and a login prompt may take over the back press.
     */
    override fun onBackPressed(): Boolean {

        if (consoleStyle != configurations.consoleStyle) {
            EventBus.getDefault().post(RestartEvent())
        } else {
            val config = buildConfigSnapshot()
            if (originalConfig != config) {
                configurations.restoreTheme(originalConfig)
            }
            val remoteConfigManager = RemoteConfigManager()
            // With the remote flag on, which is the default, and no logged-in user, a login dialog
            // replaces the normal back action; closing it in any way finishes the activity.
            if (remoteConfigManager.getSuffixedBoolean(requireContext(),
                    RemoteConfigManager.loginForConfigKey, true) && getUserInfo() == null) {
                Analytics.log(requireContext(), "CLogin_show")
                val dialog = Dialog(requireContext(), PipesR.style.MGDialog)
                dialog.setContentView(R.layout.dialog_login_4config)
                dialog.show()

                dialog.findViewById<View>(R.id.btn_login).setOnClickListener {
                    Analytics.log(requireContext(), "CLogin_logIn")
                    // After login, configs are synced with position -1 so no row is touched, and
                    // the dialog is dismissed whatever the sync result, which then finishes the
                    // activity through the dismiss listener.
                    showLoginFrom(true) {
                        syncConfigs(-1) {
                            dialog.dismiss()
                        }
                    }
                }

                dialog.setOnDismissListener {
                    activity?.finish()
                }

                return true

            }
        }

        return super.onBackPressed()
    }

    /**
     * Shows the points and re-marks rows by tier. Above the threshold, rows of each tier the
     * points reach get isEnabled = false; otherwise rows of tiers the points fell below get
     * isEnabled = true, unless locked. onPointsUpdated always runs last.
     */
    private fun updatePoints(points: Int) {
        agent_points_tv.text = points.toString()
        agent_points_progressView.setProgress(points)

        var index = 0
        // Example with a threshold of 40 and 60 points: fifty-tier and twenty-tier rows get
        // isEnabled = false and are redrawn, while hundred-tier rows stay as they were because 60
        // is below 100.
        if (points > getHundredThreshold()) {
            for (item in adapter.data) {
                if (points >= 100 && isUnlockedAtHundred(
                        item
                    )
                ) {
                    item.isEnabled = false
                    adapter.notifyItemChanged(index)
                }

                if (points >= 50 && isUnlockedAtFifty(
                        item
                    )
                ) {
                    item.isEnabled = false
                    adapter.notifyItemChanged(index)
                }

                if (points >= 20 && isUnlockedAtTwenty(
                        item
                    )
                ) {
                    item.isEnabled = false
                    adapter.notifyItemChanged(index)
                }
                index++
            }
        } else if (!locked) {
            // Each tier the points fell below is switched back to isEnabled = true. For example,
            // with a threshold of 100 and 30 points, the hundred- and fifty-tier rows change. A
            // premium or unlocked user's rows stay unlocked.
            if (getHundredThreshold() >= 100 && points < 100) {
                for (item in adapter.data) {
                    if (isUnlockedAtHundred(
                            item
                        )
                    ) {
                        item.isEnabled = true
                        adapter.notifyItemChanged(index)
                    }
                    index++
                }
            }
            index = 0
            if (getHundredThreshold() >= 50 && points < 50) {
                for (item in adapter.data) {
                    if (isUnlockedAtFifty(
                            item
                        )
                    ) {
                        item.isEnabled = true
                        adapter.notifyItemChanged(index)
                    }
                    index++
                }
            }
            index = 0
            if (getHundredThreshold() >= 20 && points < 20) {
                for (item in adapter.data) {
                    if (isUnlockedAtTwenty(
                            item
                        )
                    ) {
                        item.isEnabled = true
                        adapter.notifyItemChanged(index)
                    }
                    index++
                }
            }
        }

        onPointsUpdated(points)
    }

    @Subscribe
    fun onPointsChanged(event: PointsEvent) {
        updatePoints(event.points)
    }

    /**
     * The campaign card stays hidden unless the banner helper reports success, whose callback
     * makes it visible.
     */
    private fun showCampaignCard() {
        val campaignHelper = CampaignHelper(requireActivity(), getAppPreferences(), null)
        campaignHelper.showBanner(
            requireActivity(),
            RemoteConfigManager.homeBannerAd,
            campaign_cardview,
            true,
            "config",
            { campaign_cardview.visibility = View.VISIBLE },
            {}
        )
    }

    /**
     * Shows a horizontal row of color templates; every entry except the last carries one color in
     * all four slots, and the last is built with an extra argument and shown with a different
     * layout.
     */
    private fun setupThemesList() {
        val lightCyan = Color.parseColor("#FFC6FFFF")
        val aqua = Color.parseColor("#04FCF2")
        val skyBlue = Color.parseColor("#35B8F0")
        val lightGreen = Color.parseColor("#8EFF71")
        val paleGreen = Color.parseColor("#D5FFC6")
        val templates = listOf(
            ConfigTemplate(-3130, -3130, -3130, -3130),
            ConfigTemplate(lightCyan, lightCyan, lightCyan, lightCyan),
            ConfigTemplate(-7405620, -7405620, -7405620, -7405620),
            ConfigTemplate(Color.GREEN, Color.GREEN, Color.GREEN, Color.GREEN),
            ConfigTemplate(-575602916, -575602916, -575602916, -575602916),
            ConfigTemplate(Color.RED, Color.RED, Color.RED, Color.RED),
            ConfigTemplate(skyBlue, skyBlue, skyBlue, skyBlue),
            ConfigTemplate(Color.YELLOW, Color.YELLOW, Color.YELLOW, Color.YELLOW),
            ConfigTemplate(aqua, aqua, aqua, aqua),
            ConfigTemplate(paleGreen, paleGreen, paleGreen, paleGreen),
            ConfigTemplate(lightGreen, lightGreen, lightGreen, lightGreen),
            ConfigTemplate(0, 0, 0, 0, 1)
        )

        themesRv.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        val offset = DisplayUtil.dip2px(requireContext(), 4f)
        themesRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.top = offset
                outRect.left = offset / 2
                outRect.right = offset / 2
            }
        })

        // The layout is chosen by itemType: type 0 uses the preview layout tinted with the four
        // colors, and type 1 uses the other layout, which is left untinted.
        themesRv.adapter = object : BaseMultiItemQuickAdapter<ConfigTemplate, BaseViewHolder>(templates) {
            init {
                addItemType(0, R.layout.item_config_template)
                addItemType(1, R.layout.item_config_template_more)
            }

            override fun convert(helper: BaseViewHolder, item: ConfigTemplate) {
                if (item.itemType == 0) {
                    helper.getView<ImageView>(R.id.part_text).setColorFilter(item.text, PorterDuff.Mode.MULTIPLY)
                    helper.getView<ImageView>(R.id.part_theme).setColorFilter(item.theme, PorterDuff.Mode.MULTIPLY)
                    helper.getView<ImageView>(R.id.part_result).setColorFilter(item.result, PorterDuff.Mode.MULTIPLY)
                    helper.getView<ImageView>(R.id.part_keyboard).setColorFilter(item.keyboard, PorterDuff.Mode.MULTIPLY)
                }
            }
        }

        // Tapping a type 0 template opens the confirm dialog; any other type opens the store.
        themesRv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                val template = adapter.getItem(position) as ConfigTemplate
                if (template.itemType == 0) {
                    showTemplateDialog(template)
                } else {
                    StoreFragment.openStore(requireContext())
                }
            }
        })
    }

    /**
     * Rows whose title is in this list count as the twenty-point tier for updatePoints; matching
     * is by title resource id only.
     */
    private fun isUnlockedAtTwenty(e: ConfigItem): Boolean {
        return arrayOf(
            R.string.title_config_theme_color,
            R.string.title_config_text_color_app,
            R.string.title_config_text_color_contact,
            R.string.title_config_text_color_plugins,
            R.string.title_config_text_size,
            R.string.title_config_init_text,
            R.string.title_config_console_output,
            R.string.title_config_execute_text
        ).contains(e.title)
    }

    /**
     * Every keyboard detail row built with the hasPointsForFifty condition, so updatePoints changes
     * them together.
     */
    private fun isUnlockedAtFifty(t: ConfigItem): Boolean {
        return arrayOf(
            R.string.title_config_keyboard_height,
            R.string.title_config_keyboard_background,
            R.string.title_config_keyboard_button_color,
            R.string.title_config_keyboard_display_symbols,
            R.string.title_config_keyboard_sound_effect,
            R.string.title_config_keyboard_style,
            R.string.title_config_keyboard_vibrate,
            R.string.title_config_keyboard_text_color
        ).contains(t.title)
    }

    /**
     * Rows for locking and password whose title is in this list count as the hundred-point tier
     * for updatePoints.
     */
    private fun isUnlockedAtHundred(t: ConfigItem): Boolean {
        return arrayOf(
            R.string.title_config_lock_when_screen_off,
            R.string.title_config_user_auto_lock,
            R.string.title_config_pwd_enabled,
            R.string.title_config_user_pwd
        ).contains(t.title)
    }

    /**
     * Text and theme rows share the twenty threshold, the keyboard detail rows use fifty and the
     * password rows use a hundred, each compared against getHundredThreshold.
     */
    private fun hasPointsForText(): Boolean {
        return getHundredThreshold() >= 20
    }

    private fun hasPointsForThemes(): Boolean {
        return getHundredThreshold() >= 20
    }

    private fun hasPointsForFifty(): Boolean {
        return getHundredThreshold() >= 50
    }

    private fun hasPointsForHundred() : Boolean {
        return getHundredThreshold() >= 100
    }

    private fun hasFlag(flag: Int, mask: Int): Boolean {
        // Parsed as (flag and mask) == mask, because infix calls bind tighter than ==. The check is
        // true only when every bit of mask is set in flag. For example, flag = 6 and mask = 2 give
        // true, while flag = 4 and mask = 2 give false. A mask of 0 always gives true.
        return flag and mask == mask
    }

    /**
     * Inserts items right after the first row whose title equals id. If no row has that title,
     * nothing is inserted, and that includes an adapter not yet filled.
     */
    private fun insertGroupItems(id: Int, items: List<ConfigItem>) {
        for (i in 0 until adapter.data.size) {
            val item = adapter.data[i]
            if (item.title == id) {
                adapter.addData(i + 1, items)
                break
            }
        }
    }
}
