/*
 * Routes key presses to the ConsoleHelper that connect stores and hands the InputView to. Enter
 * and delete get their own calls, a printable character is typed, and other keys return false.
 * Before connect or after destroy, every key returns false.
 */
package indi.shinado.piping.console.io;

import android.content.Context;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.ViewGroup;

import indi.shinado.piping.console.ConsoleHelper;
import indi.shinado.piping.view.InputView;

/** Turns key presses into console input: characters, delete and enter. */
public class IOHelper {
    private ConsoleHelper helper;

    /** An IOHelper whose own views take the terminal's typeface. */
    public interface Configurable {
        void setTypeface(Typeface typeface);
    }

    public void connect(Context context, ViewGroup parent, boolean landscape, InputView inputView, ConsoleHelper helper) {
        this.helper = helper;
        helper.setInputView(inputView);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (helper == null) return false;
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            helper.enter();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            helper.delete();
            return true;
        }
        int c = event.getUnicodeChar();
        // getUnicodeChar gives 0 for keys without a character, such as arrows, and control
        // characters are refused too.
        if (c == 0 || Character.isISOControl(c)) return false;
        helper.type((char) c);
        return true;
    }

    public void destroy() {
        helper = null;
    }
}
