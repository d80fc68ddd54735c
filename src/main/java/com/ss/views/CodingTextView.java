package com.ss.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view that types its text out one character at a time. */
public class CodingTextView extends AppCompatTextView {

    public static final class Companion {
        private Companion() {
        }

        /** Milliseconds per character. */
        public long getDefaultSpeed() {
            return 30;
        }
    }

    public static final Companion Companion = new Companion();

    private int typing = 0;

    public CodingTextView(Context context) {
        super(context);
    }

    public CodingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Types text in, one character every speed ms, then runs then (may be null). */
    public void typeText(String text, long speed, Runnable then) {
        final int run = ++typing;
        setText("");
        for (int i = 1; i <= text.length(); i++) {
            final int end = i;
            postDelayed(() -> {
                if (run != typing) return;
                setText(text.substring(0, end));
                if (end == text.length() && then != null) then.run();
            }, speed * i);
        }
        if (text.isEmpty() && then != null) then.run();
    }
}
