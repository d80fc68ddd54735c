/*
 * Keeps the typed line in a buffer. After every edit it pushes the line to the input view,
 * searches the console's pipe manager and shows the matches. Enter runs the first match, or echoes
 * a not-found line when there are none, and select runs a chosen pipe. Either way the buffer is
 * cleared and the submitted text is handed to the console.
 */
package indi.shinado.piping.console;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.IInputView;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultView;

import java.util.ArrayList;
import java.util.List;

/**
 * The typed line of a console: each change searches the pipes and shows the matches; Enter runs
 * the first match, a chosen result runs that one. The line and its output go to the display.
 */
public class ConsoleHelper {
    private final AdvanceConsole console;
    private final StringBuilder input = new StringBuilder();
    private List<Pipe> results = new ArrayList<>();
    private IInputView inputView;
    private IResultView resultView;

    public ConsoleHelper(AdvanceConsole console) {
        this.console = console;
    }

    public void setInputView(IInputView inputView) {
        this.inputView = inputView;
    }

    public void setResultView(IResultView resultView) {
        this.resultView = resultView;
    }

    public IResultView getResultView() {
        return resultView;
    }

    public String getInput() {
        return input.toString();
    }

    public void type(char c) {
        input.append(c);
        onInputChanged();
    }

    public void delete() {
        if (input.length() == 0) return;
        input.setLength(input.length() - 1);
        onInputChanged();
    }

    public void enter() {
        // Enter on an empty line does nothing.
        if (input.length() == 0) return;
        if (results.isEmpty()) {
            String text = input.toString();
            clear();
            console.output("> " + text);
            // Typing ls with no match outputs "> ls" and then "ls: command not found".
            console.output(text + ": command not found");
            console.onInputSubmit(text);
        } else {
            select(results.get(0));
        }
    }

    public void select(Pipe pipe) {
        // The typed text is saved before clear empties the buffer; the echoed line uses the pipe's
        // display name instead.
        String text = input.toString();
        clear();
        console.output("> " + pipe.getDisplayName());
        console.onInputSubmit(text);
        pipe.startExecution();
    }

    public void clear() {
        input.setLength(0);
        onInputChanged();
    }

    private void onInputChanged() {
        String text = input.toString();
        if (inputView != null) inputView.setInput(text);
        // Blank or whitespace-only input skips the search and shows an empty list.
        results = text.trim().isEmpty() ? new ArrayList<>() : console.getPipeManager().search(text);
        console.displayResult(results, new Instruction(text), results.size());
    }
}
