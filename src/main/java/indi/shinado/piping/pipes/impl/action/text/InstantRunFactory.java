package indi.shinado.piping.pipes.impl.action.text;

import com.activeandroid.query.Select;

import java.util.List;

public class InstantRunFactory {

    /** The selected instant runs, in the user's order. */
    public static List<InstantEntity> getInstantRun() {
        return new Select().from(InstantEntity.class).where("selected = ?", true).orderBy("position").execute();
    }

    /** The stored row of this executable, or null. */
    public static InstantEntity find(String executable) {
        return new Select().from(InstantEntity.class).where("executable = ?", executable).executeSingle();
    }
}
