/*
 * Adds first-run tutorial hints on top of a plugin launcher, driven by first-time flags in
 * configurations. When the launcher is ready, a pending slide-up flag shows a shimmering slide-up
 * hint and a set-default-home dialog; otherwise default pipe 80 runs. Sliding up clears that flag
 * and spotlights the terminal button. The instant-run flag, read in onCreate, waits until a result
 * list starts with pipe id 5 and then spotlights the first suggestion.
 */
package com.ss.ubuntu

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.facebook.shimmer.ShimmerFrameLayout
import com.future.launcher.hacksystem.R
import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.multiple.BasePluginsLauncher
import com.ss.berris.IDialog
import com.takusemba.spotlight.OnSpotlightStateChangedListener
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.shape.Circle
import com.takusemba.spotlight.target.SimpleTarget

abstract class UbuntuTutorialLauncher : BasePluginsLauncher() {
    /**
     * Set from the first-time flag in goodToGo and cleared in onSlideUp, so the terminal hint
     * follows only the first slide-up while it is pending.
     */
    private var slideUpHintPending: Boolean = false
    /**
     * Read in onCreate and cleared in displayResult just before the hint is shown.
     */
    private var instantRunHintPending: Boolean = false

    /**
     * Created lazily by findCachedView. A null lookup is stored too, but get returns null for it,
     * so findViewById is retried on the next call.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Yields null and shows nothing when no view is tagged "selections" or it has no children. The
     * circle is sized from the first child's width.
     */
    private fun showInstantRunHint() = findViewById<View>(android.R.id.content).findViewWithTag<ViewGroup?>("selections")?.let {
        it.getChildAt(0)?.let {
            logEvent("instantRun", "show")
            SimpleTarget.Builder(that)
                .setPoint(it)
                .setShape(Circle(it.getWidth().toFloat()))
                .setTitle(getString(R.string.tutorial_instant_run_title))
                .setDescription(getString(R.string.tutorial_instant_run_content))
                .build().let {
                    Spotlight.with(that)
                        .setOverlayColor(R.color.background)
                        .setDuration(200L)
                        .setAnimation(DecelerateInterpolator(2.0f))
                        .setTargets(it)
                        .setClosedOnTouchedOutside(true)
                        .start()
                }
        }
    }

    /**
     * Shows nothing if btn_terminal is not in the layout.
     */
    private fun showTerminalHint() = findViewById<View>(R.id.btn_terminal)?.let {
        logEvent("terminalHint", "show")
        SimpleTarget.Builder(that)
            .setPoint(it)
            .setShape(Circle(it.width.toFloat()))
            .setTitle(getString(R.string.tutorial_terminal_title))
            .setDescription(getString(R.string.tutorial_terminal_content))
            .build().let {
                Spotlight.with(that)
                    .setOverlayColor(R.color.background)
                    .setDuration(200L)
                    .setAnimation(DecelerateInterpolator(2.0f))
                    .setTargets(it)
                    .setOnSpotlightStateListener(EmptyCallback())
                    .setClosedOnTouchedOutside(true)
                    .start()
            }
    }

    /**
     * slide_up_hint_view must exist and be a ShimmerFrameLayout; otherwise the !! or the cast
     * throws.
     */
    private fun showSlideUpHint() {
        findCachedView(R.id.slide_up_hint_view)!!.setVisibility(View.VISIBLE)
        (findCachedView(R.id.slide_up_hint_view) as ShimmerFrameLayout).startShimmer()
    }

    private fun hideSlideUpHint() {
        (findCachedView(R.id.slide_up_hint_view) as ShimmerFrameLayout).stopShimmer()
        findCachedView(R.id.slide_up_hint_view)!!.setVisibility(View.GONE)
    }

    // Once the user has slid up, the slide-up hint is done and the terminal button is pointed out next.
    override fun onSlideUp() {
        super.onSlideUp()
        if (slideUpHintPending) {
            slideUpHintPending = false
            // The flag is cleared before the hints change, so a later goodToGo takes the
            // non-tutorial path.
            configurations.clearFirstTimeWith("slide_up_hint")
            hideSlideUpHint()
            showTerminalHint()
        }
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // Cache hits skip findViewById.
        var v = viewCache!!.get(id)
        if (v == null) {
            v = findViewById(id)
            viewCache!!.put(id, v)
        }

        return v
    }

    fun showSetDefaultHomeDialog() {
        // that must implement IDialog, or the cast throws.
        val dialog = (that as IDialog).createDialog()

        dialog.setContentView(LayoutInflater.from(that).inflate(R.layout.dialog_set_default_home, null))
        // Non-cancelable, so only the two buttons close it.
        dialog.setCancelable(false)
        dialog.show()

        dialog.findViewById<View?>(R.id.btn_negative)?.setOnClickListener(DismissOnClickListener(dialog))
        dialog.findViewById<View?>(R.id.btn_positive)?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // The started result is ignored, and the dialog is dismissed whether or not the
                // request began.
                goSetDefaultHomeApp("2", object : (Boolean) -> Unit {

                    override fun invoke(started: Boolean) {

                    }
                })
                dialog.dismiss()
            }
        })
    }

    /**
     * Satisfies the spotlight listener without reacting to start or end.
     */
    private class EmptyCallback : OnSpotlightStateChangedListener {
        override fun onStarted() {

        }

        override fun onEnded() {

        }
    }

    private class DismissOnClickListener(val dialog: Dialog) : View.OnClickListener {

        override fun onClick(v: View) {
            dialog.dismiss()
        }

    }

    override fun displayResult(collection: Collection<Pipe>?, instruction: Instruction?, id: Int) {
        super.displayResult(collection, instruction, id)
        // Only the first element in iteration order is checked. If a result starts with a pipe
        // other than id 5, the hint stays pending for later results.
        if (instantRunHintPending && collection != null && !collection.isEmpty()) {
            collection.toTypedArray()[0].let {
                if (it.id == 5) {
                    configurations.clearFirstTimeWith("shouldDisplayInstantRunTutorial")
                    instantRunHintPending = false
                    showInstantRunHint()
                }
            }
        }
    }

    override fun goodToGo() {
        super.goodToGo()

        slideUpHintPending = configurations.isFirstTimeWith("slide_up_hint")
        if (slideUpHintPending) {
            showSlideUpHint()
            showSetDefaultHomeDialog()
        } else {
            // Runs only when the slide-up tutorial is not pending, so a first run shows the hints
            // instead of this pipe.
            pipeManager.getDefaultPipeById(80).startExecution()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instantRunHintPending = configurations.isFirstTimeWith("shouldDisplayInstantRunTutorial")
    }

}
