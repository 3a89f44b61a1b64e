package net.jh.EssenceMod.block;

import net.jh.EssenceMod.entity.ECEntities;
import net.jh.EssenceMod.entity.blood.CE5;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The ritual of resignation started by ResignationBlock. Nothing keeps the task, so the constructor
 * sets it going: it listens to server ticks, shows the ritual at (x, y, z) for COUNTDOWN_TICKS, then
 * summons the blood boss at spawnPos and stops listening. The boss is tethered to that point through
 * the keys NetherTetherHandler reads.
 */
public class SummonRitualTask {
    private static final int COUNTDOWN_TICKS = 100;

    private final ServerLevel level;
    private final double x, y, z;
    private final BlockPos spawnPos;
    private int ticksLeft = COUNTDOWN_TICKS;

    public SummonRitualTask(ServerLevel level, double x, double y, double z, BlockPos spawnPos) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.spawnPos = spawnPos;
        level.m_6263_(null, x, y, z, SoundEvents.f_12563_, SoundSource.HOSTILE, 1.0F, 0.5F);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (--ticksLeft > 0) {
            // Every fifth tick the portal particles gather on the ritual point.
            if (ticksLeft % 5 == 0) {
                level.m_8767_(ParticleTypes.f_123760_, x, y, z, 30, 1.0, 1.0, 1.0, 0.5);
            }
            return;
        }
        MinecraftForge.EVENT_BUS.unregister(this);
        level.m_8767_(ParticleTypes.f_123755_, x, y, z, 40, 0.5, 0.5, 0.5, 0.2);
        CE5 boss = ECEntities.CE5.get().m_20592_(level, null, null, spawnPos, MobSpawnType.TRIGGERED, true, false);
        if (boss != null) {
            CompoundTag data = boss.getPersistentData();
            data.m_128379_("NetherTetherActive", true);
            data.m_128347_("SpawnX", boss.m_20185_());
            data.m_128347_("SpawnY", boss.m_20186_());
            data.m_128347_("SpawnZ", boss.m_20189_());
        }
    }
}
