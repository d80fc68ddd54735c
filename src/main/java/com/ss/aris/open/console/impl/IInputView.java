package com.ss.aris.open.console.impl;

/** The console's input line: the typed text and a ticking cursor. */
public interface IInputView {
    void startTicking();

    void stopTicking();

    void setInput(CharSequence text);
}
