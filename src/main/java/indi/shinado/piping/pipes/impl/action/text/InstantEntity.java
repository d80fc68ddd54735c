package indi.shinado.piping.pipes.impl.action.text;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * An instant run: a pipe script (executable) offered for any input, with its name and type. The
 * stored rows remember which runs are selected and in what order. Equal when the executable is.
 */
@Table(name = "InstantEntity")
public class InstantEntity extends Model implements Serializable {

    @Column(name = "executable")
    public String executable;

    @Column(name = "name")
    public String name;

    @Column(name = "type")
    public String type;

    @Column(name = "selected")
    public boolean selected;

    @Column(name = "position")
    public int position;

    public InstantEntity() {
    }

    public InstantEntity(String executable, String name, String type) {
        this.executable = executable;
        this.name = name;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InstantEntity && executable != null && executable.equals(((InstantEntity) o).executable);
    }

    @Override
    public int hashCode() {
        return executable == null ? 0 : executable.hashCode();
    }
}
