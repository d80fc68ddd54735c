/*
 * Base for a runnable command: it holds an id and, after setup, the console it writes to.
 * getDefaultPipe lazily builds the one Pipe that stands for this base, and search offers that pipe
 * when the typed text is part of the display name. startExecution hands a pipe to the subclass's
 * doExecute with a callback that prints each output line on the console. setup must run before
 * getContext, which reads the console's context.
 */
package com.ss.aris.open.pipes;

import android.content.Context;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A pipe the console can search and run; its output goes to the console's display. */
public abstract class BasePipe {
    private final int id;
    private AdvanceConsole console;
    private Pipe defaultPipe;

    public interface OutputCallback {
        void onOutput(String output);
    }

    public BasePipe(int id) {
        this.id = id;
    }

    public void setup(AdvanceConsole console) {
        this.console = console;
    }

    public int getId() {
        return id;
    }

    public AdvanceConsole getConsole() {
        return console;
    }

    public Context getContext() {
        return console.getThat();
    }

    public abstract String getDisplayName();

    public int resolveDefaultIcon(Pipe pipe) {
        return 0;
    }

    public Pipe getDefaultPipe() {
        // Built once: a first Pipe with icon 0 lets resolveDefaultIcon look at the pipe, then the
        // kept Pipe carries the resolved icon.
        if (defaultPipe == null) {
            defaultPipe = new Pipe(id, getDisplayName(), 0, this);
            defaultPipe = new Pipe(id, getDisplayName(), resolveDefaultIcon(defaultPipe), this);
        }
        return defaultPipe;
    }

    /** The pipes of this base whose name holds the typed text. */
    public List<Pipe> search(String input) {
        List<Pipe> list = new ArrayList<>();
        // Matching ignores case and surrounding spaces: " BRO " against "Browser" gives key "bro",
        // a match; blank input gives an empty key, so the list stays empty.
        String key = input.trim().toLowerCase(Locale.ROOT);
        if (!key.isEmpty() && getDisplayName().toLowerCase(Locale.ROOT).contains(key)) {
            list.add(getDefaultPipe());
        }
        return list;
    }

    public void startExecution(Pipe pipe) {
        doExecute(pipe, output -> {
            // Output is dropped while no console is bound.
            if (console != null) console.output(output);
        });
    }

    protected abstract void doExecute(Pipe rs, OutputCallback callback);
}
