/*
 * A chrome-less console tab. It inflates a bare layout and ignores color, typeface and resize. It
 * does not return a tab from attach; instead it shows the attached view and pipe as an overlay on
 * the bound console. bindConsole must run before attach, otherwise attach throws an
 * uninitialized-property exception.
 */
package com.ss.aris.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.future.launcher.hacksystem.R;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.ITab;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.a3is.ConsoleTab;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class NoneConsoleTab
implements ConsoleTab {
    /**
     * Set only by bindConsole. It is the console that attach draws overlays on.
     */
    private AdvanceConsole console;

    @Override
    public ITab attach(View view, Pipe pipe) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(pipe, "pipe");
        AdvanceConsole advanceConsole = this.console;
        if (advanceConsole != null) {
            // The overlay is shown with the fixed sizes 300 and 500 and a null final argument.
            // attach then returns null, so callers get no ITab from this style.
            advanceConsole.displayOverlay(view, pipe, 300, 500, null);
            return null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("console");
        throw null;
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        View view = LayoutInflater.from(context).inflate(R.layout.layout_console_none, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(cont\u2026sole_none, parent, false)");
        return view;
    }

    @Override
    public void setColor(int color) {
    }

    @Override
    public void setTypeface(Typeface typeface) {
        Intrinsics.checkParameterIsNotNull(typeface, "typeface");
    }

    @Override
    public void bindConsole(AdvanceConsole advanceConsole) {
        Intrinsics.checkParameterIsNotNull(advanceConsole, "console");
        this.console = advanceConsole;
    }

    @Override
    public void onResize(int width, int height) {
    }

    @Override
    public void runThen(Function0<Unit> then) {
        Intrinsics.checkParameterIsNotNull(then, "then");
        // Invoked synchronously with no setup first, unlike the classic tab, which waits for its
        // terminal to start.
        then.invoke();
    }
}
