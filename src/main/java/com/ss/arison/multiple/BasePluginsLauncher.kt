/*
 * Builds the home's pipe dock and runs pipes from it. setupDock resolves each id of defaultPipeIds
 * through the pipe manager and shows each pipe with its icon from providePipeIcons, looked up by
 * "id=<pipe id>". A click becomes a synthetic touch at the item's centre for onPipeClick, which
 * plays showPipeAnimation and then runs the pipe. Here defaultPipeIds is null, so the dock stays
 * empty until a subclass supplies ids.
 */
package com.ss.arison.multiple

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.future.launcher.hacksystem.R
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.berris.IPipeHost
import com.ss.berris.impl.PipeIcon

/**
 * A home with a pipe dock (pipe_dock): the pipes of defaultPipeIds, each with its icon from
 * providePipeIcons; a click plays the pipe's animation and runs it.
 */
abstract class BasePluginsLauncher : BaseThemePreviewLauncher(), IPipeHost {

    /**
     * Keys are "id=" plus the pipe id; the app drawer's entry keeps its own colours because its
     * tint flag is false.
     */
    override fun providePipeIcons(): MutableMap<String, PipeIcon> =
            mutableMapOf("id=103" to PipeIcon(R.drawable.ic_p_app_drawer2, false))

    override fun provideLayoutManager(): RecyclerView.LayoutManager? = null

    override fun defaultPipeIds(): IntArray? = null

    override fun onPipeClick(pipe: Pipe, ev: MotionEvent) {
        showPipeAnimation(pipe, ev)
        executePipe(pipe)
    }

    open fun bottomDockView(): ViewGroup? = null

    /** Fills the dock with the default pipes. */
    fun setupDock() {
        // Layouts without a pipe_dock view get no dock.
        val dock = findViewById<RecyclerView>(R.id.pipe_dock) ?: return
        val icons = providePipeIcons()
        // Ids with no default pipe are dropped, so the dock may show fewer items than there are
        // ids.
        val pipes = (defaultPipeIds() ?: IntArray(0)).toList().mapNotNull { pipeManager.getDefaultPipeById(it) }
        // Without a layout manager from the subclass, the dock is one horizontal row.
        dock.layoutManager = provideLayoutManager() ?: LinearLayoutManager(that, RecyclerView.HORIZONTAL, false)
        dock.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_pipe_dock, parent, false)) {}

            override fun getItemCount() = pipes.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val pipe = pipes[position]
                val v = holder.itemView
                val icon = icons["id=${pipe.id}"]
                v.findViewById<ImageView>(R.id.item_pipe_icon).apply {
                    setImageResource(icon?.res ?: pipe.icon)
                    // The filter is cleared in the other case because holders are reused and could
                    // keep the previous item's filter.
                    if (icon?.tint == true) setColorFilter(themeTextColor) else clearColorFilter()
                }
                v.findViewById<TextView>(R.id.item_pipe_name).apply {
                    text = pipe.displayName
                    setTextColor(themeTextColor)
                }
                v.setOnClickListener {
                    val time = SystemClock.uptimeMillis()
                    val loc = IntArray(2).also { v.getLocationInWindow(it) }
                    // An ACTION_UP at the item's centre in window coordinates: a 100x60 item at
                    // (20, 500) gives (70, 530).
                    val ev = MotionEvent.obtain(time, time, MotionEvent.ACTION_UP,
                            loc[0] + v.width / 2f, loc[1] + v.height / 2f, 0)
                    onPipeClick(pipe, ev)
                    // The event is recycled as soon as onPipeClick returns, so it may only be read
                    // during that call.
                    ev.recycle()
                }
            }
        }
    }

    /** The pipe's icon grows and fades out where it was touched. */
    fun showPipeAnimation(pipe: Pipe, ev: MotionEvent) {
        val root = that.findViewById<ViewGroup>(android.R.id.content)
        val res = providePipeIcons()["id=${pipe.id}"]?.res ?: pipe.icon
        // A pipe with no icon resource gets no animation.
        if (res == 0) return
        // 48 dp in pixels, which is 96 at density 2; subtracting half the size puts the icon's
        // centre on the touch point.
        val size = (48 * that.resources.displayMetrics.density).toInt()
        val icon = ImageView(that)
        icon.setImageResource(res)
        val params = FrameLayout.LayoutParams(size, size)
        params.leftMargin = (ev.rawX - size / 2).toInt()
        params.topMargin = (ev.rawY - size / 2).toInt()
        root.addView(icon, params)
        icon.animate().scaleX(2f).scaleY(2f).alpha(0f).setDuration(400)
                .withEndAction { root.removeView(icon) }.start()
    }
}
