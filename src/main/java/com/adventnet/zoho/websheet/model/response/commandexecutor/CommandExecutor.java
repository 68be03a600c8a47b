package com.adventnet.zoho.websheet.model.response.commandexecutor;

import com.adventnet.zoho.websheet.model.response.generators.ResponseGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The generate calls a response analyzer chose, in order: each call is for one kind of response
 * generator and runs on every generator of that kind handed to execute.
 */
public class CommandExecutor {

    private final List<Class<? extends ResponseGenerator>> generatorTypes = new ArrayList<>();
    private final List<Consumer<? extends ResponseGenerator>> commands = new ArrayList<>();

    public <G extends ResponseGenerator> void addCommand(Class<G> generatorType, Consumer<G> command) {
        generatorTypes.add(generatorType);
        commands.add(command);
    }

    /** Runs the calls meant for the generator's kind on it. */
    @SuppressWarnings("unchecked")
    public void execute(ResponseGenerator generator) {
        for (int i = 0; i < commands.size(); i++) {
            if (generatorTypes.get(i).isInstance(generator)) {
                ((Consumer<ResponseGenerator>) commands.get(i)).accept(generator);
            }
        }
    }
}
