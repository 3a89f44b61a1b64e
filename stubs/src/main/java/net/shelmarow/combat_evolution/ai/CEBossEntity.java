// Stand-in for Combat Evolution: a boss mob with a boss bar shown to the players that see it.
package net.shelmarow.combat_evolution.ai;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.shelmarow.combat_evolution.bossbar.CEBossEvent;

public abstract class CEBossEntity extends PathfinderMob {
    public final CEBossEvent ceBossEvent = new CEBossEvent();

    protected CEBossEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        ceBossEvent.addPlayer(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        ceBossEvent.removePlayer(player);
    }
}
