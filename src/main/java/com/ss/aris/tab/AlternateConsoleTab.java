/*
 * Fills BaseConsoleTab's abstract parts with the alternate layout for the frame and the classic
 * layout for each pipe tab. It remembers the last text colour and bar colour, white and black
 * until set, because setTabSelected restyles tabs later with them. The setters look views up
 * through findView, so createView has to run before any of them.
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
import com.ss.aris.console.AbsTerminalConsoleView;
import com.ss.arison.views.BoundaryView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Style 1: a terminal window in its own colours (the TERMINAL_BAR and TERMINAL_BACKGROUND colours,
 * through setConsoleThemeColor); the text colour goes to the label and boundary.
 */
public final class AlternateConsoleTab extends AbsTerminalConsoleView {
    private int color = Color.WHITE;
    private int barColor = Color.BLACK;

    @Override
    public boolean isInputEnabled() {
        return true;
    }

    @Override
    public View createContentView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.layout_console_alternate, parent, false);
    }

    @Override
    public int getTabLayoutId() {
        return R.layout.layout_console_classic_tab;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        ((TextView) findView(R.id.titlebar_label)).setTextColor(color);
        ((ImageView) findView(R.id.titlebar_btn_close)).setColorFilter(color);
        ((BoundaryView) findView(R.id.boundary)).setBoundaryColor(color);
    }

    @Override
    public void setConsoleThemeColor(int bar, int background) {
        this.barColor = bar;
        // The title bar takes the bar colour, and the content area takes the background colour.
        findView(R.id.titlebar).setBackgroundColor(bar);
        findView(R.id.tab_content).setBackgroundColor(background);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        ((TextView) findView(R.id.titlebar_label)).setTypeface(typeface);
    }

    /**
     * Size changes need no work in this style.
     */
    @Override
    public void onResize(int width, int height) {
    }

    @Override
    public void runThen(Function0<Unit> then) {
        // No entry animation: the bar is made fully opaque and then runs at once.
        findView(R.id.bar).setAlpha(1.0f);
        then.invoke();
    }

    @Override
    public void setTabSelected(View view, boolean selected) {
        // The selected tab is filled with the bar colour and the others are cleared to 0,
        // transparent. Every tab, selected or not, takes the text colour on its label, close
        // button and boundary.
        view.setBackgroundColor(selected ? barColor : 0);
        ((TextView) view.findViewById(R.id.titlebar_label)).setTextColor(color);
        ((ImageView) view.findViewById(R.id.titlebar_btn_close)).setColorFilter(color);
        ((BoundaryView) view.findViewById(R.id.boundary)).setBoundaryColor(color);
    }
}
