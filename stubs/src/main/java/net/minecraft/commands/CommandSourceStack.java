// Stand-in for Minecraft: who runs a command, where, with what permission; copies change one part.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record CommandSourceStack(MinecraftServer server, ServerLevel level, Entity entity, Vec3 position, int permission, boolean suppressed) {
    /** withSuppressedOutput */
    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(server, level, entity, position, permission, true);
    }

    /** withPermission */
    public CommandSourceStack m_81325_(int permission) {
        return new CommandSourceStack(server, level, entity, position, permission, suppressed);
    }

    /** withEntity */
    public CommandSourceStack m_81329_(Entity entity) {
        return new CommandSourceStack(server, level, entity, position, permission, suppressed);
    }

    /** withLevel */
    public CommandSourceStack m_81327_(ServerLevel level) {
        // The position is kept as is here; Minecraft scales x and z by the dimensions' coordinate
        // scale when the level changes.
        return new CommandSourceStack(server, level, entity, position, permission, suppressed);
    }

    /** withPosition */
    public CommandSourceStack m_81348_(Vec3 position) {
        return new CommandSourceStack(server, level, entity, position, permission, suppressed);
    }
}
