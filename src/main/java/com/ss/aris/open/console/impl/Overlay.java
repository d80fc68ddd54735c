package com.ss.aris.open.console.impl;

/** A window shown over the console (displayOverlay). */
public interface Overlay {
    void dismiss();
}
