/*
 * Checks in Robolectric that TerminalActivity launched with the name extra "2" hosts the store.
 * The store shows a two-page tab pager and a points label that starts at 0 and shows the new total
 * after Points.add once the main looper has run.
 */
package com.ss.berris.store

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.future.launcher.hacksystem.R
import com.ss.berris.reward.Points
import com.ss.berris.terminal.TerminalActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoreFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    // J17: TerminalActivity's name 2 opens the store with its theme and wallpaper tabs and the points,
    // which follow the points event live.
    @Test
    fun storeShowsTabsAndLivePoints() {
        val intent = Intent(app, TerminalActivity::class.java).putExtra("name", "2")
        val activity = Robolectric.buildActivity(TerminalActivity::class.java, intent).setup().get()
        // Running the main looper's queue lets the store finish setup work posted during activity
        // creation before the pager and the label are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, activity.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        val points = activity.findViewById<TextView>(R.id.points_tv)
        assertEquals("0", points.text.toString())

        Points.add(app, 30)
        // Idling before the check lets any update that Points.add queued on the main looper reach
        // the label; the expected text is the new total, 0 plus 30.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("30", points.text.toString())
    }
}
