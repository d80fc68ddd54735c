package com.ss.aris.console;

import com.ss.aris.tab.BaseConsoleTab;

/** A console tab that is itself a terminal, with its own colours; it may take no input. */
public abstract class AbsTerminalConsoleView extends BaseConsoleTab {
    public abstract boolean isInputEnabled();
}
