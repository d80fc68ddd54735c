/*
 * Keeps the pipes each IPipesLoader gives in a map by id that remembers insertion order, setting
 * each up with the console first. Lookups by id, or by a script that PRI parses, read that map.
 * For a script, a new Pipe is built from the default and the executable is set on the new one, not
 * on the default. search asks each pipe in that order and joins their results.
 */
package indi.shinado.piping.pipes;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The console's pipes by id: loads them, finds them by id or script, and searches them. */
public class PipeManager {
    private final AdvanceConsole console;
    private final Map<Integer, BasePipe> pipes = new LinkedHashMap<>();

    public PipeManager(AdvanceConsole console) {
        this.console = console;
    }

    public void load(IPipesLoader loader) {
        if (loader == null) return;
        for (BasePipe pipe : loader.load()) {
            pipe.setup(console);
            // A repeated id replaces the earlier pipe but keeps its place in the search order.
            pipes.put(pipe.getId(), pipe);
        }
    }

    public BasePipe getBasePipeById(int id) {
        return pipes.get(id);
    }

    public Pipe getDefaultPipeById(int id) {
        BasePipe pipe = pipes.get(id);
        return pipe == null ? null : pipe.getDefaultPipe();
    }

    /** A copy of the default pipe the script names, with the script's executable. */
    public Pipe getPipeByScript(String script) {
        PRI pri = PRI.parse(script);
        if (pri == null) return null;
        Pipe pipe = getDefaultPipeById(pri.getId());
        if (pipe == null) return null;
        Pipe p = new Pipe(pipe);
        p.setExecutable(pri.getExecutable());
        return p;
    }

    public List<Pipe> search(String input) {
        List<Pipe> list = new ArrayList<>();
        for (BasePipe pipe : pipes.values()) list.addAll(pipe.search(input));
        return list;
    }
}
