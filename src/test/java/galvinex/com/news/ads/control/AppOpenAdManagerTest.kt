package galvinex.com.news.ads.control

import android.app.Activity
import android.os.Looper
import com.ss.common.DefaultApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppOpenAdManagerTest {

    class ReadyActivity : Activity(), AdController {
        val calls = mutableListOf<String>()
        override fun load() { calls += "load" }
        override fun isReady() = true
        override fun pause() { calls += "pause" }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // J15: the application starts the ads SDK, then its app-open manager loads an ad and shows it
    // when an AdController activity resumes; closing the ad pauses the activity.
    @Test
    fun showsTheAppOpenAdOnResumeOfAnAdControllerActivity() {
        idle()
        assertTrue(DefaultApplication.getInstance().isInitiated)

        val activity = Robolectric.buildActivity(ReadyActivity::class.java).setup().get()
        idle()
        assertEquals(listOf("load"), activity.calls)

        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals(listOf("load", "pause"), activity.calls)
    }
}
