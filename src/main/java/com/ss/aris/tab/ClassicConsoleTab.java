/*
 * The classic console tab style. createContentView inflates the classic layout and keeps the
 * terminal view it contains. setColor paints the title bar, the boundary and the terminal in one
 * color, and remembers that color for later tab highlighting. runThen starts the terminal and
 * calls the caller's callback only once that start reports back. createContentView must run before
 * setColor or runThen, because both throw while consoleView is unset.
 */
package com.ss.aris.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.future.launcher.hacksystem.R;
import com.ss.arison.views.BoundaryView;
import com.ss.views.TerminalConsoleView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ClassicConsoleTab
extends BaseConsoleTab {
    /**
     * Opaque white, used by setTabSelected until setColor runs.
     */
    private int color = Color.WHITE;
    /**
     * Assigned only in createContentView. setColor and runThen throw an uninitialized-property
     * exception until then.
     */
    private TerminalConsoleView consoleView;

    @Override
    public void setColor(int color) {
        // Stored first so that later setTabSelected calls use the new color even when the tab view
        // is drawn separately.
        this.color = color;
        this.findView(R.id.titlebar).setBackgroundColor(color);
        ((BoundaryView)this.findView(R.id.boundary)).setBoundaryColor(color);
        ((TextView)this.findView(R.id.titlebar_label)).setTextColor(Color.BLACK);
        ((ImageView)this.findView(R.id.titlebar_btn_close)).setColorFilter(Color.BLACK);
        TerminalConsoleView terminalConsoleView = this.consoleView;
        if (terminalConsoleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consoleView");
            throw null;
        }
        terminalConsoleView.setColor(color);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        Intrinsics.checkParameterIsNotNull(typeface, "typeface");
    }

    @Override
    public void runThen(final Function0<Unit> then) {
        Intrinsics.checkParameterIsNotNull(then, "then");
        TerminalConsoleView terminalConsoleView = this.consoleView;
        if (terminalConsoleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consoleView");
            throw null;
        }
        // The true flag and the callback are passed straight to the terminal. The bar becomes
        // fully opaque, and the caller's callback runs, only when the terminal invokes this
        // callback, and they run in that order.
        terminalConsoleView.start(true, new Function0<Unit>(){

            public Unit invoke() {
                ClassicConsoleTab.this.findView(R.id.bar).setAlpha(1.0f);
                then.invoke();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onResize(int width, int height) {
    }

    @Override
    public View createContentView(Context context, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflated with attachToRoot false, so the caller is responsible for adding the returned
        // view to the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_console_classic, parent, false);
        View terminalView = view.findViewById(R.id.terminalConsoleView);
        Intrinsics.checkExpressionValueIsNotNull(terminalView, "view.findViewById(R.id.terminalConsoleView)");
        this.consoleView = (TerminalConsoleView)terminalView;
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return view;
    }

    @Override
    public int getTabLayoutId() {
        return R.layout.layout_console_classic_tab;
    }

    /**
     * A selected tab is filled with the color, with a black label and icon. An unselected tab has
     * a transparent background (0), and its label and icon take the color instead. The boundary
     * keeps the color in both states.
     */
    @Override
    public void setTabSelected(View view, boolean selected) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (selected) {
            view.setBackgroundColor(this.color);
            ((TextView)view.findViewById(R.id.titlebar_label)).setTextColor(Color.BLACK);
            ((ImageView)view.findViewById(R.id.titlebar_btn_close)).setColorFilter(Color.BLACK);
        } else {
            ((TextView)view.findViewById(R.id.titlebar_label)).setTextColor(this.color);
            ((ImageView)view.findViewById(R.id.titlebar_btn_close)).setColorFilter(this.color);
            view.setBackgroundColor(0);
        }
        ((BoundaryView)view.findViewById(R.id.boundary)).setBoundaryColor(this.color);
    }

}
