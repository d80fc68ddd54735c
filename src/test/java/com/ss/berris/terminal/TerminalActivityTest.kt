/*
 * Drives TerminalActivity in Robolectric with native graphics so real images decode. One test
 * saves a wallpaper row, calls StoreFragment.factory.openStore, takes the intent that call started
 * and builds the activity from it. It then follows the wallpaper tab into its preview and presses
 * back twice. The other test only checks that setup alone finishes the activity for an
 * unrecognised name.
 */
package com.ss.berris.terminal

import android.content.Intent
import app.await
import android.os.Looper
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.future.launcher.hacksystem.R
import com.ss.berris.store.StoreFragment
import com.ss.berris.store.WallpaperPreviewFragment
import com.ss.berris.store.WallpaperStoreFragment
import indi.shinado.piping.saas.SaasFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TerminalActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // J29: a caller's start form (the store's openStore) reaches the store in TerminalActivity with
    // its arguments; back closes the open preview pane first, then leaves. J30: the preview loads
    // a drawable:// image.
    @Test
    fun startFormReachesTheStoreAndBackClosesThePreviewFirst() {
        // The save passes no callback; the idle after it lets queued save work finish before the
        // store reads the table.
        SaasFactory.newObject(app, "Wallpaper").apply {
            put("sId", 7)
            put("preview", "drawable://${R.drawable.theme_placeholder}")
            put("url", "drawable://${R.drawable.badge_home}")
        }.save(null)
        idle()
        StoreFragment.factory.openStore(app, "com.example.skin")
        // openStore only records a started intent on the shadow application, so building the
        // activity from that recorded intent carries exactly the extras the factory set.
        val activity = Robolectric.buildActivity(TerminalActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        val store = activity.supportFragmentManager.findFragmentById(android.R.id.content) as StoreFragment
        assertEquals("com.example.skin", store.requireArguments().getString("package"))

        // Page 1 is the wallpaper tab; showing it creates the WallpaperStoreFragment child that
        // the next lookup expects to find exactly once.
        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        idle()
        val wallpapers = store.childFragmentManager.fragments.filterIsInstance<WallpaperStoreFragment>().single()
        assertEquals(1, wallpapers.adapter.data.size)
        wallpapers.onItemClicked(0, wallpapers.adapter.data[0], wallpapers.recyclerView)
        // A fixed 100 ms of looper time rather than idle(), so work that the click posts with a
        // short delay also runs before the preview fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val preview = store.childFragmentManager.findFragmentById(R.id.preview_place_holder) as WallpaperPreviewFragment
        val image = preview.requireView().findViewById<ImageView>(R.id.wallpaper_preview_image)
        // The image arrives later than the click, so await keeps checking until the view has a
        // drawable.
        await { image.drawable != null }

        // The first back press is used up closing the preview fragment, so the activity must still
        // be running; only the second one finishes it.
        activity.onBackPressed()
        idle()
        assertFalse(preview.isAdded)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    // a number that names no screen closes the host rather than looking for a class of that name
    @Test
    fun unknownNumberClosesTheHost() {
        // The value 9 matches no screen, and setup alone must leave the activity finishing.
        val intent = Intent(app, TerminalActivity::class.java).putExtra("name", "9")
        assertTrue(Robolectric.buildActivity(TerminalActivity::class.java, intent).setup().get().isFinishing)
    }
}
