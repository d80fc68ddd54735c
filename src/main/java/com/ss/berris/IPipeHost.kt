package com.ss.berris

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.berris.impl.PipeIcon

/** A home with a pipe dock: which pipes it shows, with which icons, how laid out, and the click. */
interface IPipeHost {
    fun providePipeIcons(): MutableMap<String, PipeIcon>
    fun provideLayoutManager(): RecyclerView.LayoutManager?
    fun defaultPipeIds(): IntArray?
    fun onPipeClick(pipe: Pipe, ev: MotionEvent)
}
