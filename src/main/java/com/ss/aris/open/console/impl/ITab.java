package com.ss.aris.open.console.impl;

/** A pipe's view shown in a tab of the console. */
public interface ITab {
    int getThemeColor();

    void setTitle(String title);

    void close();
}
