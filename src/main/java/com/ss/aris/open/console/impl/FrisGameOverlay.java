/*
 * An overlay that can also be locked, given a title, a text and a callback.
 */
package com.ss.aris.open.console.impl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface FrisGameOverlay
extends Overlay {
    public void lock(String title, String text, Function0<Unit> then);
}
