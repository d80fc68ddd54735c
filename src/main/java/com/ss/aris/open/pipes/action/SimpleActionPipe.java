package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.BasePipe;

/** A pipe that is one action: its default pipe is all it offers. */
public abstract class SimpleActionPipe extends BasePipe {
    public SimpleActionPipe(int id) {
        super(id);
    }
}
