/*
 * Manages the frame's views. createView gets the root from the subclass and makes a title-bar
 * click return to the console body. attach inflates a tab into the tabs strip, tags it with the
 * pipe's view, puts that view in tab_content, keeps the tab in tabViews in attach order and
 * selects it. The returned ITab renames or closes that tab, and select keeps one view visible: the
 * console body or the chosen tab's pipe view.
 */
package com.ss.aris.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.future.launcher.hacksystem.R;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.ITab;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.a3is.ConsoleTab;

import java.util.ArrayList;
import java.util.List;

/**
 * A framed console: the content (the console body in tab_content) and a tab strip (tabs) where each
 * pipe view shown in the terminal gets a tab; the title bar selects the console again.
 */
public abstract class BaseConsoleTab implements ConsoleTab {
    private View root;
    protected AdvanceConsole console;
    private final List<View> tabViews = new ArrayList<>();

    public abstract View createContentView(Context context, ViewGroup parent);

    public abstract int getTabLayoutId();

    public abstract void setTabSelected(View view, boolean selected);

    /**
     * Reads from the root made by createView, so it must not run before that.
     */
    protected View findView(int id) {
        return root.findViewById(id);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        root = createContentView(context, parent);
        View titlebar = findView(R.id.titlebar);
        if (titlebar != null) titlebar.setOnClickListener(v -> select(null));
        return root;
    }

    @Override
    public void bindConsole(AdvanceConsole console) {
        this.console = console;
    }

    @Override
    public ITab attach(View view, Pipe pipe) {
        ViewGroup tabs = (ViewGroup) findView(R.id.tabs);
        ViewGroup content = (ViewGroup) findView(R.id.tab_content);
        View tab = LayoutInflater.from(root.getContext()).inflate(getTabLayoutId(), tabs, false);
        tab.setTag(view);
        ((TextView) tab.findViewById(R.id.titlebar_label)).setText(pipe.getDisplayName());
        tabs.addView(tab);
        content.addView(view);
        tabViews.add(tab);
        ITab iTab = new ITab() {
            @Override
            public int getThemeColor() {
                // Reads the console given to bindConsole, so bindConsole must have run first.
                return console.getThemeTextColor();
            }

            @Override
            public void setTitle(String title) {
                ((TextView) tab.findViewById(R.id.titlebar_label)).setText(title);
            }

            @Override
            public void close() {
                tabs.removeView(tab);
                content.removeView(view);
                tabViews.remove(tab);
                // After a close, the most recently attached remaining tab is shown: with tabs A
                // then B, closing B shows A, and closing A as well shows the console body again.
                select(tabViews.isEmpty() ? null : tabViews.get(tabViews.size() - 1));
            }
        };
        tab.setOnClickListener(v -> select(tab));
        tab.findViewById(R.id.titlebar_btn_close).setOnClickListener(v -> iTab.close());
        select(tab);
        return iTab;
    }

    /** Shows the pipe view of the tab, or the console body when tab is null. */
    private void select(View selected) {
        // The body is made INVISIBLE and keeps its place in the layout, while pipe views that are
        // not selected are GONE.
        findView(R.id.console_body).setVisibility(selected == null ? View.VISIBLE : View.INVISIBLE);
        for (View tab : tabViews) {
            ((View) tab.getTag()).setVisibility(tab == selected ? View.VISIBLE : View.GONE);
            setTabSelected(tab, tab == selected);
        }
    }
}
