package com.ss.aris.open.results;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.Collection;

import indi.shinado.piping.console.ConsoleHelper;

/** Shows the pipes that match the typed text; choosing one runs it. */
public interface IResultView {
    void setup(Context context, AdvanceConsole console, ConsoleHelper helper, View root);

    void displayResult(Collection<Pipe> pipes);

    void setTextColor(int color);

    void setTypeface(Typeface typeface);
}
