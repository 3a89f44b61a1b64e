// Stand-in for Minecraft: the server's command dispatcher; commands are recorded with their source. Only
// "tag <entity uuid> add|remove <name>" is also run, on that entity in any of the server's levels; others are not run.
package net.minecraft.commands;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import java.util.List;
import java.util.UUID;

public class Commands {
    public record Command(CommandSourceStack source, String command) {
    }

    private final List<Command> record;

    public Commands(List<Command> record) {
        this.record = record;
    }

    /** performPrefixedCommand: recorded without a leading slash */
    public void m_230957_(CommandSourceStack source, String command) {
        String plain = command.startsWith("/") ? command.substring(1) : command;
        record.add(new Command(source, plain));
        String[] words = plain.split(" ");
        if (words.length != 4 || !words[0].equals("tag") || !List.of("add", "remove").contains(words[2])) return;
        for (ServerLevel level : List.of(source.server().overworld(), source.server().nether())) {
            Entity entity = level.m_8791_(UUID.fromString(words[1]));
            if (entity != null && words[2].equals("add")) entity.m_20049_(words[3]);
            else if (entity != null) entity.m_20137_(words[3]);
        }
    }
}
