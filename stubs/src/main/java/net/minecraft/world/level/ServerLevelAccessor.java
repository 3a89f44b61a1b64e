// Stand-in for Minecraft: a level a mob's spawn is finalized in.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor {
    /** getLevel */
    ServerLevel m_6018_();

    /** registryAccess */
    RegistryAccess m_9598_();
}
