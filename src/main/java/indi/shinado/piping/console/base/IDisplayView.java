package indi.shinado.piping.console.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.ss.aris.open.console.impl.AdvanceConsole;

import indi.shinado.piping.pipes.PipeManager;

/** The console's display: the lines typed in and the pipes' output. */
public interface IDisplayView {
    void connect(Context context, AdvanceConsole console, PipeManager pipeManager, View root);

    void setTypeface(Typeface typeface);

    void clear(boolean animate);

    /** Adds one line to the display. */
    void output(String text);

    void setTextColor(int color);

    void setTextSize(int size);
}
