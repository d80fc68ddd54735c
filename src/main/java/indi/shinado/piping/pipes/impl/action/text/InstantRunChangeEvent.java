package indi.shinado.piping.pipes.impl.action.text;

/** Posted when the selected instant runs or their order changed. */
public class InstantRunChangeEvent {
}
