package com.ss.arison.a3is;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.ITab;
import com.ss.aris.open.pipes.entity.Pipe;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The frame a home lays its console in (ConsoleTabFactory's styles). The tabs implement the first
 * set of names; the homes call the second set, which forwards to the first.
 */
public interface ConsoleTab {
    ITab attach(View view, Pipe pipe);

    View createView(Context context, ViewGroup parent);

    void setColor(int color);

    void setTypeface(Typeface typeface);

    void bindConsole(AdvanceConsole console);

    void onResize(int width, int height);

    void runThen(Function0<Unit> then);

    default void attach(AdvanceConsole console) {
        bindConsole(console);
    }

    default ITab display(View view, Pipe pipe) {
        return attach(view, pipe);
    }

    default void startAnimation(Function0<Unit> then) {
        runThen(then);
    }

    default void setThemeColor(int color) {
        setColor(color);
    }

    default void setConsoleThemeColor(int bar, int foreground) {
    }

    default void setConsoleColors(int bar, int foreground) {
        setConsoleThemeColor(bar, foreground);
    }
}
