package indi.shinado.piping.pipes;

import com.ss.aris.open.pipes.BasePipe;

import java.util.List;

/** Gives the pipes a home adds to its pipe manager. */
public interface IPipesLoader {
    List<BasePipe> load();
}
