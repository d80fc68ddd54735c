/*
 * Shows console results as a row of text items, each built from one layout. setup must run before
 * the other methods, because it finds the row and registers this view with the helper. The stored
 * colour and typeface are applied to each item as it is built.
 */
package com.ss.arison.result.horizontal;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.future.launcher.hacksystem.R;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultView;

import java.util.Collection;

import indi.shinado.piping.console.ConsoleHelper;

/** The results as a row of names (in results, tagged "selections"); a click runs the pipe. */
public class DefaultResultView implements IResultView {
    private ViewGroup results;
    private ConsoleHelper helper;
    private int color = 0xFFFFFFFF;
    private Typeface typeface;

    @Override
    public void setup(Context context, AdvanceConsole console, ConsoleHelper helper, View root) {
        this.helper = helper;
        results = root.findViewById(R.id.results);
        results.setTag("selections");
        helper.setResultView(this);
    }

    @Override
    public void displayResult(Collection<Pipe> pipes) {
        // Each call rebuilds the row from scratch, so an empty collection leaves the row empty.
        results.removeAllViews();
        for (Pipe pipe : pipes) {
            TextView item = (TextView) LayoutInflater.from(results.getContext())
                    .inflate(R.layout.item_result, results, false);
            item.setText(pipe.getDisplayName());
            item.setTextColor(color);
            if (typeface != null) item.setTypeface(typeface);
            // The click hands that item's own pipe back to the helper captured in setup.
            item.setOnClickListener(v -> helper.select(pipe));
            results.addView(item);
        }
    }

    @Override
    public void setTextColor(int color) {
        this.color = color;
        // Recolours the items already shown; items built later take the colour from the field in
        // displayResult.
        for (int i = 0; i < results.getChildCount(); i++) ((TextView) results.getChildAt(i)).setTextColor(color);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // Only items built by later displayResult calls get the typeface; items already shown keep
        // theirs.
        this.typeface = typeface;
    }
}
