/*
 * Passes a runnable item from a base pipe to the console. Everything but the executable is fixed
 * at construction. Running it goes back to its base pipe's startExecution, which calls that base's
 * doExecute with this pipe.
 */
package com.ss.aris.open.pipes.entity;

import com.ss.aris.open.pipes.BasePipe;

/** One runnable item of a base pipe: its id, name, icon and the executable it runs with. */
public class Pipe {
    private final int id;
    private final String displayName;
    private final BasePipe basePipe;
    private final int icon;
    private String executable = "";

    public Pipe(int id, String displayName, int icon, BasePipe basePipe) {
        this.id = id;
        this.displayName = displayName;
        this.icon = icon;
        this.basePipe = basePipe;
    }

    public Pipe(Pipe pipe) {
        this(pipe.id, pipe.displayName, pipe.icon, pipe.basePipe);
        // The copy also carries the executable, which the four-argument constructor leaves empty.
        this.executable = pipe.executable;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getIcon() {
        return icon;
    }

    public BasePipe getBasePipe() {
        return basePipe;
    }

    public String getExecutable() {
        return executable;
    }

    public void setExecutable(String executable) {
        // Null is stored as empty, so getExecutable never returns null.
        this.executable = executable == null ? "" : executable;
    }

    public void startExecution() {
        basePipe.startExecution(this);
    }

    @Override
    public String toString() {
        return displayName;
    }
}
