/*
 * Blinks a cursor on the input line while ticking: every 500 ms the tick runs on the main looper,
 * flips cursor, redraws and posts itself again. All drawing goes through show, which appends an
 * underscore while cursor is on, so setInput keeps the current blink state.
 */
package indi.shinado.piping.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.IInputView;

/** The input line: the typed text in inputDisplay after the prompt in indicator, and a blinking cursor. */
public class InputView implements IInputView {
    private final TextView input;
    private final TextView indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence text = "";
    private boolean cursor = false;
    private boolean ticking = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            cursor = !cursor;
            show();
            handler.postDelayed(this, 500);
        }
    };

    public InputView(TextView input, TextView indicator, AdvanceConsole console) {
        this.input = input;
        this.indicator = indicator;
    }

    @Override
    public void startTicking() {
        // Without the flag, a second start would post a second chained tick, and the two would
        // flip cursor together.
        if (ticking) return;
        ticking = true;
        handler.postDelayed(tick, 500);
    }

    @Override
    public void stopTicking() {
        ticking = false;
        cursor = false;
        handler.removeCallbacks(tick);
        show();
    }

    @Override
    public void setInput(CharSequence text) {
        this.text = text;
        show();
    }

    public void setIndicator(String prompt) {
        indicator.setText(prompt);
    }

    private void show() {
        input.setText(cursor ? text + "_" : text);
    }
}
