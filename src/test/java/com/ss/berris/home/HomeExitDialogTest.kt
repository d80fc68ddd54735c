package com.ss.berris.home

import android.os.Looper
import com.future.launcher.hacksystem.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeExitDialogTest {
    // J13: back on the home (once the feed ad overlay is closed) asks to exit, with a feed ad in the dialog.
    @Test
    fun backShowsTheExitDialogWithAFeedAd() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(2))
        home.onBackPressed()
        looper.idleFor(Duration.ofMillis(500))
        home.onBackPressed()
        looper.idleFor(Duration.ofSeconds(1))
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog.findViewById(R.id.btn_ok))
        assertNotNull(dialog.findViewById(R.id.feed_item_title))
    }
}
