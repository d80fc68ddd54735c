/*
 * Checks two dialogs under Robolectric: the progress dialog shown by the settings sync row, and
 * the standalone ActionDialog. The first test stores a signed-in user and opens TerminalActivity
 * with name "1" and a flag bundle. It finds the sync row in ConfigurationsFragment's adapter by
 * its title resource, lays the list out so that row has a view holder, and clicks it. It checks
 * the progress dialog while it is still showing, then idles the main looper so the upload finishes
 * and the dialog closes. The second test builds an ActionDialog on a plain Activity.
 */
package com.ss.berris.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.future.launcher.hacksystem.R
import com.ss.berris.configs.ConfigurationsFragment
import com.ss.berris.terminal.TerminalActivity
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogHelperTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // J31: the settings' sync row shows the progress dialog while the settings upload, and closes
    // it when the upload is done.
    @Test
    fun syncShowsProgressUntilUploaded() {
        // The sync runs with this user stored through UserManager.
        UserManager(app).setUser(UserInfo("u1", "Ann", "ann@example.com"))
        val intent = Intent(app, TerminalActivity::class.java).putExtra("name", "1")
            .putExtra("args", Bundle().apply { putInt("flag", 63) })
        val activity = Robolectric.buildActivity(TerminalActivity::class.java, intent).setup().get()
        idle()
        // Name "1" with this args bundle must put a ConfigurationsFragment in the content
        // container, or the cast throws.
        val fragment = activity.supportFragmentManager.findFragmentById(android.R.id.content) as ConfigurationsFragment
        // The row is found by its title string resource rather than a fixed index, so reordering
        // the settings does not break the test.
        val position = fragment.adapter.data.indexOfFirst { it.title == R.string.title_config_sync_configs }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolling before layout puts the target row inside the 800 px viewport, so it gets a
        // view holder.
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

        // The dialog is checked before idling, while the upload's completion is still waiting on
        // the main looper.
        val progress = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.syncing), progress.findViewById<TextView>(R.id.progress_title).text.toString())
        assertTrue(progress.isShowing)
        // After the idle, the dialog is closed and the row's value no longer shows the not_yet
        // text.
        idle()
        assertFalse(progress.isShowing)
        assertNotEquals(app.getString(R.string.not_yet), fragment.adapter.data[position].value)
    }

    // J31: ActionDialog (no caller in the app) shows its texts; its button runs the action and
    // closes the dialog.
    @Test
    fun actionDialogButtonRunsAndCloses() {
        // A bare Activity is enough as the dialog's host here.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var ran = false
        // Each setter returns the dialog, so the calls chain. The button lambda only flips ran,
        // which proves the action ran.
        val dialog = ActionDialog(activity).setDialogTitle(R.string.syncing).setContent(R.string.not_yet)
            .setButton(R.string.ok) { ran = true }
        dialog.show()
        assertEquals(app.getString(R.string.syncing), dialog.findViewById<TextView>(R.id.dialog_title).text.toString())
        dialog.findViewById<View>(R.id.dialog_btn).performClick()
        idle()
        assertTrue(ran)
        assertFalse(dialog.isShowing)
    }
}
