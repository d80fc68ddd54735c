/*
 * Writes console output as lines of one TextView. connect may run again with a new root. output,
 * clear and the styling setters act on the views found by the latest connect, so connect must come
 * first.
 */
package com.ss.arison.display;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.future.launcher.hacksystem.R;
import com.ss.aris.open.console.impl.AdvanceConsole;

import indi.shinado.piping.console.base.IDisplayView;
import indi.shinado.piping.pipes.PipeManager;

/** The display as one text view (displayText) in a scroll view that follows the last line. */
public class ConsoleDisplayView implements IDisplayView {
    private TextView text;
    private ScrollView scroll;

    @Override
    public void connect(Context context, AdvanceConsole console, PipeManager pipeManager, View root) {
        // Carries the old view's text into the new one, so output survives a reconnect.
        CharSequence shown = text == null ? null : text.getText();
        text = root.findViewById(R.id.displayText);
        if (shown != null) text.setText(shown);
        scroll = root.findViewById(R.id.displayScroll);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        text.setTypeface(typeface);
    }

    @Override
    public void clear(boolean animate) {
        text.setText("");
    }

    @Override
    public void output(String line) {
        // A newline goes only between lines, never before the first.
        if (text.length() > 0) text.append("\n");
        text.append(line);
        // Posted so the scroll runs after the appended text is laid out and reaches the real
        // bottom.
        if (scroll != null) scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));
    }

    @Override
    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    @Override
    public void setTextSize(int size) {
        text.setTextSize(size);
    }
}
