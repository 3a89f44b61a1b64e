// Stand-in for Minecraft: the server's command dispatcher; commands are recorded with their source, not run.
package net.minecraft.commands;

import java.util.List;

public class Commands {
    public record Command(CommandSourceStack source, String command) {
    }

    private final List<Command> record;

    public Commands(List<Command> record) {
        this.record = record;
    }

    /** performPrefixedCommand: recorded without a leading slash */
    public void m_230957_(CommandSourceStack source, String command) {
        record.add(new Command(source, command.startsWith("/") ? command.substring(1) : command));
    }
}
