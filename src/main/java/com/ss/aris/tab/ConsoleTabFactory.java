/*
 * Maps a numeric style to a console tab: 1 gives the alternate tab, 2 the none tab, 3 the window
 * tab.
 */
package com.ss.aris.tab;

import com.ss.arison.a3is.ConsoleTab;

public final class ConsoleTabFactory {
    public static final ConsoleTabFactory instance = new ConsoleTabFactory();

    private ConsoleTabFactory() {
    }

    public static ConsoleTab createTab(int style) {
        if (style == 1) return new AlternateConsoleTab();
        if (style == 2) return new NoneConsoleTab();
        if (style == 3) {
            return new WindowConsoleTab();
        }
        // Fallback for 0, negative values and anything above 3.
        return new ClassicConsoleTab();
    }
}
