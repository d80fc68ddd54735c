/*
 * The windowed console tab style. setColor applies the chosen color opaque to the title bar and
 * outer boundary. It applies a translucent copy to the bar background and the inner boundary view,
 * and stores the color for tab highlighting. runThen makes the bar opaque and calls back at once,
 * and resize and typeface are ignored.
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

import androidx.core.graphics.ColorUtils;

import com.future.launcher.hacksystem.R;
import com.ss.arison.views.BoundaryView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class WindowConsoleTab
extends BaseConsoleTab {
    /**
     * Opaque white until setColor runs. setTabSelected reads it.
     */
    private int color = Color.WHITE;

    @Override
    public void setColor(int color) {
        this.color = color;
        // Alpha 102 out of 255 is 0x66, about 40% opacity. For example, 0xFF00FF00 becomes
        // 0x6600FF00.
        int translucent = ColorUtils.setAlphaComponent(color, 102);
        this.findView(R.id.titlebar).setBackgroundColor(color);
        this.findView(R.id.bar_background).setBackgroundColor(translucent);
        ((BoundaryView)this.findView(R.id.boundary)).setBoundaryColor(color);
        ((TextView)this.findView(R.id.titlebar_label)).setTextColor(Color.BLACK);
        ((ImageView)this.findView(R.id.titlebar_btn_close)).setColorFilter(Color.BLACK);
        ((BoundaryView)this.findView(R.id.boundaryView)).setBoundaryColor(translucent);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        Intrinsics.checkParameterIsNotNull(typeface, "typeface");
    }

    @Override
    public void runThen(Function0<Unit> then) {
        Intrinsics.checkParameterIsNotNull(then, "then");
        // Unlike the classic tab, the bar becomes opaque immediately and the callback runs
        // synchronously, without waiting for any start step.
        this.findView(R.id.bar).setAlpha(1.0f);
        then.invoke();
    }

    @Override
    public void onResize(int width, int height) {
    }

    @Override
    public View createContentView(Context context, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflated without attaching to the parent, which is left to the caller.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_console_window, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(cont\u2026le_window, parent, false)");
        return view;
    }

    @Override
    public int getTabLayoutId() {
        return R.layout.layout_console_window_tab;
    }

    /**
     * Same scheme as the classic tab. Selected means a colored fill with a black label and icon.
     * Unselected means a transparent fill (0) with a colored label and icon. The boundary takes
     * the color either way.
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
