/*
 * Drives ConfigurationsFragment as it runs inside TerminalActivity after a terminal home starts
 * the settings pipe. The test subscribes to every EventBus event, so each posted change can be
 * checked. Helpers tap rows of the fragment's RecyclerView and pick items from the list dialogs
 * that option rows open. The tests read settings back through InternalConfigs and rows through the
 * adapter data. They cover saving, live locking by points and premium, rows that appear or vanish
 * with other choices, restarting the home, the restore snapshot and import.
 */
package com.ss.berris.configs

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.future.launcher.hacksystem.R
import com.ss.arison.events.ShowPluginsEvent
import com.ss.arison.events.TextColorChangedEvent
import com.ss.berris.base.events.PointsEvent
import com.ss.berris.premium.PremiumChangedEvent
import com.ss.berris.reward.RewardTask
import com.ss.berris.terminal.TerminalActivity
import com.ss.arison.events.DockChangedEvent
import com.ss.berris.impl.AppPreferences
import com.ss.berris.home.HomeActivityTest
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.config.RestartEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager

@RunWith(RobolectricTestRunner::class)
class ConfigurationsFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Reads the stored settings back, so tests can check what a tap saved.
     */
    private val configs = InternalConfigs(app)
    private val posted = mutableListOf<Any>()
    private lateinit var activity: TerminalActivity
    private lateinit var fragment: ConfigurationsFragment

    /**
     * Because the parameter type is Any and EventBus delivers to supertype subscribers by default,
     * every posted event is recorded in order.
     */
    @Subscribe
    fun onEvent(event: Any) {
        posted += event
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns the controller so a test can hold the same home across several settings sessions.
     */
    private fun startHome() = Robolectric.buildActivity(HomeActivityTest.TerminalHome::class.java).setup()

    // the settings as the settings pipe (10) opens them from the terminal home: TerminalActivity under
    // name 1, with the pipe's arguments and the home's current values
    private fun open(home: HomeActivityTest.TerminalHome = startHome().get()) {
        // Running the pipe only records an intent for TerminalActivity; the next line builds the
        // activity from that intent.
        home.launcherPlugin!!.pipeManager.getDefaultPipeById(10).startExecution()
        activity = Robolectric.buildActivity(TerminalActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idle()
        // The settings fragment is expected directly in the content container; the cast throws if
        // another fragment is there.
        fragment = activity.supportFragmentManager.findFragmentById(android.R.id.content) as ConfigurationsFragment
    }

    /**
     * Rows are identified by their title string resource, in adapter order.
     */
    private fun titles() = fragment.adapter.data.map { it.title }

    /**
     * Throws if no row has the title, so a test fails right away when a row is absent.
     */
    private fun item(title: Int) = fragment.adapter.data.first { it.title == title }

    private fun tap(title: Int) {
        // indexOf gives -1 for an absent title, and then no view holder is found and the !! below
        // throws.
        val position = titles().indexOf(title)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.scrollToPosition(position)
        // Measuring and laying out at a fixed 480×800 makes the RecyclerView bind a holder for the
        // scrolled-to position; without a layout pass findViewHolderForAdapterPosition returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /**
     * Searches the view tree depth first and returns the first EditText, or null if there is none.
     */
    private fun edit(view: View): EditText? = view as? EditText
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { edit(group.getChildAt(it)) } }

    private fun choose(title: Int, option: Int) {
        tap(title)
        // Expects the tapped row to open an androidx AlertDialog with a list, and clicks the item
        // at the option index.
        val options = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        options.performItemClick(null, option, option.toLong())
        idle()
    }

    // J27: the start command's settings screen shows every group, and a switch saves and posts its change.
    @Test
    fun showsTheGroupsAndSavesASwitch() {
        open()
        assertTrue(titles().containsAll(listOf(R.string.title_config_display, R.string.title_config_console_group,
            R.string.title_config_keyboard, R.string.title_config_notification, R.string.title_config_sync, R.string.account)))
        // Plugins start shown, so one tap on the switch turns them off.
        assertTrue(configs.showPlugins())

        tap(R.string.title_config_plugins_enabled)
        assertFalse(configs.showPlugins())
        assertFalse((posted.last { it is ShowPluginsEvent } as ShowPluginsEvent).show)
    }

    // A change picked in an option row is stored and announced.
    @Test
    fun savesAnOptionAndPostsItsEvent() {
        open()
        // Option 1 of the dock style means dock off with the side folder on, and the row's value
        // shows "1".
        choose(R.string.title_config_dock_style, 1)
        assertFalse(configs.isDockEnabled())
        assertTrue(configs.isSideFolderEnabled())
        val event = posted.last { it is DockChangedEvent } as DockChangedEvent
        assertEquals(listOf(false, true), listOf(event.isDockEnabled, event.isSideFolderEnabled))
        assertEquals("1", item(R.string.title_config_dock_style).value)
    }

    // §6: a locked row opens the purchase flow; points unlock the reached tiers live, and a drop
    // relocks every tier the points fell below; the premium event unlocks everything.
    @Test
    fun pointsAndPremiumUnlockTheRowsLive() {
        open()
        // Here isEnabled marks a locked row: it turns false as points unlock the row, and every
        // row is false after the premium event.
        assertTrue(item(R.string.title_config_theme_color).isEnabled)
        tap(R.string.title_config_theme_color)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The locked row opens a plain dialog, not an AlertDialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        ShadowDialog.getLatestDialog().dismiss()
        idle()

        // PointsEvent carries the points total. At 60, theme colour and keyboard height unlock
        // while the password row stays locked, so it needs a higher tier.
        EventBus.getDefault().post(PointsEvent(60, RewardTask.TaskType.MISSION))
        idle()
        assertFalse(item(R.string.title_config_theme_color).isEnabled)
        assertFalse(item(R.string.title_config_keyboard_height).isEnabled)
        assertTrue(item(R.string.title_config_pwd_enabled).isEnabled)

        // A new total of 10 falls below the tier just reached, so both rows lock again.
        EventBus.getDefault().post(PointsEvent(10, RewardTask.TaskType.MISSION))
        idle()
        assertTrue(item(R.string.title_config_theme_color).isEnabled)
        assertTrue(item(R.string.title_config_keyboard_height).isEnabled)

        EventBus.getDefault().post(PremiumChangedEvent(true, false))
        idle()
        assertTrue(fragment.adapter.data.none { it.isEnabled })
    }

    // S3: the two terminal colour rows come with console style 1 and go when it changes to another
    // style (rows unlocked by the rate-us unlock, read back under its other name: S1).
    @Test
    fun consoleStyleAddsAndRemovesTheColourRows() {
        AppPreferences(app).locked = true
        open()
        val rows = titles().size
        // Style 1 adds two rows directly after the console style row, the bar colour row first.
        choose(R.string.title_config_console_style, 1)
        assertEquals(rows + 2, titles().size)
        assertEquals(R.string.title_config_console_bar_color, titles()[titles().indexOf(R.string.title_config_console_style) + 1])
        // Choosing the same style again must not add the rows twice.
        choose(R.string.title_config_console_style, 1)
        assertEquals(rows + 2, titles().size)
        // Going through style 2 to 3 removes the two rows and brings the count back to the
        // baseline.
        choose(R.string.title_config_console_style, 2)
        choose(R.string.title_config_console_style, 3)
        assertEquals(rows, titles().size)
        assertTrue(titles().contains(R.string.title_config_console))
    }

    // S4: another input method swaps the keyboard rows for the status-bar row, and back.
    @Test
    fun inputMethodSwapsTheKeyboardRows() {
        open()
        val rows = titles()
        // Option 1 puts the status-bar row right after the input method row and removes the
        // keyboard style row.
        choose(R.string.title_config_input_method, 1)
        assertEquals(R.string.title_config_show_status_bar, titles()[titles().indexOf(R.string.title_config_input_method) + 1])
        assertFalse(titles().contains(R.string.title_config_keyboard_style))
        choose(R.string.title_config_input_method, 1)
        assertEquals(1, titles().count { it == R.string.title_config_show_status_bar })
        // Going back to option 0 must rebuild the original list in the same order and store 0.
        choose(R.string.title_config_input_method, 0)
        assertEquals(rows, titles())
        assertEquals(0, configs.getInputMethod(0))
    }

    // J4: a console style changed in the settings, then back, starts the home again in the new tab style.
    @Test
    fun aNewConsoleStyleRestartsTheHome() {
        AppPreferences(app).locked = true
        val home = startHome()
        idle()
        // The home starts without the tab-style bar, and after the style change and back it must
        // be rebuilt with one.
        assertNull(home.get().findViewById<View>(R.id.bar_background))
        open(home.get())
        choose(R.string.title_config_console_style, 3)
        activity.onBackPressed()
        idle()
        assertNotNull(home.get().findViewById<View>(R.id.bar_background))
    }

    // J8: back after a colour change keeps the first snapshot for restoring and asks to log in, and the
    // home's Revert brings back its text colour and size; a changed console style asks for a restart instead.
    @Test
    fun backRestoresTheThemeAndAsksToLogIn() {
        val home = startHome().get()
        val text = home.findViewById<TextView>(R.id.displayText)
        val color = text.currentTextColor
        val size = text.textSize
        open(home)
        // The snapshot taken on opening is the one back must keep for restoring, even after later
        // changes.
        val before = fragment.buildConfigSnapshot()
        tap(R.string.title_config_text_color)
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        // The colour picker's first EditText takes the hex value, and the positive button applies
        // it.
        edit(picker.window!!.decorView)!!.setText("#FFFF0000")
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(0xFFFF0000.toInt(), (posted.last { it is TextColorChangedEvent } as TextColorChangedEvent).color)
        assertNotEquals(before, fragment.buildConfigSnapshot())

        activity.onBackPressed()
        idle()
        // Back marks the settings as changed and stores the first snapshot as restoredTheme, not
        // the one made after the change.
        assertTrue(configs.hasConfigChanged())
        assertEquals(before, configs.restoredTheme)
        val login = ShadowDialog.getLatestDialog()
        assertTrue(login.findViewById<View>(R.id.btn_login) != null)
        login.dismiss()
        idle()
        // Dismissing the login prompt finishes the settings screen. The home keeps the new colour
        // until the snapshot is applied below.
        assertTrue(activity.isFinishing)
        assertEquals(0xFFFF0000.toInt(), text.currentTextColor)
        // Applying the stored snapshot to the home brings back the text colour and size read
        // before opening the settings.
        ThemeApplier.applyTheme(home, configs.restoredTheme, "")
        assertEquals(listOf(color, size), listOf(text.currentTextColor, text.textSize))

        AppPreferences(app).locked = true
        // A second session, with a changed console style, must post a RestartEvent on back
        // instead.
        open()
        choose(R.string.title_config_console_style, 2)
        activity.onBackPressed()
        idle()
        assertTrue(posted.any { it is RestartEvent })
    }

    // Import: cloud configs that hold only another package's entry leave nothing to import here.
    @Test
    fun importWithoutThisPackagesConfigsSaysNoneAreAvailable() {
        // The stored configs JSON holds only a key for another package, so nothing matches this
        // one.
        UserManager(app).setUser(UserInfo("u1", "Ann", "ann@example.com").apply { configs = "{\"other.app\": {}}" })
        open()
        tap(R.string.title_config_import)
        assertEquals(app.getString(R.string.no_configs_available), ShadowToast.getTextOfLatestToast())
        // Finding nothing to import shows a toast and leaves the settings screen open.
        assertFalse(activity.isFinishing)
    }
}
