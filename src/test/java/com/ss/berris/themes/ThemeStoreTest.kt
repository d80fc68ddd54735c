package com.ss.berris.themes

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.config.RemoteConfigManager
import billing.BillingManager
import com.activeandroid.query.Select
import com.chad.library.adapter.base.BaseQuickAdapter
import com.future.launcher.hacksystem.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ss.arison.events.ThemeAppliedEvent
import com.ss.berris.PurchaseFlow.PurchaseStatus
import com.ss.berris.impl.AppPreferences
import com.ss.berris.reward.Points
import com.ss.berris.store.StoreFragment
import com.ss.berris.store.WallpaperStoreFragment
import com.ss.berris.terminal.TerminalActivity
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.SaasFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.util.TreeSet

@RunWith(RobolectricTestRunner::class)
class ThemeStoreTest {
    private val app = RuntimeEnvironment.getApplication()
    private val posted = mutableListOf<Any>()
    private val remoteKeys = mutableListOf<String>()
    private var controller: ActivityController<TerminalActivity>? = null
    private lateinit var store: StoreFragment

    @Subscribe
    fun onEvent(event: Any) {
        posted += event
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        remoteKeys.forEach { remoteValues().remove(it) }
        BillingManager.setStatusForTest(PurchaseStatus.NOT_PURCHASED)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Suppress("UNCHECKED_CAST")
    private fun remoteValues(): MutableMap<String, String> {
        RemoteConfigManager().preloadConfig()
        val field = FirebaseRemoteConfig::class.java.getDeclaredField("values").apply { isAccessible = true }
        return field.get(FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>
    }

    private fun remote(key: String, value: String) {
        remoteValues()[key] = value
        remoteKeys += key
    }

    // a row of the cloud store (updatedAt = now); each row is a few ms newer than the one before
    private fun cloud(table: String, vararg fields: Pair<String, Any>) {
        SaasFactory.newObject(app, table).apply { fields.forEach { put(it.first, it.second) } }.save(null)
        Thread.sleep(3)
    }

    private fun cloudTheme(id: Int, preview: String = "p$id", pkg: String = "com.ss.aris") =
        cloud("Theme2", "cId" to id, "cPreview" to preview, "cConfigs" to "{}", "cPackageName" to pkg)

    private fun localTheme(id: Int, configs: String = "{}", minVersion: Int = 0) {
        Theme2().apply {
            sId = id
            packageName = "com.ss.aris"
            preview = "old$id"
            this.configs = configs
            this.minVersion = minVersion
            lastUpdateTime = System.currentTimeMillis()
        }.saveReplacing()
        Thread.sleep(3)
    }

    // the store as TerminalActivity shows it under name 2
    private fun openStore() {
        controller?.pause()?.stop()?.destroy()
        val intent = Intent(app, TerminalActivity::class.java).putExtra("name", "2")
        controller = Robolectric.buildActivity(TerminalActivity::class.java, intent).setup()
        idle()
        store = controller!!.get().supportFragmentManager.findFragmentById(android.R.id.content) as StoreFragment
    }

    private inline fun <reified F> list(id: Int): RecyclerView =
        store.childFragmentManager.fragments.first { it is F }.requireView().findViewById(id)

    @Suppress("UNCHECKED_CAST")
    private fun <T> RecyclerView.items() = (adapter as BaseQuickAdapter<T, *>).data

    private fun openThemes(): RecyclerView {
        openStore()
        return list<ThemeStoreFragment>(R.id.app_theme_rv)
    }

    private fun themeIds() = openThemes().items<Theme2>().map { it.sId }

    private fun RecyclerView.tap(position: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    private fun dialogHas(id: Int) = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id) != null

    private fun initText() = InternalConfigs(app).initText

    // J18: the theme tab lists the stored themes; the cloud refresh updates a listed theme in place,
    // in the list and in the database, and puts a new one on top; other packages' rows are not listed.
    @Test
    fun themeListMergesTheCloudRefreshIntoTheStoredThemes() {
        localTheme(1)
        cloudTheme(1, preview = "new1")
        cloudTheme(2)
        cloudTheme(3, pkg = "com.other")

        val rows = openThemes().items<Theme2>()
        assertEquals(listOf(2, 1), rows.map { it.sId })
        assertEquals("new1", rows[1].preview)
        val stored = Select().from(Theme2::class.java).orderBy("sId").execute<Theme2>()
        assertEquals(listOf(1 to "new1", 2 to "p2"), stored.map { it.sId to it.preview })
    }

    // S12, the rule the merge rests on: its TreeSet keeps fetched themes newest first, also when
    // they are more than 24.8 days (an int of milliseconds) apart.
    @Test
    fun theMergeOrdersThemesNewestFirstAcrossLongGaps() {
        val day = 86_400_000L
        val themes = listOf(0L, 30 * day, 60 * day).mapIndexed { i, t -> Theme2().apply { sId = i; lastUpdateTime = t } }
        assertEquals(listOf(2, 1, 0), TreeSet(themes).map { it.sId })
    }

    // J18: the wallpaper tab lists the stored wallpapers and merges the cloud refresh (a listed url
    // updated in place, a new one on top, a file name that is no number left out); at the end of
    // the list it pages on to older cloud wallpapers.
    @Test
    fun wallpaperListMergesTheRefreshAndPagesOn() {
        fun wallpaper(id: Int, url: String, preview: String = "p$id") =
            cloud("Wallpaper", "sId" to id, "preview" to preview, "url" to url)
        wallpaper(1, "w/1.jpg")
        Wallpaper(2, "old2", "w/2.jpg", updateTimestamp = System.currentTimeMillis()).save()
        Thread.sleep(3)
        wallpaper(2, "w/2.jpg", "new2")
        wallpaper(3, "w/3.jpg")
        wallpaper(4, "w/sky.jpg")

        openStore()
        val rows = list<WallpaperStoreFragment>(R.id.recyclerView).items<Wallpaper>()
        assertEquals(listOf("w/3.jpg", "w/2.jpg", "w/1.jpg"), rows.map { it.url })
        assertEquals("new2", rows[1].preview)
        assertEquals(3, Select().from(Wallpaper::class.java).execute<Wallpaper>().size)
    }

    // S3: opened again within check_themes_time_min (60 by default) the store does not ask the
    // cloud again; once its last load is older than that, it does.
    @Test
    fun theStoreReloadsFromTheCloudOnlyWhenItsLastLoadIsStale() {
        cloudTheme(1)
        assertEquals(listOf(1), themeIds())
        cloudTheme(2)
        assertEquals(listOf(1), themeIds())

        AppPreferences(app).lastThemeLoadTime = System.currentTimeMillis() - 61 * 60_000L
        assertEquals(listOf(2, 1), themeIds())
    }

    // S14: with load_more_enabled, the end of the stored themes pages on to older cloud themes.
    @Test
    fun loadMorePagesOnToOlderCloudThemes() {
        remote("load_more_enabled", "true")
        cloudTheme(1)
        localTheme(2)

        assertEquals(listOf(2, 1), themeIds())
    }

    // J19: with too few points a tap goes to the purchase offer (the billing stand-in answers
    // unpaid), then to the free methods, and applies nothing; with 50 points the tap applies the
    // theme: ThemeApplier writes its settings and posts the change events, and the store closes.
    @Test
    fun applyingAThemeGoesThroughTheGates() {
        localTheme(1, """{"initText":"neo"}""")
        val rv = openThemes()
        rv.tap(0)
        assertTrue(dialogHas(R.id.btn_buy_premium))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_cancel).performClick()
        idle()
        assertTrue(dialogHas(R.id.btn_redeem))
        assertEquals("", initText())
        assertFalse(posted.any { it is ThemeAppliedEvent })

        Points.add(app, 50)
        idle()
        rv.tap(0)
        assertEquals("neo", initText())
        assertTrue(posted.any { it is ThemeAppliedEvent })
        assertTrue(controller!!.get().isFinishing)
    }

    // J19: a theme made for a newer app version (this one is 436) is refused with the update prompt;
    // one made for this version applies.
    @Test
    fun aThemeForANewerAppVersionPromptsAnUpdate() {
        localTheme(1, """{"initText":"newer"}""", minVersion = 437)
        localTheme(2, """{"initText":"same"}""", minVersion = 436)
        Points.add(app, 50)
        val rv = openThemes()
        rv.tap(rv.items<Theme2>().indexOfFirst { it.sId == 1 })
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.update), prompt.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        assertEquals("", initText())
        prompt.dismiss()

        rv.tap(rv.items<Theme2>().indexOfFirst { it.sId == 2 })
        assertEquals("same", initText())
    }

    // §6 gates: a reset theme skips them; hidden points and a paid answer apply; strategy 1 with some
    // points offers the earn-points dialog, and with rewarded ads off the free dialog.
    @Test
    fun theGateRules() {
        localTheme(1, "0")
        openThemes().tap(0)
        assertTrue(posted.any { it is ThemeResetEvent })
        assertEquals(app.packageName, AppPreferences(app).themePackage)
        assertFalse(dialogHas(R.id.btn_buy_premium))
        assertTrue(controller!!.get().isFinishing)

        localTheme(1, """{"initText":"hidden"}""")
        AppPreferences(app).setPointsHidden(true)
        openThemes().tap(0)
        assertEquals("hidden", initText())
        AppPreferences(app).setPointsHidden(false)

        localTheme(1, """{"initText":"paid"}""")
        BillingManager.setStatusForTest(PurchaseStatus.PURCHASED_VIP)
        openThemes().tap(0)
        assertEquals("paid", initText())
        BillingManager.setStatusForTest(PurchaseStatus.NOT_PURCHASED)

        Points.add(app, 10)
        remote(RemoteConfigManager.applyThemeStrategyKey, "1")
        openThemes().tap(0)
        assertTrue(dialogHas(R.id.hint_ctv))

        remote(RemoteConfigManager.rewardedNotEnabledKey, "true")
        openThemes().tap(0)
        assertTrue(dialogHas(R.id.apply_free_message))
        assertEquals("paid", initText())
    }
}
