/*
 * Drives the instant-run editor through the fragment host under Robolectric. open() starts
 * TerminalActivity with name "3" and takes the fragment from the content container. The list and
 * tap helpers lay a list out at a fixed 480 by 800, which gives it view holders that can be
 * touched or read. The test instance registers on the default EventBus before each test and counts
 * InstantRunChangeEvent posts in changes, which is how the single test proves that closing the
 * screen announces the new order exactly once. Each helper that changes state ends by idling the
 * main looper, so posted work is done before the next assertion.
 */
package com.ss.berris.configs.instantrun

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.future.launcher.hacksystem.R
import com.ss.berris.terminal.TerminalActivity
import indi.shinado.piping.pipes.impl.action.text.InstantRunChangeEvent
import indi.shinado.piping.pipes.impl.action.text.InstantRunFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InstantRunWebsiteFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Only onChange increments this. JUnit builds a new instance for each test method, so the
     * count starts at zero for every test.
     */
    private var changes = 0

    /**
     * EventBus calls this for each InstantRunChangeEvent posted while the instance is registered.
     */
    @Subscribe
    fun onChange(event: InstantRunChangeEvent) {
        changes++
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    /**
     * Without this, the default bus would keep a subscription to this instance after the test
     * ends.
     */
    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /**
     * Runs the tasks already queued on the main looper, such as dialog shows and adapter updates.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // the instant-run editor as TerminalActivity shows it under name 3
    private fun open(): Pair<ActivityController<TerminalActivity>, InstantRunWebsiteFragment> {
        val intent = Intent(app, TerminalActivity::class.java).putExtra("name", "3")
        // setup() takes the activity through create, start and resume. The idle that follows lets
        // the fragment transaction finish, so findFragmentById can return the fragment. The cast
        // throws if name "3" leads to a different fragment.
        val controller = Robolectric.buildActivity(TerminalActivity::class.java, intent).setup()
        idle()
        return controller to controller.get().supportFragmentManager.findFragmentById(android.R.id.content) as InstantRunWebsiteFragment
    }

    private fun list(fragment: InstantRunWebsiteFragment, id: Int): RecyclerView {
        val list = fragment.requireView().findViewById<RecyclerView>(id)
        // A RecyclerView creates no view holders until it is measured and laid out. Exact specs
        // give it a fixed 480 by 800 viewport, and rows outside that viewport have no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return list
    }

    /**
     * The !! throws if the row at that position was not laid out.
     */
    private fun row(fragment: InstantRunWebsiteFragment, id: Int, position: Int) =
        list(fragment, id).findViewHolderForAdapterPosition(position)!!

    // a tap on a row of the unselected list (RecyclerView item touch listener)
    private fun tapUnselected(fragment: InstantRunWebsiteFragment, position: Int) {
        val view = row(fragment, R.id.unselected, position).itemView
        val list = list(fragment, R.id.unselected)
        // view.left and view.top are relative to the list, so the point lies 5 px inside the row's
        // top-left corner in the coordinates the list dispatches in.
        val x = view.left + 5f
        val y = view.top + 5f
        val down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0)
        // The up comes 50 ms after the down, so the touch listener sees a short tap rather than a
        // long press.
        val up = android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0)
        list.dispatchTouchEvent(down)
        list.dispatchTouchEvent(up)
        idle()
    }

    private fun titles(fragment: InstantRunWebsiteFragment) = fragment.mAdapterSelected!!.data.map { it.title }

    private fun addWebsite(fragment: InstantRunWebsiteFragment, text: String) {
        // The last unselected row is the entry that opens the website input dialog. The dialog's
        // text field is filled and its done button is pressed.
        tapUnselected(fragment, fragment.requireView().findViewById<RecyclerView>(R.id.unselected).adapter!!.itemCount - 1)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.config_input_input).setText(text)
        dialog.findViewById<View>(R.id.config_input_btn_done).performClick()
        idle()
    }

    // J28: pick runs, add a website (an invalid address is refused), reorder and remove; the order
    // is kept and announced when the screen closes, and shown when it opens again.
    @Test
    fun editsTheInstantRunsAndKeepsThem() {
        val (controller, fragment) = open()
        // Each tap moves the current first unselected row into the selected list. The second tap
        // therefore picks the row that was second, which gives Google and then Play.
        tapUnselected(fragment, 0)
        tapUnselected(fragment, 0)
        assertEquals(listOf("Google", "Play"), titles(fragment))

        // A refused address only shows the toast. The count of 3 after the valid address shows
        // that the invalid one was never added.
        addWebsite(fragment, "not a url")
        assertEquals("URL invalid", ShadowToast.getTextOfLatestToast())
        addWebsite(fragment, "https://example.com/search?q=")
        assertEquals(3, titles(fragment).size)

        val adapter = fragment.mAdapterSelected!!
        // Dragging row 2 onto row 0 gives the order [website, Google, Play]. Deleting row 2 then
        // removes Play, so dropping the first title leaves only Google.
        adapter.onItemDragMoving(row(fragment, R.id.selected, 2), row(fragment, R.id.selected, 0))
        row(fragment, R.id.selected, 2).itemView.findViewById<View>(R.id.btn_delete).performClick()
        idle()
        val order = titles(fragment)
        assertEquals(listOf("Google"), order.drop(1))

        // Tearing the activity down is what closes the screen. After it, one change event has been
        // posted, the factory returns the saved order, and a newly opened activity shows that same
        // order.
        controller.pause().stop().destroy()
        idle()
        assertEquals(1, changes)
        assertEquals(order, InstantRunFactory.getInstantRun().map { it.name })
        assertEquals(order, titles(open().second))
    }
}
